/*
 * Inflates the activity_splash layout, or wraps an existing one, and exposes an icon, a text view,
 * a button, a ProgressBar and a Lottie animation view alongside the root. bind finds each child by
 * id in a fixed order, calls the private constructor once all are present, and throws on the first
 * one absent. The root is reachable twice: through getRoot and through the public rootLayout
 * field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.meltalio.clockwallpaperwithdate.R;

public final class SplashBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appText;

  @NonNull
  public final Button continueButton;

  /**
   * The same object as rootView: bind fills it by casting the root, not by a child lookup, so it
   * can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * A view from the Lottie library; bind only finds it and starts no playback.
   */
  @NonNull
  public final LottieAnimationView splashAnimation;

  @NonNull
  public final ProgressBar splashProgressBar;

  private SplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appIcon,
      @NonNull TextView appText, @NonNull Button continueButton,
      @NonNull ConstraintLayout rootLayout, @NonNull LottieAnimationView splashAnimation,
      @NonNull ProgressBar splashProgressBar) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appText = appText;
    this.continueButton = continueButton;
    this.rootLayout = rootLayout;
    this.splashAnimation = splashAnimation;
    this.splashProgressBar = splashProgressBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.appIcon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.appText;
      TextView appText = ViewBindings.findChildViewById(rootView, id);
      if (appText == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // The root itself serves as rootLayout, so it is cast rather than searched for among the
      // children; if the root is not a ConstraintLayout this throws ClassCastException instead of
      // the missing-view message.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.splashAnimation;
      LottieAnimationView splashAnimation = ViewBindings.findChildViewById(rootView, id);
      if (splashAnimation == null) {
        break missingId;
      }

      id = R.id.splashProgressBar;
      ProgressBar splashProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (splashProgressBar == null) {
        break missingId;
      }

      return new SplashBinding((ConstraintLayout) rootView, appIcon, appText, continueButton,
          rootLayout, splashAnimation, splashProgressBar);
    }
    // Example: with continueButton absent but appIcon and appText present, id holds
    // R.id.continueButton and the message names it as package:id/continueButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
