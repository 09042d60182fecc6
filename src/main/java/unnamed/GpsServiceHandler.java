/*
 * Drives a repeating location cycle for GPSService on a Handler. Message 5 creates the tracker,
 * restarts a stopped one, or broadcasts and stops a running one, and in most cases schedules the
 * next message 5. Message 6 stops the service.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.gartenix.amap.GPSService;

public class GpsServiceHandler extends Handler {

    final GPSService gpsService;

    public GpsServiceHandler(final GPSService gpsService) {
        this.gpsService = gpsService;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 5: {
                // A new LocationHelper2 starts locating in its constructor, so only the callback
                // needs setting here.
                if (GPSService.getTracker(gpsService) == null)
                {
                    GPSService.setTracker(gpsService, new LocationHelper2(gpsService.getApplicationContext()));

                    GPSService.getTracker(gpsService).setCallback(gpsService);
                }
                // 定位已停止时重新开始定位，本次不重新计时
                else if (!GPSService.getTracker(gpsService).isRunning()) {
                    GPSService.getTracker(gpsService).startWithHandler(GPSService.getHandler(gpsService));
                    // Breaking here skips the timestamp update and the rescheduling below.
                    break;
                }
                else {
                    // 发送新的位置信息更新广播
                    if (GPSService.isRunning(gpsService))
                    {
                        gpsService.sendBroadcast(new Intent("com.gartenix.Quick.ui.TrackingActivity"));
                    }
                    GPSService.getTracker(gpsService).hasLocationInfo();
                    GPSService.getTracker(gpsService).stop();
                }
                GPSService.setLastUpdateTime(gpsService, System.currentTimeMillis());

                // 插入延后执行的消息
                if (hasMessages(5)) {
                    // lastUpdateTime was set to now just above, so elapsed time is about 0 and the
                    // delay about 300000 ms. Any delay outside 0..300000 falls back to 300000.
                    long delayMS = (300000L - (System.currentTimeMillis() - GPSService.getLastUpdateTime(gpsService)));
                    removeMessages(5);
                    sendEmptyMessageDelayed(5, (delayMS < 300000L || delayMS == 300000L) && delayMS >= 0 ? delayMS
                            : 300000L);
                }
                else {
                    sendEmptyMessageDelayed(5, 300000L);
                }

                break;
            }

            case 6: {
                gpsService.stopSelf();
                break;
            }
            default:
                break;
        }
    }

}
