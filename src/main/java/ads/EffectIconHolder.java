/*
 * Keeps a normal and a selected effect bitmap and exposes the one matching the selection flag.
 * Both the constructor and setSelected recompute currentIcon, so getCurrentIcon always agrees with
 * isSelected.
 */
package ads;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class EffectIconHolder {
    private Bitmap effectIcon;
    private Bitmap effectIconSelected;
    private Bitmap currentIcon;
    private boolean selected;

    public EffectIconHolder(
            @NotNull final Bitmap effectIcon,
            @NotNull final Bitmap effectIconSelected,
            final boolean selected
    ) {
        Intrinsics.checkNotNullParameter(effectIcon, "effectIcon");
        Intrinsics.checkNotNullParameter(effectIconSelected, "effectIconSelected");
        this.effectIcon = effectIcon;
        this.effectIconSelected = effectIconSelected;
        this.selected = selected;
        // Reads the field just assigned, so the initial icon follows the constructor argument:
        // true picks effectIconSelected, false picks effectIcon.
        this.currentIcon = this.selected ? this.effectIconSelected : this.effectIcon;
    }

    final public void setSelected(boolean selected_) {
        selected = selected_;
        currentIcon = selected ? effectIconSelected : effectIcon;
    }

    @NotNull final public Bitmap getCurrentIcon() {
        return currentIcon;
    }

    final public boolean isSelected() {
        return selected;
    }
}
