package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer while started and calls back when the phone is shaken. After a shake
 * it waits a second before it reports the next one.
 */
public class CountdownTimer implements SensorEventListener {

	/** Acceleration beyond gravity, in m/s², that counts as a shake. */
	static final float SHAKE_THRESHOLD = 15f;

	static final long MIN_INTERVAL_MILLIS = 1000;

	public interface Callback {
		void onCallback();
	}

	private final SensorManager sensorManager;

	private Callback callback;

	private long lastShake;

	public CountdownTimer(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void start() {
		if (sensorManager == null) {
			return;
		}
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
		long now = System.currentTimeMillis();
		if (Math.abs(force) < SHAKE_THRESHOLD || now - lastShake < MIN_INTERVAL_MILLIS) {
			return;
		}
		lastShake = now;
		if (callback != null) {
			callback.onCallback();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
