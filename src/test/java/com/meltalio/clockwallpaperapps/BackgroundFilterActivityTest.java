/*
 * Drives BackgroundFilterActivity end to end under Robolectric with native graphics, so bitmaps
 * hold real pixels. open builds the activity and waits for its loading thread by polling the
 * progress layout. builtIn builds a resource URI for a bundled wallpaper drawable. savedPixel taps
 * Next and reads back the written file, so each colour check reads what was actually saved, not
 * what the view shows.
 */
package com.meltalio.clockwallpaperapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.meltalio.clockwallpaperwithdate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundFilterActivityTest {

    private static BackgroundFilterActivity open(String uri) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundFilterActivity.class)
                .putExtra("wallpaper_uri_as_string", uri);
        BackgroundFilterActivity activity = Robolectric.buildActivity(BackgroundFilterActivity.class, intent).setup().get();
        View progress = activity.findViewById(R.id.progressLayout);
        // The image loads on its own thread and posts back to the main looper. The loop sleeps and
        // runs posted work until the spinner leaves VISIBLE, for at most about 10 seconds, and
        // then it must be GONE.
        for (int i = 0; i < 1000 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, progress.getVisibility());
        return activity;
    }

    private static String builtIn(int index) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // For index 1 this gives an android.resource URI with the package name and the numeric id
        // of wallpaper_1, which the content resolver opens like a picked image.
        return "android.resource://" + context.getPackageName() + "/"
                + context.getResources().getIdentifier("wallpaper_" + index, "drawable", context.getPackageName());
    }

    /** Taps Next and reads the top-left pixel of the saved background.png. */
    private static int savedPixel(BackgroundFilterActivity activity) {
        activity.findViewById(R.id.nextButton).performClick();
        File saved = new File(activity.getExternalFilesDir(null), "background.png");
        // Next writes the file before starting the settings screen, so it can be read right after
        // the click. Only pixel 0,0 is compared.
        return BitmapFactory.decodeFile(saved.getPath()).getPixel(0, 0);
    }

    @Test
    public void builtInWallpaperShowsAndNextSavesItAndOpensSettings() throws Exception {
        BackgroundFilterActivity activity = open(builtIn(1));
        assertNotNull(((ImageView) activity.findViewById(R.id.wallpaperView)).getDrawable());

        int original = savedPixel(activity);
        Bitmap source = BitmapFactory.decodeResource(activity.getResources(),
                activity.getResources().getIdentifier("wallpaper_1", "drawable", activity.getPackageName()));
        // With both bars at their middles, the saved pixel must equal the drawable decoded
        // directly.
        assertEquals(source.getPixel(0, 0), original);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperSettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void barsRecolourTheSavedImageAndResetRestoresIt() throws Exception {
        BackgroundFilterActivity activity = open(builtIn(2));
        int original = savedPixel(activity);
        SeekBar hue = activity.findViewById(R.id.seekBarHue);
        SeekBar saturation = activity.findViewById(R.id.seekBarSaturation);
        assertEquals(180, hue.getProgress());
        assertEquals(100, saturation.getProgress());

        // 360 is the top of the hue bar, a hue of 180, which must change the sampled pixel.
        hue.setProgress(360);
        int rotated = savedPixel(activity);
        assertNotEquals(original, rotated);

        hue.setProgress(180);
        // A saturation bar at 0 means -100, so the saved pixel must be grey to within 1 per
        // channel.
        saturation.setProgress(0);
        int grey = savedPixel(activity);
        assertEquals(Color.red(grey), Color.green(grey), 1);
        assertEquals(Color.green(grey), Color.blue(grey), 1);

        activity.findViewById(R.id.resetButton).performClick();
        assertEquals(180, hue.getProgress());
        assertEquals(100, saturation.getProgress());
        // Reset must clear the view's filter as well as move the bars, and the next save must
        // match the first one.
        assertNull(((ImageView) activity.findViewById(R.id.wallpaperView)).getColorFilter());
        assertEquals(original, savedPixel(activity));
    }

    @Test
    public void pickedImageFileShows() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tmpImage");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 4 by 4 PNG in the cache folder is opened through a file URI, as an image picked
            // from storage would be.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BackgroundFilterActivity activity = open(Uri.fromFile(picked).toString());
        assertEquals(4, ((ImageView) activity.findViewById(R.id.wallpaperView)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void unreadableUriShowsTheErrorToastAndNextDoesNothing() throws Exception {
        // The text null parses to a URI that can't be opened, so loading fails. The error toast
        // shows, Next starts nothing, and back with no menu open finishes the activity.
        BackgroundFilterActivity activity = open("null");
        assertEquals(activity.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.nextButton).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
