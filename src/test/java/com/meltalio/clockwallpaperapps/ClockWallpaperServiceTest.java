/*
 * Runs ClockWallpaperService under Robolectric with ShadowWallpaperEngine in place and checks what
 * the engines do by counting log entries tagged "Unity". Each test builds a fresh service and
 * brings one or more engines up through the same calls the system makes. It then asserts exact
 * message counts. They show that one player is shared by all engines, that it pauses only when no
 * engine is visible, that touches and memory trims reach it, and that the wallpaper colours are
 * black.
 */
package com.meltalio.clockwallpaperapps;

import static org.junit.Assert.assertEquals;

import android.content.ComponentCallbacks2;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;

import start.ShadowWallpaperEngine;

/**
 * The shadow engine is what lets a test mark an engine as preview or live through setPreview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperEngine.class)
public class ClockWallpaperServiceTest {
    private ClockWallpaperService service;

    @Before
    public void createService() {
        // ShadowLog keeps entries until cleared, so clearing it first stops earlier tests'
        // messages from inflating the counts below.
        ShadowLog.clear();
        service = Robolectric.buildService(ClockWallpaperService.class).create().get();
    }

    /** Creates an engine as the system does: created, surface made, then shown. */
    private WallpaperService.Engine showEngine(boolean preview) {
        WallpaperService.Engine engine = service.onCreateEngine();
        ((ShadowWallpaperEngine) Shadow.extract(engine)).setPreview(preview);
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        return engine;
    }

    private static long unity(String message) {
        // Messages must match exactly, so "displayChanged 0 surface" and "displayChanged 0 null"
        // are counted apart.
        return ShadowLog.getLogsForTag("Unity").stream().filter(item -> item.msg.equals(message)).count();
    }

    @Test
    public void enginesShareOnePlayerAndTellItWhichPreferencesToReload() {
        showEngine(true);
        showEngine(false);
        assertEquals(1, unity("UnityPlayer created"));
        // Each shown engine sends SetMoveClockEnabled "false", so two engines give 2. The preview
        // engine reloads the plain preferences ("") and the live engine reloads the "_live" ones.
        assertEquals(2, unity("UnitySendMessage Clock Manager SetMoveClockEnabled \"false\""));
        assertEquals(1, unity("UnitySendMessage Clock Manager WallpaperPreferencesChangedFromNative \"\""));
        assertEquals(1, unity("UnitySendMessage Clock Manager WallpaperPreferencesChangedFromNative \"_live\""));
        // Four surface messages for two engines means two per engine across the surface-created
        // and surface-changed calls.
        assertEquals(4, unity("displayChanged 0 surface"));
        assertEquals(2, unity("resume"));
    }

    @Test
    public void playerPausesOnlyWhenTheLastVisibleEngineHides() {
        WallpaperService.Engine preview = showEngine(true);
        WallpaperService.Engine live = showEngine(false);

        preview.onVisibilityChanged(false);
        // The live engine is still visible, so hiding the preview must not pause the shared
        // player.
        assertEquals(0, unity("pause"));
        live.onVisibilityChanged(false);
        assertEquals(1, unity("pause"));
        assertEquals(1, unity("displayChanged 0 null"));

        // A second hide of an already hidden engine must not push the active count below the true
        // value: after showing it again, only this engine counts, giving 1.
        live.onVisibilityChanged(false);
        live.onVisibilityChanged(true);
        assertEquals(1, service.getActiveEngines());
    }

    @Test
    public void touchesAndMemoryPressureReachThePlayer() {
        WallpaperService.Engine engine = showEngine(false);
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        assertEquals(1, ShadowLog.getLogsForTag("Unity").stream().filter(item -> item.msg.startsWith("injectEvent")).count());

        // RUNNING_LOW is not reported, while RUNNING_CRITICAL and onLowMemory each log one
        // "lowMemory", for 2 in total.
        service.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(0, unity("lowMemory"));
        service.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        service.onLowMemory();
        assertEquals(2, unity("lowMemory"));
    }

    @Test
    public void wallpaperColoursAreBlack() {
        WallpaperService.Engine engine = showEngine(false);
        assertEquals(Color.BLACK, engine.onComputeColors().getPrimaryColor().toArgb());
        assertEquals(Color.BLACK, engine.onComputeColors().getTertiaryColor().toArgb());
    }
}
