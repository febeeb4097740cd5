/*
 * Runs a live wallpaper that draws through one UnityPlayer, which the service creates in its own
 * onCreate and which every engine shares. Service callbacks pass configuration changes, low memory
 * and critical trim levels to that player, and onDestroy quits it. Each WallpaperEngine gives its
 * surface to the player when the surface changes or the engine becomes visible, forwards touches,
 * and sends messages to the "Clock Manager" object on the Unity side. The activeEngines counter on
 * the outer instance lets the player be detached and paused only when the last visible engine
 * hides.
 */
package com.meltalio.clockwallpaperapps;

import android.annotation.TargetApi;
import android.app.WallpaperColors;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;

import com.unity3d.player.UnityPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class ClockWallpaperService extends WallpaperService {
    /**
     * Null until onCreate runs; every callback that reads it uses checkNotNull, which throws if it
     * is still unset.
     */
    private UnityPlayer player;

    /**
     * Number of engines currently visible: each engine adds one on becoming visible and removes
     * one on hiding. For example, with a preview and a live engine both shown the count is 2;
     * hiding the preview leaves 1 and the player keeps running, and hiding the live one reaches 0
     * and pauses it.
     */
    private int activeEngines;
    private final String logTag = "ClockWallpaperService";

    public ClockWallpaperService() {
        super();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        UnityPlayer unityPlayer = this.player;
        Intrinsics.checkNotNull(unityPlayer);
        unityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.log("Service created!!!!!");
        // A single player per service instance, built before any engine asks for it.
        this.player = new UnityPlayer(this.getApplicationContext());
    }

    @Override
    public Engine onCreateEngine() {
        this.log("onCreateEngine: Called!");
        // Every engine returned here drives the same shared player.
        return new WallpaperEngine();
    }

    @Override
    public void onDestroy() {
        this.log("Service destroyed!!!!!");
        UnityPlayer unityPlayer = this.player;
        Intrinsics.checkNotNull(unityPlayer);
        // The player is shut down before the framework tears the service down.
        unityPlayer.quit();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        UnityPlayer unityPlayer = this.player;
        Intrinsics.checkNotNull(unityPlayer);
        unityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Other trim levels leave the player alone.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            UnityPlayer unityPlayer = this.player;
            Intrinsics.checkNotNull(unityPlayer);
            unityPlayer.lowMemory();
        }
    }

    public final void log(String message) {
        // Throws on a null message before anything reaches Log.d.
        Intrinsics.checkNotNull(message);
        Log.d(this.logTag, message);
    }

    public final UnityPlayer getPlayer() {
        return this.player;
    }

    public final int getActiveEngines() {
        return this.activeEngines;
    }

    /**
     * Stores the value as given; the caller in onVisibilityChanged clamps it at zero.
     */
    public final void setActiveEngines(int activeEngines) {
        this.activeEngines = activeEngines;
    }

    /**
     * One engine per wallpaper instance, such as a preview and the live wallpaper. Engines keep
     * their own surface and preview flag but share the player and the activeEngines count.
     */
    public final class WallpaperEngine extends android.service.wallpaper.WallpaperService.Engine {
        private boolean preview;
        private SurfaceHolder surfaceHolder;

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            Intrinsics.checkNotNullParameter(insets, "insets");
            super.onApplyWindowInsets(insets);
            int sdkVersion = android.os.Build.VERSION.SDK_INT;
            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                WindowInsetsCompat.toWindowInsetsCompat(insets);
            }

        }

        /**
         * WallpaperColors(Color, Color, Color) needs API level O_MR1, hence the target annotation.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.O_MR1)
        public WallpaperColors onComputeColors() {
            // The same opaque black is reported as primary, secondary and tertiary.
            Color color = Color.valueOf(Color.BLACK);
            Intrinsics.checkNotNullExpressionValue(color, "valueOf(Color.BLACK)");
            return new WallpaperColors(color, color, color);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            Intrinsics.checkNotNullParameter(surfaceHolder, "holder");
            ClockWallpaperService.this.log("onCreate: Engine created! " + this);
            ClockWallpaperService.this.log("onCreate: is in preview mode ?: " + this.isPreview());
            super.onCreate(surfaceHolder);
            // Cached after super.onCreate so later visibility changes can tell preview engines
            // from live ones.
            preview = this.isPreview();
            // Touch events are enabled so onTouchEvent can pass them to the player. Offset
            // notifications are disabled, so the engine receives no scroll offsets.
            this.setTouchEventsEnabled(true);
            this.setOffsetNotificationsEnabled(false);
            // Sends "false" to the Clock Manager's SetMoveClockEnabled method for each new engine.
            UnityPlayer.UnitySendMessage("Clock Manager", "SetMoveClockEnabled", "false");
        }

        @Override
        public void onDestroy() {
            ClockWallpaperService.this.log("Destroy Engine ->" + this);
            super.onDestroy();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            ClockWallpaperService.this.log("SurfaceChanged, width: " + width + ", height: " + height);
            super.onSurfaceChanged(holder, format, width, height);
            // Kept so onVisibilityChanged can reattach this surface later.
            surfaceHolder = holder;
            UnityPlayer uPlayer = ClockWallpaperService.this.getPlayer();
            Intrinsics.checkNotNull(uPlayer);
            SurfaceHolder sHolder = surfaceHolder;
            Intrinsics.checkNotNull(sHolder);
            // Display 0 of the shared player now draws into this engine's surface.
            uPlayer.displayChanged(0, sHolder.getSurface());
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Log.d(ClockWallpaperService.this.logTag, "SurfaceCreated");
            super.onSurfaceCreated(holder);
            // Stored here as well, so a visibility change that arrives before onSurfaceChanged
            // still has a surface to bind.
            surfaceHolder = holder;
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            ClockWallpaperService.this.log("SurfaceDestroyed");
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            Intrinsics.checkNotNullParameter(event, "event");
            super.onTouchEvent(event);
            UnityPlayer unityPlayer = ClockWallpaperService.this.getPlayer();
            Intrinsics.checkNotNull(unityPlayer);
            // The raw MotionEvent is passed on after the framework's default handling.
            unityPlayer.injectEvent(event);
        }

        @Override
        public void onVisibilityChanged(boolean isVisible) {
            ClockWallpaperService service = ClockWallpaperService.this;
            service.log("VisibilityChanged, isPreview: " + this.preview + ", visible: " + isVisible);
            super.onVisibilityChanged(isVisible);
            if (isVisible) {
                service = ClockWallpaperService.this;
                // Same preferences name that MainActivity opens, so both sides read one file.
                String preferencesName = service.getPackageName() + ".v2.playerprefs";
                // Opening with MODE_MULTI_PROCESS makes the preferences reload from disk.
                service.getSharedPreferences(preferencesName, Context.MODE_MULTI_PROCESS);
                // The argument is an empty string for a preview engine and "_live" otherwise.
                UnityPlayer.UnitySendMessage("Clock Manager", "WallpaperPreferencesChangedFromNative", preview ? "" : "_live");
                ClockWallpaperService.this.setActiveEngines(ClockWallpaperService.this.getActiveEngines() + 1);
                // Null when the engine becomes visible before any surface callback; the rebind is
                // then skipped.
                if (surfaceHolder != null) {
                    service = ClockWallpaperService.this;
                    UnityPlayer surfacePlayer = service.getPlayer();
                    Intrinsics.checkNotNull(surfacePlayer);
                    SurfaceHolder holder = surfaceHolder;
                    Intrinsics.checkNotNull(holder);
                    // Display 0 is shared, and another engine may have bound its own surface
                    // since, so the visible engine binds its surface again.
                    surfacePlayer.displayChanged(0, holder.getSurface());
                }

                service = ClockWallpaperService.this;
                UnityPlayer unityPlayer = service.getPlayer();
                Intrinsics.checkNotNull(unityPlayer);
                // Focus is given first, then the player resumes.
                unityPlayer.windowFocusChanged(true);
                service = ClockWallpaperService.this;
                unityPlayer = service.getPlayer();
                Intrinsics.checkNotNull(unityPlayer);
                unityPlayer.resume();
            } else {
                ClockWallpaperService wallpaper = ClockWallpaperService.this;
                wallpaper.setActiveEngines(wallpaper.getActiveEngines() - 1);

                // Clamps at zero. For example, a hide with the count at 0 gives -1, which becomes
                // 0, and the player is still paused.
                wallpaper.setActiveEngines(Math.max(wallpaper.getActiveEngines(), 0));
                // Only the last engine to hide detaches the surface (null), drops focus and
                // pauses; earlier hides leave the player running for the engines still shown.
                if (ClockWallpaperService.this.getActiveEngines() == 0) {
                    UnityPlayer unityPlayer = ClockWallpaperService.this.getPlayer();
                    Intrinsics.checkNotNull(unityPlayer);
                    unityPlayer.displayChanged(0, null);

                    unityPlayer = ClockWallpaperService.this.getPlayer();
                    Intrinsics.checkNotNull(unityPlayer);
                    unityPlayer.windowFocusChanged(false);
                    unityPlayer = ClockWallpaperService.this.getPlayer();
                    Intrinsics.checkNotNull(unityPlayer);
                    unityPlayer.pause();
                }
            }

        }
    }
}
