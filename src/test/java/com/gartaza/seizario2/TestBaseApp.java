package com.gartaza.seizario2;

import android.os.Binder;
import android.os.IBinder;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.android.internal.telephony.ISms;

import com.gartaza.seizario2.journaldatabase.EventRoomDatabase;
import com.gartaza.seizario2.medicinedatabase.MedicineRoomDatabase;
import com.gartaza.seizario2.sampledatabase.SampleRoomDatabase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * The app's own BaseApp, started as a new process would start it: Robolectric keeps the JVM between
 * tests, so the database and WorkManager singletons a previous test opened (on its own, now deleted,
 * data folder) are dropped first; and Android names the process and creates the manifest's
 * providers before the Application's onCreate, which Robolectric does not, so that is done here
 * (androidx.startup's provider initialises WorkManager). A phone that texts has the "isms" service,
 * which SmsManager.divideMessage asks for the subscription; Robolectric has none, so one answering
 * each call with a binder, zero, false or null stands in (ShadowSmsManager still records what is sent). Named in src/test/resources/robolectric.properties.
 */
public class TestBaseApp extends BaseApp {
    @Override
    public void onCreate() {
        // Clearing these fields makes the next getDatabase call build a fresh database instead of
        // returning the one the last test opened.
        EventRoomDatabase.INSTANCE = null;
        MedicineRoomDatabase.INSTANCE = null;
        SampleRoomDatabase.instance = null;
        // Both WorkManager singletons are cleared, since either one would be handed back in place
        // of a new instance.
        drop(WorkManagerImpl.class, "sDefaultInstance");
        drop(WorkManagerImpl.class, "sDelegatedInstance");
        // AppInitializer remembers the components it has already initialised, and a leftover
        // instance would skip WorkManager's start-up.
        drop(AppInitializer.class, "sInstance");
        // Android names the default process after the package; WorkManager runs work only there.
        getApplicationInfo().processName = getPackageName();
        Robolectric.setupContentProvider(InitializationProvider.class, getPackageName() + ".androidx-startup");
        // The proxy answers every ISms method by its return type alone. Any other type, objects
        // included, gets null.
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
                ISms.class.getClassLoader(), new Class<?>[]{ISms.class}, (proxy, method, args) ->
                        method.getReturnType() == IBinder.class ? new Binder()
                                : method.getReturnType() == int.class ? (Object) 0
                                : method.getReturnType() == boolean.class ? (Object) false : null));
        super.onCreate();
    }

    /**
     * Sets a private static field to null by reflection. A renamed or missing field fails the test
     * at once with an AssertionError, so the old instance is never silently kept.
     */
    private static void drop(Class<?> owner, String staticField) {
        try {
            Field field = owner.getDeclaredField(staticField);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
