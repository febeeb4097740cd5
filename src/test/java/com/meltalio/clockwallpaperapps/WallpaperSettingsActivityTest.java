/*
 * Tests WallpaperSettingsActivity's two pages: 15 clock skins, then 5 effects. Both store ints in
 * the ".v2.playerprefs" file and send a reload message tagged "Unity". The last button starts the
 * live-wallpaper chooser. On RESULT_OK every setting and the background file are copied under
 * "_live" names, a rating dialog is offered once, and each return to MainActivity is counted. A
 * held interstitial is shown only on even counts. Setup clears the shared interstitial and the
 * log, so every test starts with no held ad and no messages.
 */
package com.meltalio.clockwallpaperapps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.meltalio.clockwallpaperwithdate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import ads.AdFetcher;
import app.misc.AppUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperSettingsActivityTest {
    private static final String UNITY_RELOAD = "UnitySendMessage Clock Manager WallpaperPreferencesChangedFromNative \"\"";
    private ActivityController<WallpaperSettingsActivity> controller;
    private WallpaperSettingsActivity activity;
    private SharedPreferences prefs;

    @Before
    public void start() {
        // AdFetcher.INSTANCE outlives a single test, so an ad stored by one test would otherwise
        // leak into the next.
        AdFetcher.INSTANCE.setInterstitialAd(null);
        ShadowLog.clear();
        controller = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup();
        activity = controller.get();
        prefs = activity.getSharedPreferences(activity.getPackageName() + ".v2.playerprefs", 0);
        ShadowLooper.idleMainLooper();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * Scrolling, then a 4000x200 measure and layout, binds the target item so its holder exists
     * before the click. Idling lets the click's posted work finish.
     */
    private void tap(int position) {
        RecyclerView list = list();
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private long unityMessages(String message) {
        return ShadowLog.getLogsForTag("Unity").stream().filter(item -> item.msg.equals(message)).count();
    }

    private boolean enabled(int id) {
        return activity.findViewById(id).isEnabled();
    }

    /**
     * The first click moves to the effect page, where the same button becomes "set as wallpaper".
     * The second click starts the chooser for a result.
     */
    private Intent setAsWallpaper() {
        activity.findViewById(R.id.nextButton).performClick();
        activity.findViewById(R.id.nextButton).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Reports the chooser's result and lets the done animation end. */
    private void chooserReturns(Intent chooser, int result) {
        shadowOf(activity).receiveResult(chooser, result, null);
        // Three seconds of looper time let the done animation end before the test checks dialogs
        // and started activities.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void clockSkinsKeepOneSelectionAndStoreSkinAndType() {
        // Fifteen skins, with skin 1 selected by default and at least one reload already sent on
        // start.
        assertEquals(15, list().getAdapter().getItemCount());
        assertEquals(1, prefs.getInt("clock_skin", 0));
        assertTrue(unityMessages(UNITY_RELOAD) >= 1);

        // Each case holds {skin number, clock_type, 24h enabled, frame enabled}. The tap position
        // is the skin number minus one. For example, skin 11 gives type 2 with both switches on,
        // and skin 14 gives type 3 with both off.
        int[][] cases = {{5, 1, 0, 1}, {11, 2, 1, 1}, {14, 3, 0, 0}};
        for (int[] expected : cases) {
            long before = unityMessages(UNITY_RELOAD);
            tap(expected[0] - 1);
            assertEquals(expected[0], prefs.getInt("clock_skin", 0));
            assertEquals(expected[1], prefs.getInt("clock_type", 0));
            assertEquals(expected[2] == 1, enabled(R.id.switch24h));
            assertEquals(expected[3] == 1, enabled(R.id.switchTransparentFrame));
            assertTrue(unityMessages(UNITY_RELOAD) > before);
        }

        // Skin 14 keeps the date switch enabled even though its 24h and frame switches are off.
        tap(13);
        assertEquals(14, prefs.getInt("clock_skin", 0));
        assertTrue(enabled(R.id.switchDate));
    }

    @Test
    public void switchesStoreOneOrZero() {
        // Position 10 is skin 11, whose switches are enabled. Each switch then writes 1 for
        // checked and 0 for unchecked under date, format_24 and transparent_frame.
        tap(10);
        ((CompoundButton) activity.findViewById(R.id.switchDate)).setChecked(true);
        ((CompoundButton) activity.findViewById(R.id.switch24h)).setChecked(true);
        ((CompoundButton) activity.findViewById(R.id.switchTransparentFrame)).setChecked(false);
        assertEquals(1, prefs.getInt("date", -1));
        assertEquals(1, prefs.getInt("format_24", -1));
        assertEquals(0, prefs.getInt("transparent_frame", -1));
    }

    @Test
    public void effectPageStoresTogglesAndBackReturnsToClocks() {
        activity.findViewById(R.id.nextButton).performClick();
        assertEquals(activity.getString(R.string.set_as_wallpaper), ((Button) activity.findViewById(R.id.nextButton)).getText());
        // Entering the effect page sends SetMoveClockEnabled "false" once, and going back sends
        // "true" once.
        assertEquals(1, unityMessages("UnitySendMessage Clock Manager SetMoveClockEnabled \"false\""));
        assertEquals(5, list().getAdapter().getItemCount());

        tap(1);
        tap(3);
        tap(3);
        tap(4);
        // Keys are in adapter order 0 to 4. Tapping 1 once, 3 twice and 4 once leaves fireworks
        // and star trail at 1, and ripple back at 0.
        String[] keys = {"bubbles_trail_effect", "fireworks_effect", "lighting_effect", "ripple_effect", "star_trail_effect"};
        int[] values = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = prefs.getInt(keys[i], -1);
        }
        assertArrayEquals(new int[] {0, 1, 0, 0, 1}, values);

        // Back on the effect page returns to the clock page, whose button reads Next again,
        // instead of finishing.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.next), ((Button) activity.findViewById(R.id.nextButton)).getText());
        assertEquals(15, list().getAdapter().getItemCount());
        assertEquals(1, unityMessages("UnitySendMessage Clock Manager SetMoveClockEnabled \"true\""));
    }

    @Test
    public void setAsWallpaperStartsTheChooserForTheService() {
        Intent chooser = setAsWallpaper();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(activity, ClockWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // With checkActivities on, starting an intent that no activity resolves fails. The button
        // must then show the error toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.nextButton).performClick();
        assertEquals(activity.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wallpaperSetCopiesTheBackgroundAndEverySettingThenOffersRating() throws Exception {
        // Mounted storage makes getExternalFilesDir usable for writing the background file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File background = new File(activity.getExternalFilesDir(null), "background.png");
        Files.write(background.toPath(), new byte[] {7, 8});
        // Position 11 selects skin 12, which the copies below must carry as clock_skin_live 12 and
        // clock_type_live 2.
        tap(11);
        prefs.edit().putInt("ripple_effect", 1).putInt("date", 1).putFloat("clock_pos_x", 0.5f).commit();

        chooserReturns(setAsWallpaper(), Activity.RESULT_OK);
        assertEquals(activity.getString(R.string.toast_wallpaper_set), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new byte[] {7, 8},
                Files.readAllBytes(new File(activity.getExternalFilesDir(null), "background_live.png").toPath()));
        assertEquals(12, prefs.getInt("clock_skin_live", 0));
        assertEquals(2, prefs.getInt("clock_type_live", 0));
        assertEquals(1, prefs.getInt("ripple_effect_live", 0));
        assertEquals(1, prefs.getInt("date_live", 0));
        assertEquals(0.5f, prefs.getFloat("clock_pos_x_live", 0f), 0f);
        // Every setting gets a "_live" copy, including transparent_frame, which this test never
        // wrote directly.
        assertEquals(1, prefs.getInt("transparent_frame_live", 0));

        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Showing the rating dialog sets is_rate_showed. Yes records app_rated and opens a store
        // VIEW whose data names this package.
        assertTrue(prefs.getBoolean("is_rate_showed", false));
        rate.findViewById(R.id.btnYes).performClick();
        assertTrue(prefs.getBoolean("app_rated", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains(activity.getPackageName()));

        // A second wallpaper on the same screen runs the interstitial step once: odd count, no ad.
        InterstitialAd ad = new InterstitialAd();
        AdFetcher.INSTANCE.setInterstitialAd(ad);
        activity.findViewById(R.id.nextButton).performClick();
        chooserReturns(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK);
        assertEquals(1, AppUtils.INSTANCE.getNoOfGetBackToMainActivity(activity));
        assertNull(ad.getFullScreenContentCallback());
        int mainStarts = 0;
        // The loop drains every started intent and counts only those aimed at MainActivity, so
        // exactly one return is confirmed.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && MainActivity.class.getName().equals(started.getComponent().getClassName())) mainStarts++;
        }
        assertEquals(1, mainStarts);
    }

    @Test
    public void cancelledChooserChangesNothing() {
        chooserReturns(setAsWallpaper(), Activity.RESULT_CANCELED);
        assertFalse(prefs.contains("clock_skin_live"));
        assertNull(ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.next), ((Button) activity.findViewById(R.id.nextButton)).getText());
    }

    @Test
    public void rateNoRecordsItAndGoesOnToMain() {
        chooserReturns(setAsWallpaper(), Activity.RESULT_OK);
        // No also records app_rated. After a second of looper time the activity returns to
        // MainActivity, counts that return as 1 and finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        assertTrue(prefs.getBoolean("app_rated", false));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, AppUtils.INSTANCE.getNoOfGetBackToMainActivity(activity));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterWallpapersSkipTheRatingAndShowAHeldAdOnEvenReturns() {
        // With app_rated already stored, no rating dialog appears, so the first return follows
        // straight after the chooser result.
        prefs.edit().putBoolean("app_rated", true).commit();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        InterstitialAd ad = new InterstitialAd();
        AdFetcher.INSTANCE.setInterstitialAd(ad);

        chooserReturns(setAsWallpaper(), Activity.RESULT_OK);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, AppUtils.INSTANCE.getNoOfGetBackToMainActivity(activity));
        assertNull(ad.getFullScreenContentCallback());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back makes the second return, an even count: the held ad receives a content callback and
        // AdFetcher's slot is emptied, and MainActivity is started again.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, AppUtils.INSTANCE.getNoOfGetBackToMainActivity(activity));
        assertTrue(ad.getFullScreenContentCallback() != null);
        assertNull(AdFetcher.INSTANCE.getInterstitialAd());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateNotNowGoesOnWithoutRecording() {
        chooserReturns(setAsWallpaper(), Activity.RESULT_OK);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNotNow).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Not now leaves app_rated false, so the rating can be offered again later, yet the flow
        // still goes on to MainActivity.
        assertFalse(prefs.getBoolean("app_rated", false));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
