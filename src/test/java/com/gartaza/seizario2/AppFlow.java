/*
 * Test support that drives the app as a device would. start writes the returning-user pref, builds
 * MainActivity and follows the screen it opens, then waits until the unique "UploadWorker" work
 * has finished. follow and open turn recorded start intents into built activities, idling the main
 * looper so that posted work runs first.
 */
package com.gartaza.seizario2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Test support: starts the app from its launcher the way Android does and follows the screens it opens. */
public final class AppFlow {
    private AppFlow() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity; a returning user (FirstTime false) lands on HomeActivity. */
    public static Activity start(boolean returningUser) {
        if (returningUser) {
            // commit() is synchronous, so MainActivity already sees FirstTime false when it is
            // built.
            app().getSharedPreferences("SeizurePrefsFile", 0).edit().putBoolean("FirstTime", false).commit();
        }
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity next = follow(main);
        // The wait comes after the follow, so no start-time work is still running when the test
        // begins.
        awaitStartWork();
        return next;
    }

    /** Lets the work BaseApp enqueues at the process start (the daily refresh) finish. */
    public static void awaitStartWork() {
        try {
            // Up to 250 polls, 20 ms apart (about five seconds); an empty list means nothing is
            // enqueued yet, and the looper is idled on each pass so main-thread callbacks run.
            for (int i = 0; i < 250; i++) {
                List<WorkInfo> work = WorkManager.getInstance(app()).getWorkInfosForUniqueWork("UploadWorker").get();
                if (!work.isEmpty() && work.get(0).getState().isFinished()) {
                    return;
                }
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("the start's work did not finish");
    }

    /** Builds and shows the activity that `from` started last; null when it started none. */
    public static Activity follow(Activity from) {
        // Idling first lets starts posted to the main looper be recorded before the queue is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        return open(next);
    }

    /** Builds and shows the activity an intent names. */
    public static Activity open(Intent intent) {
        try {
            // asSubclass throws ClassCastException when the named class is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks a view by id and lets the main looper run. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
