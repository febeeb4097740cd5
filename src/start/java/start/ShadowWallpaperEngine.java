package start;

import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part that Robolectric lacks: the system attaches a wallpaper engine through its window
 * manager, which Robolectric does not run, and an unattached engine can't say whether it is a
 * preview. This shadow holds that flag, set as the wallpaper chooser (preview) or the home screen
 * (live) would.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {
    /**
     * False until setPreview is called, so an engine reads as not a preview by default.
     */
    private boolean preview;

    @Implementation
    protected boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }
}
