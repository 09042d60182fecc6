/*
 * Implements NaviCallback by storing each event's data in fields and posting a numbered message to
 * an inner Handler; handleMessage then reads those fields and calls the matching method on every
 * registered AMapNaviListener. Because the Handler is built without a Looper argument, delivery
 * runs on the thread that created the dispatcher, whichever thread raised the event. Data and
 * delivery are decoupled, so listeners see field values current at handling time, not at posting
 * time. Network requests skip the Handler and are submitted through the engine, and route
 * recalculation and reroute choices call the engine directly.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.e;
import com.amap.api.navi.h;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.c;

import java.util.ArrayList;
import java.util.List;

public class NaviEventDispatcher implements NaviCallback {
    private Context context;
    private h engine;
    /**
     * Built with the default Handler constructor, so it binds to the Looper of the constructing
     * thread, and construction throws if that thread has none.
     */
    private EventHandler handler = new EventHandler();
    /**
     * Last navigation info built by updateNaviInfo; message 0 and getNaviInfo read it.
     */
    NaviInfo naviInfo;
    private c locationInfo;
    private byte[] laneData;
    private byte[] laneIcons;
    NaviCamera[] cameras;
    /**
     * When false, recalcRoute and onYawRecalc skip engine.c(-1) and treat the recalculation as
     * started.
     */
    private boolean autoRecalc = true;
    /**
     * Gate for onRouteChanged; while false, a route change only raises the traffic-jam
     * recalculation event.
     */
    private boolean rerouteEnabled = false;
    /**
     * Index of the last camera reported by updateNaviInfo, -1 until one arrives.
     */
    int cameraIndex = -1;
    /**
     * Reused across updateGuideText calls; message 1 reads it together with guideTextType.
     */
    private StringBuffer guideText = new StringBuffer();
    private int guideTextType = 1;
    /**
     * Starts at -1 so message 3 delivers nothing until notifyArrivedWayPoint stores an index.
     */
    private int wayPointIndex = -1;
    /**
     * Code handed to onCalculateRouteFailure by message 12: 3 when a recalculation does not start,
     * otherwise the status last given to onRouteCalcStatus.
     */
    int routeFailCode = 0;
    private int naviType = -1;
    private boolean gpsOpen = false;
    /**
     * destroy sets this to null; each use checks for null, so after destroy no listener is added
     * and no message reaches anyone.
     */
    private List<AMapNaviListener> listeners;

    public NaviEventDispatcher(Context context, h engine) {
        this.context = context;
        this.engine = engine;
        this.listeners = new ArrayList();
    }

    public void setAutoRecalc(boolean autoRecalc) {
        this.autoRecalc = autoRecalc;
    }

    public void setRerouteEnabled(boolean rerouteEnabled) {
        this.rerouteEnabled = rerouteEnabled;
    }

    @Override
    public void onEngineReady() {
    }

    @Override
    public void onNaviReset() {
    }

    @Override
    public void dispatchNetRequest(int taskId, int retryCount, int mode, String url, String params, byte[] postData, int timeout) {
        try {
            if (this.engine != null && this.engine.c_3 != null) {
                // taskId becomes the task's requestCode and retryCount is passed on; with no
                // engine or no engine.c_3 the request is dropped without notice.
                NetDataTask task = new NetDataTask(this.engine, this.context, url, mode, params, taskId, retryCount, postData, timeout);
                this.engine.c_3.submitTask(task);
            }
        } catch (Throwable t) {
            // Any throwable, including a failing submitTask, is printed and logged and the request
            // is then lost.
            t.printStackTrace();
            SdkLogger.logException(t);
        }

    }

    /**
     * Null until updateNaviInfo has run with non-null data.
     */
    public NaviInfo getNaviInfo() {
        return this.naviInfo;
    }

    public void onNaviIdle(int index) {
    }

    public void onGuideData(int index, byte[] data) {
    }

    @Override
    public void onCameraState(CameraState state) {
    }

    @Override
    public void onCameraImage(byte[] img) {
    }

    @Override
    public int getRouteIndex(int index) {
        return 0;
    }

    @Override
    public int getNaviStatus() {
        return 0;
    }

    @Override
    public void onTrafficEvents(TrafficEvent[] events) {
    }

    @Override
    public void onYawRecalc(int naviStatus) {
        // Stays true when autoRecalc is off, so no failure can be reported in that case.
        boolean recalcStarted = true;

        try {
            if (this.autoRecalc) {
                recalcStarted = this.engine.c(-1);
            }

            // With naviStatus 2 nothing is posted. Otherwise listeners get the yaw recalculation
            // event, then a failure with code 3 if engine.c(-1) returned false; e.g. autoRecalc
            // on, c(-1) false and naviStatus 1 post 4 then 12.
            if (naviStatus != 2) {
                if (this.handler != null) {
                    this.handler.sendEmptyMessage(4);
                }

                if (!recalcStarted) {
                    this.routeFailCode = 3;
                    this.handler.sendEmptyMessage(12);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            SdkLogger.logException(t);
        }

    }

    @Override
    public void onRouteChanged(int index, int routeId, int currentId) {
        try {
            // With rerouting on and a non-zero index, engine.f(index) runs only when
            // engine.g(index) returns 1, but message 11 is posted whatever g returned.
            if (this.rerouteEnabled && this.engine != null && index != 0) {
                if (this.engine.g(index) == 1) {
                    this.engine.f(index);
                }

                if (this.handler != null) {
                    this.handler.sendEmptyMessage(11);
                }
            }

            // Posted in every case and after any message 11; e.g. rerouting on with index 2 gives
            // onCalculateRouteSuccess, then onReCalculateRouteForTrafficJam.
            if (this.handler != null) {
                this.handler.sendEmptyMessage(5);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            SdkLogger.logException(t);
        }

    }

    @Override
    public void onTrafficChanged(int index, int state, int update) {
        try {
            // Same message as notifyTrafficUpdate, so listeners get onTrafficStatusUpdate without
            // the index, state or update values.
            if (this.handler != null) {
                this.handler.sendEmptyMessage(7);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            SdkLogger.logException(t);
        }

    }

    @Override
    public void onVoiceFile(String fileName, int voiceType, int voiceIndex) {
    }

    @Override
    public void onRouteCalcStatus(int routeStatus) {
        try {
            // Stored before the switch so message 12 reports the raw status; e.g. status 5 yields
            // onCalculateRouteFailure(5).
            this.routeFailCode = routeStatus;
            int routeResult;
            switch(routeStatus) {
                // Status 1 takes the result of engine.f(0): -1, or no engine, posts failure and
                // anything else posts success; a failure from this branch carries code 1.
                case 1:
                    routeResult = -1;
                    if (this.engine != null) {
                        routeResult = this.engine.f(0);
                    }

                    if (this.listeners != null) {
                        if (routeResult != -1) {
                            this.handler.sendEmptyMessage(11);
                        } else {
                            this.handler.sendEmptyMessage(12);
                        }
                    }
            }

            // Every status other than 1 is reported as a failure.
            if (routeStatus != 1) {
                this.handler.sendEmptyMessage(12);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            SdkLogger.logException(t);
        }

    }

    @Override
    public void onRouteInfo(int index, int type, int alert, String text) {
    }

    @Override
    public void notifyEmulatorEnd() {
        try {
            if (this.handler != null) {
                // Message 2 calls onEndEmulatorNavi on each listener.
                this.handler.sendEmptyMessage(2);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            SdkLogger.logException(t);
        }

    }

    public void notifyInitSuccess() {
        try {
            if (this.handler != null) {
                // Not part of NaviCallback; message 8 calls onInitNaviSuccess, and
                // notifyInitFailure below posts 9 for onInitNaviFailure.
                this.handler.sendEmptyMessage(8);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            SdkLogger.logException(t);
        }

    }

    public void notifyInitFailure() {
        try {
            if (this.handler != null) {
                this.handler.sendEmptyMessage(9);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            SdkLogger.logException(t);
        }

    }

    public void addListener(AMapNaviListener listener) {
        try {
            // Null and already registered listeners are ignored by equals, so one listener gets
            // each event once.
            if (listener != null && this.listeners != null && !this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            SdkLogger.logException(t);
        }

    }

    public void removeListener(AMapNaviListener listener) {
        try {
            if (this.listeners != null) {
                // Removes the first equal entry; an unknown or null listener leaves the list
                // unchanged.
                this.listeners.remove(listener);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            SdkLogger.logException(t);
        }

    }

    public void destroy() {
        try {
            if (this.listeners != null) {
                // Clearing then nulling makes every later add, remove and delivery do nothing;
                // messages already queued are handled against the null list and dropped.
                this.listeners.clear();
                this.listeners = null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            SdkLogger.logException(t);
        }

    }

    public void notifyStartNavi(int naviType) {
        try {
            // Stored before posting because message 10 reads naviType only when handled.
            this.naviType = naviType;
            if (this.handler != null) {
                this.handler.sendEmptyMessage(10);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            SdkLogger.logException(t);
        }

    }

    @Override
    public void updateGuideText(int type, String text) {
        try {
            // One buffer is reused, so a second call before message 1 is handled replaces the text
            // and both messages deliver the newer text; a null text appends the four characters
            // null.
            if (this.guideText != null) {
                this.guideText.delete(0, this.guideText.length());
            } else {
                this.guideText = new StringBuffer();
            }

            this.guideText.append(text);
            this.guideTextType = type;
            if (this.handler != null) {
                this.handler.sendEmptyMessage(1);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            SdkLogger.logException(t);
        }

    }

    @Override
    public void notifyArrivedWayPoint(int index) {
        try {
            // Message 3 maps index 0 to onArriveDestination, a positive index to
            // onArrivedWayPoint(index) and a negative one to nothing.
            this.wayPointIndex = index;
            if (this.handler != null) {
                this.handler.sendEmptyMessage(3);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            SdkLogger.logException(t);
        }

    }

    @Override
    public void setLaneData(byte[] laneData, byte[] laneInfo) {
        // Both arrays are held by reference and passed to showLaneInfo when message 14 runs.
        this.laneData = laneData;
        this.laneIcons = laneInfo;
        if (this.handler != null) {
            this.handler.sendEmptyMessage(14);
        }

    }

    @Override
    public void hideLaneInfo2() {
        // Message 15 reaches only listeners that also implement e.
        if (this.handler != null) {
            this.handler.sendEmptyMessage(15);
        }

    }

    @Override
    public void onLaneInfoUpdate(int index, byte[] data, byte[] data2, int code, int extra) {
    }

    public void notifyGpsStatus(boolean gpsOpen) {
        try {
            // Message 13 passes this flag to onGpsOpenStatus.
            this.gpsOpen = gpsOpen;
            if (this.handler != null) {
                this.handler.sendEmptyMessage(13);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            SdkLogger.logException(t);
        }

    }

    @Override
    public void stopEngine() {
        try {
            if (this.engine != null) {
                // Delegates to engine.p(); without an engine nothing happens.
                this.engine.p();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            SdkLogger.logException(t);
        }

    }

    @Override
    public void updateLocation(CarLocation carInfo) {
        if (carInfo != null) {
            try {
                this.locationInfo = new c();
                // Speed is narrowed to float, and the timestamp below is the current wall-clock
                // time in milliseconds, not a time from carInfo.
                this.locationInfo.a((float)carInfo.speed);
                this.locationInfo.b(carInfo.bearing);
                this.locationInfo.a(carInfo.status);
                this.locationInfo.a(new NaviLatLng(carInfo.latitude, carInfo.longitude));
                this.locationInfo.a(System.currentTimeMillis());
                if (this.handler != null) {
                    // Message 6 hands locationInfo.a to onLocationChange; a null carInfo posts
                    // nothing.
                    this.handler.sendEmptyMessage(6);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                SdkLogger.logException(t);
            }
        }

    }

    @Override
    public void updateNaviInfo(NaviGuideData naviInfo) {
        if (naviInfo != null) {
            try {
                this.naviInfo = new NaviInfo(naviInfo);
                // Camera data is attached only when m_CameraDist is not -1 and m_CameraIndex is
                // non-negative.
                if (naviInfo.m_CameraDist != -1 && naviInfo.m_CameraIndex >= 0) {
                    // cameras and cameraIndex are updated even when the index then proves out of
                    // range.
                    this.cameras = this.engine.m().getAllCamera();
                    this.cameraIndex = naviInfo.m_CameraIndex;
                    // Example: m_CameraIndex 3 with five cameras copies camera 3's coordinates,
                    // speed limit and type into naviInfo; with three cameras 3 is not below 3, so
                    // nothing is copied.
                    if (this.cameras != null && this.cameraIndex < this.cameras.length) {
                        NaviLatLng cameraCoord = new NaviLatLng();
                        cameraCoord.setLatitude(this.cameras[this.cameraIndex].latitude);
                        cameraCoord.setLongitude(this.cameras[this.cameraIndex].longitude);
                        this.naviInfo.setCameraCoord(cameraCoord);
                        this.naviInfo.setLimitSpeed(this.cameras[this.cameraIndex].speedLimit);
                        this.naviInfo.setCameraType(this.cameras[this.cameraIndex].cameraType);
                    }
                }

                if (this.handler != null) {
                    // Message 0 gives naviInfo to each listener and, when it is non-null, a
                    // separate AMapNaviInfo holding only remaining distance and time.
                    this.handler.sendEmptyMessage(0);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                SdkLogger.logException(t);
            }
        }

    }

    public void notifyTrafficUpdate() {
        try {
            if (this.handler != null) {
                this.handler.sendEmptyMessage(7);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            SdkLogger.logException(t);
        }

    }

    /**
     * Same flow as onYawRecalc without the naviStatus check, so message 4 is always posted.
     */
    public void recalcRoute() {
        boolean recalcStarted = true;

        try {
            if (this.autoRecalc) {
                recalcStarted = this.engine.c(-1);
            }

            if (this.handler != null) {
                this.handler.sendEmptyMessage(4);
            }

            if (!recalcStarted) {
                this.routeFailCode = 3;
                this.handler.sendEmptyMessage(12);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            SdkLogger.logException(t);
        }

    }

    AMapNaviInfo emulatorInfo = new AMapNaviInfo();

    /**
     * Turns message codes 0 to 15 into listener calls on the dispatcher's thread; other codes are
     * ignored.
     */
    class EventHandler extends Handler {
        EventHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            try {
                super.handleMessage(message);
                // listeners is read through the outer instance on every message, so after destroy
                // every pending message is dropped.
                if (NaviEventDispatcher.this.listeners != null) {
                    int index;
                    switch(message.what) {
                        case 0:
                            for(index = 0; index < NaviEventDispatcher.this.listeners.size(); ++index) {
                                ((AMapNaviListener)NaviEventDispatcher.this.listeners.get(index)).onNaviInfoUpdate(NaviEventDispatcher.this.naviInfo);
                                if (NaviEventDispatcher.this.naviInfo != null) {
                                    // Each listener receives its own AMapNaviInfo object.
                                    AMapNaviInfo info = new AMapNaviInfo();
                                    info.setPathRemainDistance(NaviEventDispatcher.this.naviInfo.getPathRetainDistance());
                                    info.setPathRemainTime(NaviEventDispatcher.this.naviInfo.getPathRetainTime());
                                    ((AMapNaviListener)NaviEventDispatcher.this.listeners.get(index)).onNaviInfoUpdated(info);
                                }
                            }
                            break;
                        case 1:
                            for(index = 0; index < NaviEventDispatcher.this.listeners.size(); ++index) {
                                ((AMapNaviListener)NaviEventDispatcher.this.listeners.get(index)).onGetNavigationText(NaviEventDispatcher.this.guideTextType, NaviEventDispatcher.this.guideText.toString());
                            }
                            break;
                        case 2:
                            for(index = 0; index < NaviEventDispatcher.this.listeners.size(); ++index) {
                                ((AMapNaviListener)NaviEventDispatcher.this.listeners.get(index)).onEndEmulatorNavi();
                            }
                            break;
                        case 3:
                            if (NaviEventDispatcher.this.wayPointIndex >= 0) {
                                if (NaviEventDispatcher.this.wayPointIndex == 0) {
                                    for(index = 0; index < NaviEventDispatcher.this.listeners.size(); ++index) {
                                        ((AMapNaviListener)NaviEventDispatcher.this.listeners.get(index)).onArriveDestination();
                                    }
                                } else {
                                    for(index = 0; index < NaviEventDispatcher.this.listeners.size(); ++index) {
                                        ((AMapNaviListener)NaviEventDispatcher.this.listeners.get(index)).onArrivedWayPoint(NaviEventDispatcher.this.wayPointIndex);
                                    }
                                }
                            }
                            break;
                        case 4:
                            for(index = 0; index < NaviEventDispatcher.this.listeners.size(); ++index) {
                                ((AMapNaviListener)NaviEventDispatcher.this.listeners.get(index)).onReCalculateRouteForYaw();
                            }
                            break;
                        case 5:
                            for(index = 0; index < NaviEventDispatcher.this.listeners.size(); ++index) {
                                ((AMapNaviListener)NaviEventDispatcher.this.listeners.get(index)).onReCalculateRouteForTrafficJam();
                            }
                            break;
                        case 6:
                            // A null locationInfo, possible before any updateLocation, delivers
                            // nothing.
                            if (NaviEventDispatcher.this.locationInfo != null) {
                                for(index = 0; index < NaviEventDispatcher.this.listeners.size(); ++index) {
                                    if (NaviEventDispatcher.this.locationInfo != null) {
                                        ((AMapNaviListener)NaviEventDispatcher.this.listeners.get(index)).onLocationChange(NaviEventDispatcher.this.locationInfo.a);
                                    }
                                }
                            }
                            break;
                        case 7:
                            for(index = 0; index < NaviEventDispatcher.this.listeners.size(); ++index) {
                                ((AMapNaviListener)NaviEventDispatcher.this.listeners.get(index)).onTrafficStatusUpdate();
                            }
                            break;
                        case 8:
                            for(index = 0; index < NaviEventDispatcher.this.listeners.size(); ++index) {
                                ((AMapNaviListener)NaviEventDispatcher.this.listeners.get(index)).onInitNaviSuccess();
                            }
                            break;
                        case 9:
                            for(index = 0; index < NaviEventDispatcher.this.listeners.size(); ++index) {
                                ((AMapNaviListener)NaviEventDispatcher.this.listeners.get(index)).onInitNaviFailure();
                            }
                            break;
                        case 10:
                            for(index = 0; index < NaviEventDispatcher.this.listeners.size(); ++index) {
                                ((AMapNaviListener)NaviEventDispatcher.this.listeners.get(index)).onStartNavi(NaviEventDispatcher.this.naviType);
                            }
                            break;
                        case 11:
                            for(index = 0; index < NaviEventDispatcher.this.listeners.size(); ++index) {
                                ((AMapNaviListener)NaviEventDispatcher.this.listeners.get(index)).onCalculateRouteSuccess();
                            }
                            break;
                        case 12:
                            for(index = 0; index < NaviEventDispatcher.this.listeners.size(); ++index) {
                                ((AMapNaviListener)NaviEventDispatcher.this.listeners.get(index)).onCalculateRouteFailure(NaviEventDispatcher.this.routeFailCode);
                            }
                            break;
                        case 13:
                            for(index = 0; index < NaviEventDispatcher.this.listeners.size(); ++index) {
                                ((AMapNaviListener)NaviEventDispatcher.this.listeners.get(index)).onGpsOpenStatus(NaviEventDispatcher.this.gpsOpen);
                            }
                            break;
                        case 14:
                            for(index = 0; index < NaviEventDispatcher.this.listeners.size(); ++index) {
                                // Lane messages 14 and 15 reach only listeners that are instances
                                // of e; others are skipped.
                                if (NaviEventDispatcher.this.listeners.get(index) instanceof e) {
                                    ((e)NaviEventDispatcher.this.listeners.get(index)).showLaneInfo(NaviEventDispatcher.this.laneData, NaviEventDispatcher.this.laneIcons);
                                }
                            }
                            break;
                        case 15:
                            for(index = 0; index < NaviEventDispatcher.this.listeners.size(); ++index) {
                                if (NaviEventDispatcher.this.listeners.get(index) instanceof e) {
                                    ((e)NaviEventDispatcher.this.listeners.get(index)).hideLaneInfo();
                                }
                            }
                    }
                }
            } catch (Throwable t) {
                // A throwing listener ends the loop, so listeners after it miss that event; the
                // error is printed and logged.
                t.printStackTrace();
                SdkLogger.logException(t);
            }

        }
    }
}
