// Stand-in for the Unity player, the engine that draws the clock: it draws nothing and logs each
// message and call it receives (tag "Unity"), so a run shows what the app told the engine.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
        Log.d(TAG, "UnityPlayer created");
    }

    /**
     * Sends nothing to an engine; it only logs the line the tests count.
     */
    public static void UnitySendMessage(String gameObject, String method, String argument) {
        Log.d(TAG, "UnitySendMessage " + gameObject + " " + method + " \"" + argument + "\"");
    }

    public View getView() {
        return this;
    }

    public boolean displayChanged(int display, Surface surface) {
        Log.d(TAG, "displayChanged " + display + " " + (surface != null ? "surface" : "null"));
        return true;
    }

    public boolean injectEvent(InputEvent event) {
        Log.d(TAG, "injectEvent " + event);
        return true;
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void quit() {
        Log.d(TAG, "quit");
    }

    public void lowMemory() {
        Log.d(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration configuration) {
        Log.d(TAG, "configurationChanged");
    }
}
