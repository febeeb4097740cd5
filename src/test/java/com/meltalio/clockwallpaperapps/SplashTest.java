/*
 * Tests Splash: the cookie-consent dialog chosen by default time zone and first-run flag, the
 * progress-then-continue sequence, navigation to MainActivity and the handling of a held
 * AppOpenAd. Tests change the JVM default time zone. The zone is captured when each test instance
 * is built and restored after every test, so later tests see the original.
 */
package com.meltalio.clockwallpaperapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.meltalio.clockwallpaperwithdate.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static boolean shown(Splash splash, int id) {
        return splash.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void firstEuropeanRunShowsConsentThatOnlyOkPasses() {
        // A European zone on a first run must show a dialog that cannot be cancelled. The continue
        // button stays hidden until OK is pressed.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shown(splash, R.id.continueButton));

        dialog.findViewById(R.id.dialogButtonOk).performClick();
        assertFalse(dialog.isShowing());
        // OK stores isFirstRun false in "CookiesConsent" and starts loading, shown by the progress
        // bar.
        assertFalse(splash.getSharedPreferences("CookiesConsent", 0).getBoolean("isFirstRun", true));
        assertTrue(shown(splash, R.id.splashProgressBar));
        // Advancing 8 seconds of looper time lets loading finish so the continue button appears.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertTrue(shown(splash, R.id.continueButton));
    }

    @Test
    public void otherZonesAndLaterRunsGoStraightToLoading() {
        // New York and UTC never show the dialog. Paris is European, so its first-run flag is
        // cleared first to check that later runs skip it too.
        String[] zones = {"America/New_York", "UTC", "Europe/Paris"};
        for (String id : zones) {
            TimeZone.setDefault(TimeZone.getTimeZone(id));
            if (id.startsWith("Europe")) {
                RuntimeEnvironment.getApplication().getSharedPreferences("CookiesConsent", 0)
                        .edit().putBoolean("isFirstRun", false).commit();
            }
            // Resetting before each launch makes getLatestDialog report only this iteration's
            // dialog. The zone id serves as the failure message.
            ShadowDialog.reset();
            Robolectric.buildActivity(Splash.class).setup();
            assertNull(id, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void continueShowsAfterLoadingAndOpensMain() {
        Context context = RuntimeEnvironment.getApplication();
        // The flag is set to true before launch and read back as false, showing that Splash resets
        // is_rate_showed on start.
        context.getSharedPreferences(context.getPackageName() + ".v2.playerprefs", 0)
                .edit().putBoolean("is_rate_showed", true).commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertFalse(context.getSharedPreferences(context.getPackageName() + ".v2.playerprefs", 0)
                .getBoolean("is_rate_showed", true));

        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertTrue(shown(splash, R.id.continueButton));
        assertTrue(shown(splash, R.id.appText));
        assertTrue(shown(splash, R.id.appIcon));
        // Once loading ends, the progress bar is hidden and the continue button, name and icon are
        // shown.
        assertFalse(shown(splash, R.id.splashProgressBar));

        splash.findViewById(R.id.continueButton).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void continueWaitsForAHeldAppOpenAd() {
        // serveForTest gives Splash an ad to hold. Continue must not start MainActivity at once,
        // only after the looper has run the pending work.
        AppOpenAd.serveForTest(new AppOpenAd());
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);

        splash.findViewById(R.id.continueButton).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDropsTheHeldAppOpenAd() {
        AppOpenAd.serveForTest(new AppOpenAd());
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);

        // Back finishes the activity. Afterwards showAppOpenAd is expected to run its completion
        // immediately, and the one-element array lets the lambda record that.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        boolean[] completed = {false};
        BaseApplication.Companion.getInstance().showAppOpenAd(controller.get(), () -> completed[0] = true);
        assertTrue(completed[0]);
    }
}
