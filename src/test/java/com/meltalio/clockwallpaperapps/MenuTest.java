/*
 * Tests MenuFragment inside MainActivity's menuContainer: the icon toggle, how the menu behaves
 * across recreation, the row texts of its ExpandableListView and the intent or toast each row
 * produces. openMenu clicks imgMenu and idles the looper. tapRow clicks a row by flat list
 * position. The icon is checked by the drawable resource it was created from: ic_close while open,
 * ic_menu while closed.
 */
package com.meltalio.clockwallpaperapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltalio.clockwallpaperwithdate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ads.MenuFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

    private static int icon(MainActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.imgMenu)).getDrawable()).getCreatedFromResId();
    }

    private static MenuFragment menu(MainActivity activity) {
        return (MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menuContainer);
    }

    /** The menu's exit animation keeps the fragment until it has run; removing is closed. */
    private static boolean closed(MainActivity activity) {
        return menu(activity) == null || menu(activity).isRemoving();
    }

    private static MainActivity openMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.imgMenu).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void tapRow(MainActivity activity, int row) {
        ExpandableListView list = menu(activity).getView().findViewById(R.id.expandableList);
        // Row is passed as both position and id. Flat positions equal group indices only while
        // earlier groups are collapsed, as they are in every tap here.
        list.performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void menuIconOpensAndClosesTheMenu() {
        MainActivity activity = openMenu();
        assertNotNull(menu(activity));
        assertEquals(R.drawable.ic_close, icon(activity));

        activity.findViewById(R.id.imgMenu).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(closed(activity));
        assertEquals(R.drawable.ic_menu, icon(activity));
    }

    @Test
    public void openMenuSurvivesRecreationAndStillCloses() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.imgMenu).performClick();
        ShadowLooper.idleMainLooper();

        // After recreation the restored fragment must still be found and the icon must read
        // ic_close. Back must close the menu, not finish the activity.
        MainActivity activity = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(menu(activity));
        assertEquals(R.drawable.ic_close, icon(activity));

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(closed(activity));
        assertEquals(R.drawable.ic_menu, icon(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rowsShowTheirTextsInOrder() {
        MainActivity activity = openMenu();
        ExpandableListView list = menu(activity).getView().findViewById(R.id.expandableList);
        // Six groups in this order. Each group is a kotlin Pair whose second value is the
        // displayed title.
        int[] titles = {R.string.title_set_wallpaper, R.string.permissions, R.string.privacy_policy,
                R.string.legal_notice, R.string.share, R.string.moreapps};
        assertEquals(titles.length, list.getExpandableListAdapter().getGroupCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(activity.getString(titles[i]), ((kotlin.Pair<?, ?>) list.getExpandableListAdapter().getGroup(i)).getSecond());
        }
        tapRow(activity, 0);
        assertTrue(list.isGroupExpanded(0));
        String howTo = (String) list.getExpandableListAdapter().getChild(0, 0);
        // The how-to child carries "<br>" line breaks as markup. The privacy row, group 2, has no
        // children because it opens a link instead.
        assertTrue(howTo.contains("<br>"));
        assertTrue(((String) list.getExpandableListAdapter().getChild(1, 0)).contains(activity.getString(R.string.permission_set_wallpaper)));
        assertTrue(((String) list.getExpandableListAdapter().getChild(3, 0)).contains(activity.getString(R.string.wallpaper_licence_1)));
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(2));
    }

    @Test
    public void privacyRowOpensTheLinkOrShowsTheError() {
        MainActivity activity = openMenu();
        // Nothing handles an https VIEW yet, so the privacy row must show the error toast and
        // start nothing.
        tapRow(activity, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());

        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addDataScheme("https");
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        // A component declaring VIEW with the https scheme and the DEFAULT category lets the
        // implicit intent resolve, so the second tap starts it.
        ComponentName component = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, browser);
        tapRow(activity, 2);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https", opened.getData().getScheme());
    }

    @Test
    public void shareRowSharesTheStoreLink() {
        MainActivity activity = openMenu();
        tapRow(activity, 4);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT. Its text must hold the
        // store link with this package's id.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));
    }

    @Test
    public void moreAppsRowOpensTheStoreOrShowsTheError() {
        MainActivity activity = openMenu();
        // Without a resolvable https VIEW, more apps shows the error toast. After the same kind of
        // component is registered, it starts a VIEW intent.
        tapRow(activity, 5);
        assertEquals(activity.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());

        ComponentName store = new ComponentName("org.example.store", "org.example.store.Store");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, filter);
        tapRow(activity, 5);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
