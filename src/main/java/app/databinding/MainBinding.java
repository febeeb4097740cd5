/*
 * Inflates the activity_main layout, or wraps an existing one, and exposes its RecyclerView,
 * ProgressBar, a ConstraintLayout named progressLayout, two FrameLayout containers and the nested
 * toolbar binding. inflate hands the inflated root to bind, which resolves each child by id and
 * calls the private constructor only after all six are found; otherwise it throws, naming the
 * first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.meltalio.clockwallpaperwithdate.R;

public final class MainBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adPlaceholder;

  @NonNull
  public final FrameLayout menuContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same ToolbarLayoutBinding type the other screens in this package use, so toolbar views are
   * reached as toolbarLayout.imgMenu and so on.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private MainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adPlaceholder,
      @NonNull FrameLayout menuContainer, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout progressLayout, @NonNull RecyclerView recyclerView,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.adPlaceholder = adPlaceholder;
    this.menuContainer = menuContainer;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.recyclerView = recyclerView;
    this.toolbarLayout = toolbarLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach, so bind always gets the inflated root; the parent only
   * supplies layout params. With attachToParent true the parent must be non-null, or addView
   * throws NullPointerException.
   */
  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // Order of lookups decides which id is reported when several views are missing: the earliest
    // one in this sequence wins.
    missingId: {
      id = R.id.adPlaceholder;
      FrameLayout adPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (adPlaceholder == null) {
        break missingId;
      }

      id = R.id.menuContainer;
      FrameLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      ConstraintLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Only the presence of toolbar_layout is checked here; its inner views are checked by the
      // nested bind, which throws on its own.
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // Throws ClassCastException if the layout's root is not a ConstraintLayout, after all child
      // lookups have passed.
      return new MainBinding((ConstraintLayout) rootView, adPlaceholder, menuContainer, progressBar,
          progressLayout, recyclerView, binding_toolbarLayout);
    }
    // getResourceName turns the int id into a readable name such as package:id/recyclerView for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
