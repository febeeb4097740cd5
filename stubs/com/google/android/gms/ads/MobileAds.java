// Stand-in for the Google Mobile Ads SDK (not served here; an ad service is not rebuilt).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {
    }

    /** Calls the listener back once, on the main looper, as the SDK does when it is ready. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** Posts the answer of a load (here "no fill") to the main looper, after a network round trip. */
    public static void answerAfterRoundTrip(Runnable failure) {
        new Handler(Looper.getMainLooper()).postDelayed(failure, NETWORK_ROUND_TRIP_MS);
    }

    private static final long NETWORK_ROUND_TRIP_MS = 300;
}
