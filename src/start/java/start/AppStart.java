/*
 * Runs as a plain Java program: main hands the class to JUnit, prints the trace of each failure
 * and exits 0 or 1. The one test looks up the launcher activity, the next screen and the wallpaper
 * service through the package manager and intents. None of them are named in code, so it follows
 * whatever the manifest declares. Each screen goes through show, which prints the visible view
 * tree with print and draws the decor view into a PNG. The wallpaper step reads its output from
 * Robolectric's captured log under the Unity tag, which is cleared just before the service is
 * created.
 */
package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (see README): Robolectric is the phone. It starts the launcher activity
 * that the manifest names, lets the splash's time pass, taps Continue, prints what each screen shows
 * and writes a PNG of it under target/; then binds the live wallpaper service as the wallpaper
 * chooser does and prints what it told the Unity stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowWallpaperEngine.class)
public class AppStart {

    public static void main(String[] args) {
        // runClasses reports failures in the Result instead of throwing, so they are printed here
        // one by one.
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status lets a calling script tell a passing run from a failing one.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent targets the activity that the manifest marks as MAIN and LAUNCHER.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        System.out.println("Launcher activity from the manifest: " + launcher.activityInfo.name);

        Class<? extends Activity> splashClass =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and making it visible.
        Activity splash = Robolectric.buildActivity(splashClass, launch).setup().get();
        // Advances the paused main looper's clock by 8 seconds, so delayed work the splash posted
        // within that time runs now.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        show("Splash after 8 s", splash);

        // The id is looked up by name at run time, so the layout only needs a view named
        // continueButton.
        View continueButton = splash.findViewById(
                context.getResources().getIdentifier("continueButton", "id", context.getPackageName()));
        continueButton.performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric only records the started intent and does not launch it, so the next screen
        // is built here from that intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> nextClass =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(nextClass, next).setup().get();
        // the thumbnails load on Glide's threads and land on the main looper
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        show("Continue opened " + nextClass.getSimpleName(), main);

        startWallpaperService(context);
    }

    /** Creates the service and one preview engine as the wallpaper chooser does, shows and hides it. */
    private static void startWallpaperService(Context context) throws Exception {
        System.out.println("\n== Live wallpaper service");
        Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
        ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
        System.out.println("Service from the manifest: " + service.serviceInfo.name);
        Class<? extends WallpaperService> serviceClass =
                Class.forName(service.serviceInfo.name).asSubclass(WallpaperService.class);
        // Cleared first, so the Unity lines printed below come only from this service run.
        ShadowLog.clear();
        WallpaperService wallpaperService = Robolectric.buildService(serviceClass, intent).create().get();
        WallpaperService.Engine engine = wallpaperService.onCreateEngine();
        ((ShadowWallpaperEngine) Shadow.extract(engine)).setPreview(true);
        SurfaceHolder holder = engine.getSurfaceHolder();
        // The engine callbacks run in order: create, surface created, a 1080 by 1920 surface, then
        // visible and hidden.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        engine.onVisibilityChanged(false);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("  Unity: " + item.msg);
        }
    }

    private static void show(String title, Activity activity) throws Exception {
        System.out.println("\n== " + title + " (" + activity.getClass().getSimpleName() + ")");
        View root = activity.getWindow().getDecorView();
        print(root, activity.getResources(), "  ");
        // The folder comes from the start.out system property and defaults to target. Each run of
        // non-letters in the title becomes one underscore, so "Splash after 8 s" gives
        // screen-Splash_after_s.png.
        File out = new File(System.getProperty("start.out", "target"),
                "screen-" + title.replaceAll("[^A-Za-z]+", "_") + ".png");
        // The bitmap takes the laid-out size of the decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  screenshot: " + out);
    }

    private static void print(View view, Resources resources, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        // An id with no resource name prints no name instead of failing.
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + resources.getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = "";
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only views with a named id or some text are printed. Children of unprinted groups are
        // still visited, and every line uses the same indent.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), resources, indent);
            }
        }
    }
}
