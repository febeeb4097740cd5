/*
 * Checks MainActivity's gallery, image picking, storage-permission flow, banner reloads on
 * connectivity changes and back handling, using Robolectric with native graphics. Tests launch the
 * activity through setup and idle the main looper so that posted work has run before any
 * assertion. holderAt forces a layout pass so the RecyclerView binds the holder at a chosen
 * adapter position. Permission and picker results are fed back through the activity shadow.
 * Assertions read started intents, toasts, dialogs and the ".v2.playerprefs" shared preferences.
 */
package com.meltalio.clockwallpaperapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.meltalio.clockwallpaperwithdate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import app.adapter.WallpaperAdapter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Idling after setup runs the callbacks the activity posted while starting, such as the list
     * and banner setup.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Scrolling alone only requests a layout; the explicit measure and layout at 1080x1920 bind
     * the views now, so the holder lookup finds the item instead of returning null.
     */
    private static RecyclerView.ViewHolder holderAt(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void galleryShowsWallpapersTheAdSlotAndThePickTileLast() throws Exception {
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Seven items: wallpaper tiles at positions 0, 1, 2, 4 and 5, the ad slot at 3 with its
        // card hidden, and the pick tile last at 6.
        assertEquals(7, list.getAdapter().getItemCount());
        for (int position : new int[] {0, 1, 2, 4, 5}) {
            assertTrue(holderAt(activity, position) instanceof WallpaperAdapter.WallpaperViewHolder);
        }
        assertEquals(View.GONE, holderAt(activity, 3).itemView.findViewById(R.id.cardView).getVisibility());
        assertTrue(holderAt(activity, 6) instanceof WallpaperAdapter.PickImageViewHolder);

        ImageView thumbnail = holderAt(activity, 0).itemView.findViewById(R.id.wallpaper_thum);
        // The thumbnail arrives asynchronously. The loop polls at most 1000 times with a 10 ms
        // sleep, about 10 seconds, and idles the looper each round so the posted result can set
        // the drawable.
        for (int i = 0; i < 1000 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(thumbnail.getDrawable());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsTwoColumns() {
        RecyclerView list = start().findViewById(R.id.recyclerView);
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test
    public void tappingAWallpaperOpensTheFilterWithItsUri() {
        MainActivity activity = start();
        holderAt(activity, 1).itemView.findViewById(R.id.wallpaper_thum).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Adapter position 1 is expected to open the drawable named wallpaper_2. The URI is built
        // from that drawable's resource id under the app package.
        String uri = "android.resource://" + activity.getPackageName() + "/"
                + activity.getResources().getIdentifier("wallpaper_2", "drawable", activity.getPackageName());
        assertEquals(BackgroundFilterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(uri, intent.getStringExtra("wallpaper_uri_as_string"));
        // Besides starting the filter with CLEAR_TOP, the tap stores the same URI under the same
        // key in the player preferences file.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(uri, activity.getSharedPreferences(activity.getPackageName() + ".v2.playerprefs", 0)
                .getString("wallpaper_uri_as_string", null));
    }

    @Test
    public void pickTileOpensThePickerWhenStorageIsGrantedAndCopiesThePick() throws Exception {
        MainActivity activity = start();
        // The permission is granted first, so the pick tile opens the picker directly rather than
        // asking for storage access.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        holderAt(activity, 6).itemView.performClick();

        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri picked = Uri.parse("content://media/external/images/1");
        // Registering a stream gives the content resolver bytes for the picked URI. The activity
        // must copy them to cacheDir/tmpImage and pass that file's URI on to the filter.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));

        File copy = new File(activity.getCacheDir(), "tmpImage");
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackgroundFilterActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals(Uri.fromFile(copy).toString(), filter.getStringExtra("wallpaper_uri_as_string"));
    }

    @Test
    public void anUnreadablePickShowsTheErrorToast() {
        MainActivity activity = start();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.launchImagePicker();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/404")));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storagePermissionRationaleAsksOrCancels() {
        MainActivity activity = start();
        // With a rationale required, the pick tile first shows an AlertDialog. Its positive button
        // requests READ_EXTERNAL_STORAGE and its negative button shows the denied toast.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_EXTERNAL_STORAGE, true);
        holderAt(activity, 6).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        holderAt(activity, 6).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.permission_storage_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storagePermissionResultsOpenThePickerOrExplain() {
        MainActivity activity = start();
        holderAt(activity, 6).itemView.performClick();
        // The storage request is made with request code 0, which the results below reuse.
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

        // A denial while no rationale is due gives the "never ask again" toast. The same denial
        // with a rationale due gives the plain denied toast. A grant opens the picker.
        activity.onRequestPermissionsResult(0, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_storage_never_ask_again), ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], true);
        activity.onRequestPermissionsResult(0, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_storage_denied), ShadowToast.getTextOfLatestToast());

        activity.onRequestPermissionsResult(0, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void connectivityBroadcastReloadsTheBannerOnlyWhenOnline() {
        MainActivity activity = start();
        FrameLayout placeholder = activity.findViewById(R.id.adPlaceholder);
        // The current child count is the baseline: an online broadcast adds one banner view, and
        // the offline broadcast afterwards adds none.
        int banners = placeholder.getChildCount();

        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(banners + 1, placeholder.getChildCount());

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is treated as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(banners + 1, placeholder.getChildCount());
    }

    @Test
    public void backClosesTheMenuFirstThenLeaves() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // While the menu is open, the first back press only closes it; the second one finishes the
        // activity.
        activity.findViewById(R.id.imgMenu).performClick();
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
