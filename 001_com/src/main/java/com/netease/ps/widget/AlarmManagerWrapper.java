/*
 * Schedules alarms through AlarmManager with a workaround chosen by ROM and API level. On MIUI V5,
 * wakeup alarms get an extra scheduler alarm five minutes early and, once inside that window, a
 * paired non-wakeup alarm. Elsewhere setExact is used from KitKat on, and set before it.
 * Subclasses supply three PendingIntents for one Intent (target, scheduler and inexact), and
 * cancel(Intent) clears all three. When the scheduler PendingIntent is delivered, its Intent must
 * be handed to onMIUIAlarmSchedule so the trigger time and type in its extras can complete the
 * second stage.
 */
package com.netease.ps.widget;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import app.device.RomUtil;

public abstract class AlarmManagerWrapper {

	/**
	 * 5 * 60 * 1000 = 300000 ms, the lead time of the MIUI scheduler alarm before the real
	 * trigger.
	 */
	private static final long MIUI_WAKEUP_ALARM_ALIGN_INTERVAL = 5 * 60 * 1000;

	private static final String INTENT_EXTRA_ORIGINAL_TYPE = AlarmManagerWrapper.class.getName()
			+ ".INTENT_EXTRA_ORIGINAL_TYPE";
	private static final String INTENT_EXTRA_ORIGINAL_TRIGGER_TIME_MILLIS = AlarmManagerWrapper.class
			.getName() + ".INTENT_EXTRA_ORIGINAL_TRIGGER_TIME_MILLIS";

	private AlarmManager mAlarmManager;
	protected Context mContext;

	public AlarmManagerWrapper(Context context) {
		mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		mContext = context;
	}

	/**
	 * Must give back an equal PendingIntent for an equal Intent, since cancel(Intent) rebuilds all
	 * three to cancel what setExact scheduled.
	 */
	protected abstract PendingIntent getPendingIntent(Intent intent);

	protected abstract PendingIntent getPendingSchedulerIntent(Intent intent);

	protected abstract PendingIntent getPendingInexactIntent(Intent intent);

	public void set(int type, long triggerAtMillis, PendingIntent intent) {
		mAlarmManager.set(type, triggerAtMillis, intent);
	}

	public void setExact(int type, long triggerAtMillis, Intent intent) {
		// MIUI V5 is recognised only from this system property; every other ROM goes by API level.
		if ("V5".equals(RomUtil.getSystemProperty("ro.miui.ui.version.name", ""))) {
			setExactMIUIv5(type, triggerAtMillis, intent);
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				mAlarmManager.set(type, triggerAtMillis, getPendingIntent(intent));
			} else {
				setExactKitkat(type, triggerAtMillis, getPendingIntent(intent));
			}
		}
	}

	private void setExactMIUIv5(int type, long triggerAtMillis, Intent intent) {
		if (type == AlarmManager.RTC_WAKEUP || type == AlarmManager.ELAPSED_REALTIME_WAKEUP) {
			// Example: RTC_WAKEUP at 12:10 with the clock at 12:00 gives a scheduler alarm at
			// 12:05; a trigger at 12:03 gives 11:58, already past, so the dead-zone path runs
			// instead.
			long inexactSchedulingTime = triggerAtMillis - MIUI_WAKEUP_ALARM_ALIGN_INTERVAL;
			if ((type == AlarmManager.RTC_WAKEUP && inexactSchedulingTime < System
					.currentTimeMillis())
					|| (type == AlarmManager.ELAPSED_REALTIME_WAKEUP && inexactSchedulingTime < SystemClock
							.elapsedRealtime())) {
				scheduleMIUIAlarmInDeadZone(type, triggerAtMillis, intent);
				return;
			}
			// The extras are put before either PendingIntent is built, so both carry them and
			// onMIUIAlarmSchedule can read them back.
			intent.putExtra(INTENT_EXTRA_ORIGINAL_TRIGGER_TIME_MILLIS, triggerAtMillis);
			intent.putExtra(INTENT_EXTRA_ORIGINAL_TYPE, type);
			mAlarmManager.set(type, inexactSchedulingTime, getPendingSchedulerIntent(intent));
			mAlarmManager.set(type, triggerAtMillis, getPendingIntent(intent));
		} else {
			mAlarmManager.set(type, triggerAtMillis, getPendingIntent(intent));
		}
	}

	/**
	 * Sets a non-wakeup twin at the same time next to the wakeup alarm itself; RTC_WAKEUP maps to
	 * RTC and any other type to ELAPSED_REALTIME.
	 */
	private void scheduleMIUIAlarmInDeadZone(int type, long triggerAtMillis, Intent intent) {
		int inexactType = type == AlarmManager.RTC_WAKEUP ? AlarmManager.RTC
				: AlarmManager.ELAPSED_REALTIME;
		mAlarmManager.set(inexactType, triggerAtMillis, getPendingInexactIntent(intent));
		mAlarmManager.set(type, triggerAtMillis, getPendingIntent(intent));
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setExactKitkat(int type, long triggerAtMillis, PendingIntent operation) {
		mAlarmManager.setExact(type, triggerAtMillis, operation);
	}

	public void cancel(PendingIntent operation) {
		mAlarmManager.cancel(operation);
	}

	public void cancel(Intent intent) {
		mAlarmManager.cancel(getPendingIntent(intent));
		mAlarmManager.cancel(getPendingSchedulerIntent(intent));
		mAlarmManager.cancel(getPendingInexactIntent(intent));
	}

	public void onMIUIAlarmSchedule(Intent intent) {
		long triggerAtMillis = intent
				.getLongExtra(INTENT_EXTRA_ORIGINAL_TRIGGER_TIME_MILLIS, 0);
		int type = intent.getIntExtra(INTENT_EXTRA_ORIGINAL_TYPE, -1);
		// Zero and -1 are the defaults for missing extras, so an Intent that did not pass through
		// setExactMIUIv5 is ignored.
		if (triggerAtMillis == 0 || type == -1) {
			return;
		}
		scheduleMIUIAlarmInDeadZone(type, triggerAtMillis, intent);
	}

}
