/*
 * Runs the launch screen: an animation plays while the Mobile Ads SDK starts and native and
 * app-open ads load, then a continue button shows the app-open ad before opening MainActivity. On
 * a first run for an EU user, a consent dialog must be accepted before loading starts. The button
 * appears by one of three routes: onLoadComplete once the animation has stopped, the next
 * animation repeat after ads loaded mid-animation, or an 8000 ms timeout if ads have not reported.
 * The adsLoaded flag ties onLoadComplete to the repeat listener and the timeout.
 */
package com.meltalio.clockwallpaperapps;

import android.animation.Animator;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.meltalio.clockwallpaperwithdate.R;

import ads.AdFetcher;
import app.databinding.SplashBinding;
import app.misc.AppUtils;
import app.misc.EuChecker;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Splash extends androidx.appcompat.app.AppCompatActivity implements AdFetcher.AdLoadListener {
    public static final Companion Companion = new Companion(null);

    /**
     * The activity itself, used as the Context for the consent preferences and the MainActivity
     * intent.
     */
    private final Context context = this;

    // Set when ads finished loading while the splash animation was still running
    private boolean adsLoaded;

    /**
     * Preferences file opened in onCreate; it is only used there, to reset is_rate_showed.
     */
    private SharedPreferences sharedPref;

    /**
     * Only onAnimationRepeat acts. Once adsLoaded is set, it ends the wait, so ads that load
     * mid-animation bring up the button at the next loop boundary. The other callbacks only log.
     */
    private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            Intrinsics.checkNotNullParameter(animation, "animation");
            Log.d("SplashActivity", "Animation start");
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            Intrinsics.checkNotNullParameter(animation, "animation");
            Log.d("SplashActivity", "Animation repeat");
            if (Splash.this.adsLoaded) {
                Log.d("SplashActivity", "Either ads are loaded or not -> truToShowOpenAppAd");
                Splash.this.showContinueButton();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Intrinsics.checkNotNullParameter(animation, "animation");
            Log.d("SplashActivity", "Animation ended");
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            Intrinsics.checkNotNullParameter(animation, "animation");
            Log.d("SplashActivity", "Animation canceled");
        }
    };

    /**
     * Assigned in onCreate. Every access checks it for null and throws
     * throwUninitializedPropertyAccessException, so none of these methods may run before onCreate
     * sets it.
     */
    private SplashBinding activityBinding;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * finish ends the splash, so Back from MainActivity does not return to it.
     */
    private final void goToNextActivity() {
        Log.d("SplashActivity", "Go to next activity");
        startActivity(new Intent(this.context, MainActivity.class));
        finish();
    }

    /**
     * Reached from onCreate or from the consent OK button. The listener is attached before
     * playAnimation so that no repeat callback is missed, and the progress bar hidden in onCreate
     * is shown while loading.
     */
    private final void startLoading() {
        SplashBinding splashBinding = this.activityBinding;
        SplashBinding splashBinding2 = null;
        if (splashBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
        }
        splashBinding.splashAnimation.addAnimatorListener(this.animationListener);
        SplashBinding splashBinding3 = this.activityBinding;
        if (splashBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
        }
        splashBinding3.splashAnimation.playAnimation();
        SplashBinding splashBinding4 = this.activityBinding;
        if (splashBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
        } else {
            splashBinding2 = splashBinding4;
        }
        splashBinding2.splashProgressBar.setVisibility(View.VISIBLE);
        final Splash splash = this;
        // Ads are loaded only after SDK initialization completes; the callback passes this
        // activity on to onAdsInitialized.
        MobileAds.initialize(BaseApplication.Companion.getInstance(), new OnInitializationCompleteListener() {
            @Override
            public final void onInitializationComplete(InitializationStatus status) {
                Splash.onAdsInitialized(splash, status);
            }
        });
        // Give up waiting for ads after the maximum loading time
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                Splash.onLoadingTimeout(splash);
            }
        }, 8000L);
    }

    /**
     * True only when isFirstRun is still true (it defaults to true if never written) and EuChecker
     * reports an EU user. Non-EU users skip the dialog, and isFirstRun is never written for them.
     */
    private final boolean shouldShowConsentDialog(Context context) {
        return context.getSharedPreferences("CookiesConsent", Context.MODE_PRIVATE).getBoolean("isFirstRun", true) && EuChecker.INSTANCE.isEuUser(context);
    }

    /**
     * Ends the waiting phase: the button, app text and icon appear, and the progress bar and
     * animation are hidden and the animation is cancelled. Several paths can call it; a repeat
     * call sets the same visibilities again.
     */
    public final void showContinueButton() {
        SplashBinding splashBinding = this.activityBinding;
        SplashBinding splashBinding2 = null;
        if (splashBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
        }
        splashBinding.continueButton.setVisibility(View.VISIBLE);
        SplashBinding splashBinding3 = this.activityBinding;
        if (splashBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
        }
        splashBinding3.splashProgressBar.setVisibility(View.GONE);
        SplashBinding splashBinding4 = this.activityBinding;
        if (splashBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
        }
        splashBinding4.splashAnimation.setVisibility(View.GONE);
        SplashBinding splashBinding5 = this.activityBinding;
        if (splashBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
        }
        splashBinding5.splashAnimation.cancelAnimation();
        SplashBinding splashBinding6 = this.activityBinding;
        if (splashBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
        }
        splashBinding6.appText.setVisibility(View.VISIBLE);
        SplashBinding splashBinding7 = this.activityBinding;
        if (splashBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
        } else {
            splashBinding2 = splashBinding7;
        }
        splashBinding2.appIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Native ads are loaded with this activity passed twice, as it is also the AdLoadListener
     * whose onLoadComplete gets the result. The app-open ad is requested only when the Application
     * is a BaseApplication.
     */
    private static final void onAdsInitialized(Splash instance, InitializationStatus status) {
        Intrinsics.checkNotNullParameter(instance, "this$0");
        Intrinsics.checkNotNullParameter(status, "it");
        AdFetcher.INSTANCE.loadNativeAds(instance, instance);
        Application application = instance.getApplication();
        BaseApplication baseApplication = application instanceof BaseApplication ? (BaseApplication) application : null;
        if (baseApplication != null) {
            baseApplication.loadAppOpenAd(instance);
        }
    }

    /**
     * The dialog cannot be cancelled, so loading starts only through the OK button; if the layout
     * has no dialogButtonOk, nothing starts.
     */
    private final void showConsentDialog() {
        final androidx.appcompat.app.AlertDialog dialog = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this, R.style.RoundedMaterialDialog).setView(R.layout.dialog_gdpr).setCancelable(false).show();
        TextView textView = dialog.findViewById(R.id.dialogText);
        if (textView != null) {
            textView.setText(R.string.dialogContent);
        }
        TextView textView2 = dialog.findViewById(R.id.dialogText);
        if (textView2 != null) {
            // LinkMovementMethod lets links inside dialogContent respond to taps.
            textView2.setMovementMethod(LinkMovementMethod.getInstance());
        }
        Button button = dialog.findViewById(R.id.dialogButtonOk);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Splash.onConsentAccepted(dialog, Splash.this, v);
                }
            });
        }
    }

    /**
     * Runs 8000 ms after startLoading. It does nothing if the activity is finishing or adsLoaded
     * is set; in the latter case the animation repeat shows the button instead.
     */
    private static final void onLoadingTimeout(Splash instance) {
        Intrinsics.checkNotNullParameter(instance, "this$0");
        if (instance.isFinishing() || instance.adsLoaded) {
            return;
        }
        Log.d("SplashActivity", "Ads did not finished loading in MAX_AD_LOADING_TIME");
        instance.showContinueButton();
    }

    /**
     * isFirstRun is stored as false so later launches skip the dialog, and then loading begins.
     */
    private static final void onConsentAccepted(androidx.appcompat.app.AlertDialog dialog, Splash instance, View view) {
        Intrinsics.checkNotNullParameter(instance, "this$0");
        dialog.dismiss();
        instance.context.getSharedPreferences("CookiesConsent", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).apply();
        instance.startLoading();
    }

    /**
     * With a BaseApplication, showAppOpenAd gets a listener that opens MainActivity when the ad
     * flow completes; otherwise this click starts no navigation. The button, text and icon are
     * hidden at once, so the button cannot be tapped again.
     */
    private static final void onContinueClicked(Splash instance, View view) {
        Intrinsics.checkNotNullParameter(instance, "this$0");
        Application application = instance.getApplication();
        BaseApplication baseApplication = application instanceof BaseApplication ? (BaseApplication) application : null;
        if (baseApplication != null) {
            baseApplication.showAppOpenAd(instance, new BaseApplication.OnShowAdCompleteListener() {
                @Override
                public void onAdComplete() {
                    instance.goToNextActivity();
                }
            });
        }
        SplashBinding splashBinding = instance.activityBinding;
        SplashBinding splashBinding2 = null;
        if (splashBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
        }
        splashBinding.continueButton.setVisibility(View.GONE);
        SplashBinding splashBinding3 = instance.activityBinding;
        if (splashBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
        }
        splashBinding3.appText.setVisibility(View.GONE);
        SplashBinding splashBinding4 = instance.activityBinding;
        if (splashBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
        } else {
            splashBinding2 = splashBinding4;
        }
        splashBinding2.appIcon.setVisibility(View.GONE);
    }

    /**
     * For blocked users (AppUtils.isBlocked) this path returns early; adsLoaded stays false, so
     * the 8000 ms timeout still shows the button. If the animation is still running, only the flag
     * is set. For example, ads that report mid-loop get the button at the next repeat, and ads
     * that report after the animation stopped get it here straight away.
     */
    @Override
    public void onLoadComplete(boolean isAppOpenAdLoaded) {
        if (AppUtils.INSTANCE.isBlocked(this)) {
            return;
        }
        SplashBinding splashBinding = this.activityBinding;
        if (splashBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
        }
        if (splashBinding.splashAnimation.isAnimating()) {
            this.adsLoaded = true;
            return;
        }
        Log.d("SplashActivity", "Splash animation is stopped animating -> show interstitial if is not null or go to next activity");
        showContinueButton();
    }

    /**
     * Default Back handling runs first, then BaseApplication is told about it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BaseApplication.Companion.onSplashBackPressed();
    }

    /**
     * Hides the progress bar and continue button, wires the click handler, and then starts either
     * the consent dialog or loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashBinding inflate = SplashBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        this.activityBinding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
        }
        setContentView(inflate.getRoot());
        // MODE_MULTI_PROCESS lets other processes reading this file see the same values.
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + ".v2.playerprefs", Context.MODE_MULTI_PROCESS);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "this.getSharedPreference…ntext.MODE_MULTI_PROCESS)");
        this.sharedPref = sharedPreferences;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
        }
        // is_rate_showed is reset to false on every splash launch.
        sharedPreferences.edit().putBoolean("is_rate_showed", false).apply();
        SplashBinding splashBinding = this.activityBinding;
        if (splashBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
        }
        splashBinding.splashProgressBar.setVisibility(View.GONE);
        SplashBinding splashBinding2 = this.activityBinding;
        if (splashBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
        }
        splashBinding2.continueButton.setVisibility(View.GONE);
        SplashBinding splashBinding3 = this.activityBinding;
        if (splashBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
        }
        splashBinding3.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Splash.onContinueClicked(Splash.this, v);
            }
        });
        // Below Lollipop the indeterminate drawable is wrapped, tinted with colorAccent and put
        // back on the bar unwrapped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            SplashBinding splashBinding4 = this.activityBinding;
            if (splashBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
            }
            Drawable r = androidx.core.graphics.drawable.DrawableCompat.wrap(splashBinding4.splashProgressBar.getIndeterminateDrawable());
            Intrinsics.checkNotNullExpressionValue(r, "wrap(activityBinding.spl…ar.indeterminateDrawable)");
            androidx.core.graphics.drawable.DrawableCompat.setTint(r, androidx.core.content.ContextCompat.getColor(this, R.color.colorAccent));
            SplashBinding splashBinding5 = this.activityBinding;
            if (splashBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
            }
            splashBinding5.splashProgressBar.setIndeterminateDrawable(androidx.core.graphics.drawable.DrawableCompat.unwrap(r));
        }
        if (shouldShowConsentDialog(this.context)) {
            showConsentDialog();
        } else {
            startLoading();
        }
    }

    /**
     * Has no members; the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
