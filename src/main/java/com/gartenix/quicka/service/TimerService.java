/*
 * Bound service that tracks a countdown deadline in epoch milliseconds and broadcasts the
 * remaining time locally under TIMER_ACTION. startTimer sets the deadline and, if the countdown
 * isn't already running, starts a one-second CountdownTask. startTicking separately starts a
 * PeriodTask on a caller-given period. The running and ticking flags are the shared state that the
 * static accessors expose to those tasks. The stop methods only clear these flags. The broadcaster
 * is created in onCreate, so any method that broadcasts must run after it.
 */
package com.gartenix.quicka.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.Date;
import java.util.Timer;

import unnamed.BroadcastManagerWrapper;
import unnamed.CountdownTask;
import unnamed.DateUtil;
import unnamed.PeriodTask;

public class TimerService extends Service {

	private LocalBinder binder = new LocalBinder();
	public static final String TIMER_ACTION = "com.gartenix.quicka.ACTION_TIMER";
	public static final String PERIOD_ACTION = "com.gartenix.quicka.ACTION_PERIOD";
	public static final String EXTRA_REMAINING_TIME = "remaining_time";
	private BroadcastManagerWrapper broadcaster;
	/**
	 * 1000 × 60 × 20 = 1,200,000 ms, or 20 minutes.
	 */
	public static final long PERIOD_MILLIS = (1000 * 60 * 20);
	private long deadline;
	private boolean ticking, running;

	// 供定时任务访问内部状态
	public static boolean isRunning(TimerService service) {
		return service.running;
	}

	public static boolean setRunning(TimerService service, boolean running) {
		service.running = running;
		return running;
	}

	public static void notifyRemaining(TimerService service) {
		service.broadcastRemaining();
	}

	public static boolean setTicking(TimerService service, boolean ticking) {
		service.ticking = ticking;
		return ticking;
	}

	public static long getDeadline(TimerService service) {
		return service.deadline;
	}

	public static boolean isTicking(TimerService service) {
		return service.ticking;
	}

	public static BroadcastManagerWrapper getBroadcaster(TimerService service) {
		return service.broadcaster;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.broadcaster = BroadcastManagerWrapper.getInstance(this);// 实例化广播管理器
	}

	public TimerService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class LocalBinder extends Binder {
		public TimerService getService() {
			return TimerService.this;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopTimer();
		stopTicking();
	}

	/**
	 * Broadcasting right away lets listeners show the new remaining time without waiting for the
	 * next tick.
	 */
	public synchronized void setDeadline(long deadline) {
		this.deadline = deadline;
		broadcastRemaining();
	}

	/*
	 * 如果快到截止时间了，手动把限时延长10分钟，但不超过满限值
	 */
	public void extendDeadline() {
		if (running) {
			long remaining = System.currentTimeMillis();
			// Here remaining holds the current time. With now = T and deadline = T+15 min, the sum
			// T+25 min is more than 20 minutes away, so the deadline becomes T+20 min; with
			// deadline = T+5 min it becomes T+15 min.
			if (deadline + (1000 * 60 * 10) - remaining > PERIOD_MILLIS) {// 如果延时后超过了满限值
				setDeadline(remaining + PERIOD_MILLIS);
			} else {
				setDeadline(deadline + (1000 * 60 * 10));
			}
		}
	}

	public synchronized void startTimer(String dbString) {
		// A non-empty string replaces the deadline even while running; an unparseable one sets it
		// to 0, so the remaining time is negative. An empty string keeps the current deadline
		// while running.
		if (!TextUtils.isEmpty(dbString)) {
			Date dbDate = DateUtil.parseDate(dbString);// 数据库
			setDeadline(dbDate != null ? dbDate.getTime() : 0);// 设置时间死限
		} else if (!running) {
			setDeadline(System.currentTimeMillis() + PERIOD_MILLIS);
		}
		// The flag stops a second countdown timer from starting. The Timer isn't kept in a field,
		// so this class never cancels it.
		if (!running) {
			running = true;
			Timer refreshTimer = new Timer();
			refreshTimer.schedule(new CountdownTask(this), 0, 1000);// 启动定时器
		}
	}

	/*
	 * 发送剩余时间的广播
	 */
	private synchronized void broadcastRemaining() {
		Intent broadReceve = new Intent(TIMER_ACTION);
		// Goes negative once the deadline has passed.
		broadReceve.putExtra(EXTRA_REMAINING_TIME, deadline - System.currentTimeMillis());
		broadcaster.sendBroadcast(broadReceve);
	}

	public void stopTimer() {
		running = false;
	}

	public void startTicking(long periodMillis) {
		if (!ticking) {
			ticking = true;
			Timer refreshTimer = new Timer();// 定时器
			// The first run is after 1 second and then repeats every periodMillis; the ticking
			// flag prevents a second timer.
			refreshTimer.schedule(new PeriodTask(this), 1000, periodMillis);
		}
	}

	public void stopTicking() {
		ticking = false;
	}
}
