package com.cyvetec.comic.background;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.cyvetec.comic.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The host's part for the background jobs: alarms firing services, and the server's last report. */
abstract class BackgroundTest extends AppTest {
    /**
     * Each test gets a fresh application, so this field and every shadow reached through it start
     * empty.
     */
    protected final Application app = RuntimeEnvironment.getApplication();

    /** The repeating alarm that starts {@code service}, or null. */
    protected ShadowAlarmManager.ScheduledAlarm alarmOf(Class<?> service) {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Only alarms that carry a PendingIntent can start a service; others are passed over.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            // Alarms are matched by the class name of the component their intent starts, so an
            // alarm for another service or an implicit intent is never returned.
            if (intent != null && intent.getComponent() != null && service.getName().equals(intent.getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /** Fires the service's alarm as the system would and runs the service it starts. */
    protected <T extends IntentService> T fire(Class<T> service) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarmOf(service);
        assertNotNull("no alarm for " + service.getSimpleName(), alarm);
        // Firing only records the service start; the service itself does not run until it is built
        // below.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        // This takes the start off the queue, so a second call sees the next start, not this one.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(service.getSimpleName() + " was not started", started);
        return run(service, started);
    }

    protected static <T extends IntentService> T run(Class<T> service, Intent intent) {
        // handleIntent runs onHandleIntent on the test thread, so the service's work is done when
        // this returns.
        return Robolectric.buildIntentService(service, intent).create().handleIntent().get();
    }
}
