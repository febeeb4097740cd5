/*
 * Keeps a normal and a selected clock bitmap and exposes the one matching the selection flag. The
 * constructor and setSelected each set currentIcon from the flag, so getCurrentIcon always agrees
 * with isSelected.
 */
package ads;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ClockIconHolder {
    private Bitmap clockIcon;
    private Bitmap clockIconSelected;
    private Bitmap currentIcon;
    private boolean selected;

    public ClockIconHolder(@NotNull Bitmap clockIcon_, @NotNull Bitmap clockIconSelected_, boolean selected_) {
        Intrinsics.checkNotNullParameter(clockIcon_, "clockIcon");
        Intrinsics.checkNotNullParameter(clockIconSelected_, "clockIconSelected");
        clockIcon = clockIcon_;
        clockIconSelected = clockIconSelected_;
        selected = selected_;
        currentIcon = selected ? clockIconSelected_ : clockIcon_;
    }

    final public void setSelected(boolean selected_) {
        selected = selected_;
        // Both bitmaps stay held, so toggling selection only swaps which reference currentIcon
        // points to, with no reloading.
        currentIcon = selected ? clockIconSelected : clockIcon;
    }

    @NotNull final public Bitmap getCurrentIcon() {
        return currentIcon;
    }

    final public boolean isSelected() {
        return selected;
    }
}
