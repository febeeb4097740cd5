/*
 * Inflates the activity_background_filter layout, or wraps one already inflated, and holds a
 * final, typed reference to each required child view, including two seek bars, two icons, the
 * buttons and a nested toolbar binding. Both inflate overloads end in bind, which looks up every
 * child by id and passes them all to the private constructor, so an instance exists only when
 * every view was found. A layout lacking any of them makes bind throw instead of returning a
 * partly filled object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.meltalio.clockwallpaperwithdate.R;

public final class BackgroundFilterBinding {
  /**
   * Private and reachable only through getRoot; it is the same view that was passed to bind, cast
   * to ConstraintLayout.
   */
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

  /**
   * A Guideline only positions other views, but bind still requires it by id, so removing it from
   * the layout makes bind throw like any other missing child.
   */
  @NonNull
  public final Guideline horizontalDivider;

  @NonNull
  public final ImageView icoHue;

  @NonNull
  public final ImageView icoSaturation;

  @NonNull
  public final FrameLayout menuContainer;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final ImageButton resetButton;

  @NonNull
  public final SeekBar seekBarHue;

  @NonNull
  public final SeekBar seekBarSaturation;

  /**
   * A nested binding, not a View: it is built by ToolbarLayoutBinding.bind from the child with id
   * toolbar_layout, so the toolbar's own views are reached through it, as in
   * toolbarLayout.toolbarTitle.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final ImageView wallpaperView;

  private BackgroundFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adPlaceholder, @NonNull ConstraintLayout buttonsLayout,
      @NonNull ConstraintLayout content, @NonNull FrameLayout contentFrame,
      @NonNull Guideline horizontalDivider, @NonNull ImageView icoHue,
      @NonNull ImageView icoSaturation, @NonNull FrameLayout menuContainer,
      @NonNull Button nextButton, @NonNull LinearLayout progressLayout,
      @NonNull ImageButton resetButton, @NonNull SeekBar seekBarHue,
      @NonNull SeekBar seekBarSaturation, @NonNull ToolbarLayoutBinding toolbarLayout,
      @NonNull ImageView wallpaperView) {
    this.rootView = rootView;
    this.adPlaceholder = adPlaceholder;
    this.buttonsLayout = buttonsLayout;
    this.content = content;
    this.contentFrame = contentFrame;
    this.horizontalDivider = horizontalDivider;
    this.icoHue = icoHue;
    this.icoSaturation = icoSaturation;
    this.menuContainer = menuContainer;
    this.nextButton = nextButton;
    this.progressLayout = progressLayout;
    this.resetButton = resetButton;
    this.seekBarHue = seekBarHue;
    this.seekBarSaturation = seekBarSaturation;
    this.toolbarLayout = toolbarLayout;
    this.wallpaperView = wallpaperView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no layout params from a parent and is not attached, so the caller
   * must place getRoot() itself.
   */
  @NonNull
  public static BackgroundFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root's layout params suit that parent type; the
   * inflater is always told not to attach, and addView attaches here instead, so bind always
   * receives the inflated root and not the parent. With attachToParent true the parent must not be
   * null, or addView throws NullPointerException.
   */
  @NonNull
  public static BackgroundFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_background_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and each stores its id before searching, so the first absent view
   * in that order is the one reported; reaching the return means all fifteen children were found.
   */
  @NonNull
  public static BackgroundFilterBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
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

      id = R.id.horizontalDivider;
      Guideline horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.icoHue;
      ImageView icoHue = ViewBindings.findChildViewById(rootView, id);
      if (icoHue == null) {
        break missingId;
      }

      id = R.id.icoSaturation;
      ImageView icoSaturation = ViewBindings.findChildViewById(rootView, id);
      if (icoSaturation == null) {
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

      id = R.id.progressLayout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.resetButton;
      ImageButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.seekBarHue;
      SeekBar seekBarHue = ViewBindings.findChildViewById(rootView, id);
      if (seekBarHue == null) {
        break missingId;
      }

      id = R.id.seekBarSaturation;
      SeekBar seekBarSaturation = ViewBindings.findChildViewById(rootView, id);
      if (seekBarSaturation == null) {
        break missingId;
      }

      // The included toolbar is found as a plain View and bound separately; if one of its inner
      // views is missing, ToolbarLayoutBinding.bind throws with that inner id rather than breaking
      // out of this block.
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.wallpaperView;
      ImageView wallpaperView = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even though every child was found.
      return new BackgroundFilterBinding((ConstraintLayout) rootView, adPlaceholder, buttonsLayout,
          content, contentFrame, horizontalDivider, icoHue, icoSaturation, menuContainer,
          nextButton, progressLayout, resetButton, seekBarHue, seekBarSaturation,
          binding_toolbarLayout, wallpaperView);
    }
    // Example: with seekBarHue absent but every earlier view present, id still holds
    // R.id.seekBarHue, so the message ends with its resource name in the package:id/seekBarHue
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
