/*
 * Shows and hides a MenuFragment inside a container view picked by the caller, and keeps a
 * menu/close icon in step with it. openFragment stores the container id and sets menuOpen, which
 * closeMenu, onBackPressed and updateMenuIcon then read; both values go into the saved state and
 * come back in onCreate. Views are looked up through a map-backed cache. Errors from background
 * work can be sent to Crashlytics and shown as a toast on the UI thread.
 */
package com.meltalio.clockwallpaperapps;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meltalio.clockwallpaperwithdate.R;

import ads.IconResIds;
import ads.MenuFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class MenuFragmentActivity extends androidx.appcompat.app.AppCompatActivity implements MenuFragment.OnFragmentInteractionListener {
    /**
     * Bundle keys for menuOpen and fragmentContainerId; onCreate reads back the same pair that
     * onSaveInstanceState writes.
     */
    private static final String STATE_KEY = "state_of_fragment";
    private static final String CONTAINER_KEY = "fragment_container_id";
    public static final Companion Companion = new Companion(null);
    /**
     * Id of the view the menu fragment was added to. It is zero until openFragment runs or state
     * is restored, and closeMenu finds the fragment by it.
     */
    private int fragmentContainerId;
    private boolean menuOpen;
    /**
     * Holds views by id for findCachedView; only lookups that found a view are stored.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Reached through showErrorOnUiThread, so the toast is made on the UI thread. The exception is
     * recorded with Crashlytics first, then error_msg is shown briefly.
     */
    private static final void recordAndShowError(Throwable th, MenuFragmentActivity menuFragmentActivity) {
        Intrinsics.checkNotNullParameter(th, "$throwable");
        Intrinsics.checkNotNullParameter(menuFragmentActivity, "this$0");
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(th);
        Toast.makeText(menuFragmentActivity, menuFragmentActivity.getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Back only closes an open menu; with the menu closed the press is ignored, because
        // super.onBackPressed is not called.
        if (this.menuOpen) {
            closeMenu();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // menuOpen and fragmentContainerId are restored, so closeMenu finds the restored fragment.
        if (savedInstanceState != null) {
            this.menuOpen = savedInstanceState.getBoolean(STATE_KEY);
            this.fragmentContainerId = savedInstanceState.getInt(CONTAINER_KEY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_KEY, this.menuOpen);
        outState.putInt(CONTAINER_KEY, this.fragmentContainerId);
    }

    /**
     * Removes the fragment only if the one in the stored container is a MenuFragment. menuOpen is
     * cleared in every case, so the flag is reset even when nothing was removed.
     */
    protected final void closeMenu() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        Fragment fragment = supportFragmentManager.findFragmentById(this.fragmentContainerId);
        MenuFragment menuFragment = fragment instanceof MenuFragment ? (MenuFragment) fragment : null;
        if (menuFragment != null) {
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            Intrinsics.checkNotNullExpressionValue(beginTransaction, "fragmentManager.beginTransaction()");
            beginTransaction.setCustomAnimations(R.anim.slide_down, R.anim.slide_up);
            beginTransaction.remove(menuFragment).commit();
            // The icon is looked up by IconResIds.IMG_MENU through the view cache. When that
            // view is missing, the icon is left unchanged.
            ImageView imageView = (ImageView) findCachedView(IconResIds.IMG_MENU);
            if (imageView != null) {
                imageView.setImageResource(R.drawable.ic_menu);
            }
        }
        this.menuOpen = false;
    }

    /**
     * Adds a new MenuFragment to container id with the same slide animations as closeMenu, records
     * id for closeMenu, and switches the button to the close icon.
     */
    protected final void openFragment(int id, ImageView imgMenu) {
        Intrinsics.checkNotNullParameter(imgMenu, "imgMenu");
        this.fragmentContainerId = id;
        MenuFragment newInstance = MenuFragment.companion.newInstance("param1", "param2");
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(beginTransaction, "fragmentManager.beginTransaction()");
        beginTransaction.setCustomAnimations(R.anim.slide_down, R.anim.slide_up);
        beginTransaction.add(id, newInstance).addToBackStack(null).commit();
        imgMenu.setImageResource(R.drawable.ic_close);
        this.menuOpen = true;
    }

    /**
     * Re-applies the icon from menuOpen, for example after recreation, when the view is new but
     * the flag was restored in onCreate.
     */
    protected final void updateMenuIcon(ImageView imgMenu) {
        Intrinsics.checkNotNullParameter(imgMenu, "imgMenu");
        if (this.menuOpen) {
            imgMenu.setImageResource(R.drawable.ic_close);
        } else {
            imgMenu.setImageResource(R.drawable.ic_menu);
        }
    }

    /**
     * Returns the cached view for id i, or else calls findViewById and caches a hit. A miss
     * returns null and is not cached, so a later call tries the lookup again.
     */
    public View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById != null) {
                map.put(Integer.valueOf(i), findViewById);
                return findViewById;
            }
            return null;
        }
        return view;
    }

    protected final boolean isMenuOpen() {
        return this.menuOpen;
    }

    /**
     * May be called from any thread: runOnUiThread posts the work to the main thread, or runs it
     * at once when already there.
     */
    protected final void showErrorOnUiThread(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        final MenuFragmentActivity menuFragmentActivity = this;
        menuFragmentActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                MenuFragmentActivity.recordAndShowError(throwable, menuFragmentActivity);
            }
        });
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
