/*
 * Runs the app once, as a launcher tap does. It resolves the launcher activity from the package
 * manager and builds it. It then keeps building whatever the latest built activity started,
 * printing each class, until one starts nothing. Finally it measures, lays out and draws that last
 * screen at 1080 by 1920 into a PNG file.
 */
package com.gartaza.seizario2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): starts the app the way Android does, under Robolectric — the
 * manifest's Application (Robolectric creates it; TestBaseApp adds what Android does first), then
 * the activity behind the launcher intent —
 * follows each activity it opens, and saves a PNG of the screen it ends on.
 * -Dstart.returning=true starts as a returning user (FirstTime false); -Dstart.png=FILE names the PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case.
        if (Boolean.getBoolean("start.returning")) {
            app.getSharedPreferences("SeizurePrefsFile", 0).edit().putBoolean("FirstTime", false).commit();
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // The first launcher match is used; with no match, get(0) throws.
        Intent intent = new Intent(launcher).setClassName(app, found.get(0).activityInfo.name);
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("started " + cls.getName());
            // This is null when the activity started nothing, which ends the loop, so activity
            // keeps the last screen built.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        // Exact measure specs force the 1080 by 1920 size before layout and drawing; the NATIVE
        // graphics mode makes the draw produce real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path defaults to target/start.png; its directory must already exist, or
        // FileOutputStream throws.
        File png = new File(System.getProperty("start.png", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen of " + activity.getClass().getName() + " saved to " + png.getAbsolutePath());
    }
}
