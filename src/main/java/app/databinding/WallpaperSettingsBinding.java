/*
 * Inflates the activity_wallpaper_settings layout, or wraps an existing one, and exposes nineteen
 * required children: three SwitchCompat toggles, a RecyclerView, image and layout containers, a
 * Lottie animation view, a Guideline and a nested toolbar binding. Both inflate overloads end in
 * bind, which resolves every child by id in a fixed order and builds the object through the
 * private constructor only when all are present. The first missing child in that order stops bind
 * with a NullPointerException naming its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.meltalio.clockwallpaperwithdate.R;

public final class WallpaperSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adPlaceholder;

  @NonNull
  public final ConstraintLayout buttonsLayout;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout dateLayout;

  /**
   * Declared as a LinearLayout despite its name; the type must match the view class in the layout,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout frameLayout;

  @NonNull
  public final Guideline horizontalGuideline;

  @NonNull
  public final ImageView imgDate;

  @NonNull
  public final ImageView imgFrame;

  @NonNull
  public final FrameLayout menuContainer;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ConstraintLayout optionSwitchLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The three switches share the SwitchCompat type, so each is told apart only by the id used to
   * look it up in bind.
   */
  @NonNull
  public final SwitchCompat switch24h;

  @NonNull
  public final SwitchCompat switchDate;

  @NonNull
  public final SwitchCompat switchTransparentFrame;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final FrameLayout unityFrame;

  @NonNull
  public final LottieAnimationView wallpaperSetAnimation;

  /**
   * The arguments follow alphabetical order by name, which is also the order of lookups in bind;
   * several share a type (four FrameLayouts, four ConstraintLayouts counting the root, three
   * SwitchCompat), so the compiler cannot catch two of them passed in swapped places.
   */
  private WallpaperSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adPlaceholder, @NonNull ConstraintLayout buttonsLayout,
      @NonNull ConstraintLayout content, @NonNull FrameLayout contentFrame,
      @NonNull LinearLayout dateLayout, @NonNull LinearLayout frameLayout,
      @NonNull Guideline horizontalGuideline, @NonNull ImageView imgDate,
      @NonNull ImageView imgFrame, @NonNull FrameLayout menuContainer, @NonNull Button nextButton,
      @NonNull ConstraintLayout optionSwitchLayout, @NonNull RecyclerView recyclerView,
      @NonNull SwitchCompat switch24h, @NonNull SwitchCompat switchDate,
      @NonNull SwitchCompat switchTransparentFrame, @NonNull ToolbarLayoutBinding toolbarLayout,
      @NonNull FrameLayout unityFrame, @NonNull LottieAnimationView wallpaperSetAnimation) {
    this.rootView = rootView;
    this.adPlaceholder = adPlaceholder;
    this.buttonsLayout = buttonsLayout;
    this.content = content;
    this.contentFrame = contentFrame;
    this.dateLayout = dateLayout;
    this.frameLayout = frameLayout;
    this.horizontalGuideline = horizontalGuideline;
    this.imgDate = imgDate;
    this.imgFrame = imgFrame;
    this.menuContainer = menuContainer;
    this.nextButton = nextButton;
    this.optionSwitchLayout = optionSwitchLayout;
    this.recyclerView = recyclerView;
    this.switch24h = switch24h;
    this.switchDate = switchDate;
    this.switchTransparentFrame = switchTransparentFrame;
    this.toolbarLayout = toolbarLayout;
    this.unityFrame = unityFrame;
    this.wallpaperSetAnimation = wallpaperSetAnimation;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no layout params from a parent and is not attached; the caller
   * must place getRoot() itself.
   */
  @NonNull
  public static WallpaperSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallpaperSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params, and attaching is always done by addView below, so
    // bind always receives the inflated root. attachToParent true with a null parent makes addView
    // throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_wallpaper_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpaperSettingsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // Each local's declared type forces a cast of the generic lookup result, so a view of another
    // class under a matching id throws ClassCastException here rather than the missing-view
    // message.
    missingId: {
      id = R.id.adPlaceholder;
      FrameLayout adPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (adPlaceholder == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      ConstraintLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.dateLayout;
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      LinearLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.horizontalGuideline;
      Guideline horizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      id = R.id.imgDate;
      ImageView imgDate = ViewBindings.findChildViewById(rootView, id);
      if (imgDate == null) {
        break missingId;
      }

      id = R.id.imgFrame;
      ImageView imgFrame = ViewBindings.findChildViewById(rootView, id);
      if (imgFrame == null) {
        break missingId;
      }

      id = R.id.menuContainer;
      FrameLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.optionSwitchLayout;
      ConstraintLayout optionSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionSwitchLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // These three lookups differ only by id; since the types match, pairing an id with the wrong
      // variable still compiles and binds without error.
      id = R.id.switch24h;
      SwitchCompat switch24h = ViewBindings.findChildViewById(rootView, id);
      if (switch24h == null) {
        break missingId;
      }

      id = R.id.switchDate;
      SwitchCompat switchDate = ViewBindings.findChildViewById(rootView, id);
      if (switchDate == null) {
        break missingId;
      }

      id = R.id.switchTransparentFrame;
      SwitchCompat switchTransparentFrame = ViewBindings.findChildViewById(rootView, id);
      if (switchTransparentFrame == null) {
        break missingId;
      }

      // Only the included view's presence is checked here; its inner views are checked by
      // ToolbarLayoutBinding.bind, which throws with its own id.
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.unityFrame;
      FrameLayout unityFrame = ViewBindings.findChildViewById(rootView, id);
      if (unityFrame == null) {
        break missingId;
      }

      id = R.id.wallpaperSetAnimation;
      LottieAnimationView wallpaperSetAnimation = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperSetAnimation == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, or it throws
      // ClassCastException once every child has been found.
      return new WallpaperSettingsBinding((ConstraintLayout) rootView, adPlaceholder, buttonsLayout,
          content, contentFrame, dateLayout, frameLayout, horizontalGuideline, imgDate, imgFrame,
          menuContainer, nextButton, optionSwitchLayout, recyclerView, switch24h, switchDate,
          switchTransparentFrame, binding_toolbarLayout, unityFrame, wallpaperSetAnimation);
    }
    // Example: with switchDate absent but every earlier view present, id holds R.id.switchDate and
    // the message ends with package:id/switchDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
