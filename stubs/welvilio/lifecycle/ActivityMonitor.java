/*
 * Stand-in for the welvilio APM agent's activity monitor (not in the tree, not served by any
 * registry): keeps the registered app state listeners and follows the application's activities
 * (its lifecycle callbacks). When an activity stops and every activity still started is
 * finishing, the app has left the foreground: the listeners hear onAppPaused. When an activity
 * starts again, they hear the foreground check (IN_FOREGROUND).
 */
package welvilio.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import com.welvilio.agent.android.AgentCore;

import welvilio.com.welvilio.agent.android.AgentImpl;

public class ActivityMonitor implements Application.ActivityLifecycleCallbacks {

    private static final ActivityMonitor instance = new ActivityMonitor();

    private final List<AppStateListener> listeners = new CopyOnWriteArrayList<AppStateListener>();
    private Application application;
    private final Set<Activity> started = new LinkedHashSet<Activity>();

    public static ActivityMonitor getInstance() {
        return instance;
    }

    public void register(AppStateListener listener) {
        Application app = (Application) AgentImpl.getAppContext().getApplicationContext();
        if (app != application) {
            // another application object is another process: the monitor starts afresh with it
            listeners.clear();
            started.clear();
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
        listeners.add(listener);
    }

    public void unregister(AppStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean wasInForeground = inForeground();
        started.add(activity);
        if (!wasInForeground) {
            for (AppStateListener listener : listeners) {
                listener.onForegroundCheck(ForegroundState.IN_FOREGROUND);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started.remove(activity) && !inForeground()) {
            for (AppStateListener listener : listeners) {
                // an agent whose init thread has not ended has no handler to upload with yet
                if (!(listener instanceof AgentCore) || ((AgentCore) listener).getInitThread().getState() == Thread.State.TERMINATED) {
                    listener.onAppPaused();
                }
            }
        }
    }

    /** Whether an activity is started that is not finishing. */
    private boolean inForeground() {
        for (Activity activity : started) {
            if (!activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        started.remove(activity);
    }
}
