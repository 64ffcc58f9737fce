/*
 * Starts and stops a repeating alarm that fires a service intent built from a class and an action.
 */
package com.cyvetec.comic.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class ServiceUtils {

	private static final String TAG = "KKMH "+ServiceUtils.class.getSimpleName();
	
	
	public static void startRepeatingService(Context context,int interval,Class<?> cls, String action){
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		PendingIntent pi = PendingIntent.getService(context, 0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
		// Elapsed-time alarm that does not wake the device; it fires right away and then every
		// interval milliseconds.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), interval, pi);
	}
	
	
	public static void cancelService(Context context,Class<?> cls,String action){
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		// An intent with the same class and action, together with request code 0, gives a
		// PendingIntent that matches the scheduled one, so the alarm set by startRepeatingService
		// is cancelled.
		PendingIntent pi = PendingIntent.getService(context, 0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(pi);
	}
}
