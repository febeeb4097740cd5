/*
 * Main screen that lists bundled wallpapers with ad slots, lets the user pick an image from
 * storage, and sends the chosen image URI to BackgroundFilterActivity. onCreate inflates the
 * binding, opens the shared ".v2.playerprefs" preferences and sets appContext before it builds the
 * list, because both the list setup and openBackgroundFilter need those fields. A tap on a list
 * item and a picked image both end in openBackgroundFilter, which saves the URI and starts the
 * filter screen. A connectivity receiver, registered in onCreate and removed in onDestroy, reloads
 * ads when the network comes back.
 */
package com.meltalio.clockwallpaperapps;

import app.adapter.WallpaperAdapter;
import app.databinding.MainBinding;
import app.misc.AppUtils;

import ads.AdFetcher;
import ads.ConnectivityListener;
import ads.ConnectivityReceiver;
import ads.IconResIds;
import ads.ResourceUri;
import ads.StoragePermissionsKt;

import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;

import permissions.dispatcher.PermissionRequest;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.meltalio.clockwallpaperwithdate.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MainActivity extends MenuFragmentActivity implements ConnectivityListener {
    private MainBinding activityBinding;
    private ConnectivityReceiver connectivityReceiver;
    private SharedPreferences sharedPref;
    private ResourceUri selectedWallpaper;
    /**
     * Registered in the constructor because an AndroidX result launcher must be registered before
     * the activity reaches STARTED.
     */
    private final ActivityResultLauncher<String> imagePickerLauncher;
    private Context    appContext;
    /**
     * Loop bound for the drawables wallpaper_1 through wallpaper_5.
     */
    private final int wallpaperCount = 5;
    private WallpaperAdapter wallpaperListAdapter;
    /**
     * Views already found, keyed by view id; filled by findCachedView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public MainActivity() {
        super();
        final MainActivity activity = this;
        // The picker result goes to onImagePicked, which ignores a null uri, as when the pick is
        // cancelled.
        final ActivityResultLauncher<String> contractResult = this.registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> MainActivity.onImagePicked(activity, uri));

        Intrinsics.checkNotNullExpressionValue(contractResult, "registerForActivityResul\u2026        }\n        }\n    }");
        this.imagePickerLauncher = contractResult;

    }

    /**
     * Builds the adapter's data: one ResourceUri per drawable found by name, then two ad
     * placeholders. It reads appContext and activityBinding, which throw if unset, so onCreate
     * must call it after setting both.
     */
    private final void setupWallpaperList() {
        ArrayList dataSet = new ArrayList();

        int iterator = 1;
        int i = this.wallpaperCount;
        if (iterator <= i) {
            while (true) {
                int it = iterator;
                // getIdentifier returns 0 when no drawable has that name; the item is still added
                // with that id.
                int resourceId = this.getResources().getIdentifier("wallpaper_" + it, "drawable", this.getPackageName());
                dataSet.add(new ResourceUri(resourceId));
                if (iterator == i) {
                    break;
                }

                ++iterator;
            }
        }

        // Ad slots between the wallpapers
        dataSet.add(3, new WallpaperAdapter.AdPlaceholder());
        // Traced: after the first insert the list is W1 W2 W3 Ad W4 W5 (six items), so index 6
        // equals the size and the second ad goes at the end, giving W1 W2 W3 Ad W4 W5 Ad.
        dataSet.add(6, new WallpaperAdapter.AdPlaceholder());
        Context context = this.appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }

        WallpaperAdapter.WallpaperClickListener clickListener = new WallpaperAdapter.WallpaperClickListener() {
            @Override
            public void onPickImage() {
                // An interstitial is loaded before the picker flow, which may first ask for
                // storage permission.
                AdFetcher.INSTANCE.loadInterstitial();
                StoragePermissionsKt.launchImagePickerWithPermissionCheck(MainActivity.this);
            }

            @Override
            public void onWallpaperClick(int position) {
                AdFetcher.INSTANCE.loadInterstitial();
                WallpaperAdapter adapter = MainActivity.this.wallpaperListAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("wallpaperListAdapter");
                }

                // The chosen item is kept in selectedWallpaper and turned into a URI string with
                // this activity as context.
                MainActivity.this.selectedWallpaper = adapter.getWallpaperAt(position);
                MainActivity activity = MainActivity.this;
                ResourceUri wallpaper = activity.selectedWallpaper;
                activity.openBackgroundFilter(String.valueOf(wallpaper != null ? wallpaper.toUri(MainActivity.this) : null));
            }
        };
        this.wallpaperListAdapter = new WallpaperAdapter(context, dataSet, clickListener);
        // A tablet gets two columns and other devices one.
        int spanCount = this.getResources().getBoolean(R.bool.isTablet) ? 2 : 1;
        MainBinding layoutBinding = this.activityBinding;
        if (layoutBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
        }

        // Vertical staggered grid using the span count chosen above.
        layoutBinding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
        MainBinding listBinding = this.activityBinding;
        if (listBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
        }

        RecyclerView recyclerView = listBinding.recyclerView;
        WallpaperAdapter adapter = this.wallpaperListAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wallpaperListAdapter");
        }

        recyclerView.setAdapter(adapter);
    }

    /**
     * Toggles the menu: opens the menu fragment in menuContainer, anchored to the menu icon, when
     * the menu is closed, and closes it otherwise.
     */
    private static final void onMenuClick(MainActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (!activity.isMenuOpen()) {
            ImageView imgMenu = (ImageView) activity.findCachedView(IconResIds.IMG_MENU);
            Intrinsics.checkNotNullExpressionValue(imgMenu, "imgMenu");
            activity.openFragment(R.id.menuContainer, imgMenu);
        } else {
            activity.closeMenu();
        }

    }

    private static final void onImagePicked(MainActivity activity, Uri uri) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (uri != null) {
            try {
                File file = new File(activity.getCacheDir(), "tmpImage");
                InputStream stream = activity.getContentResolver().openInputStream(uri);
                if (stream != null) {
                    Intrinsics.checkNotNullExpressionValue(stream, "openInputStream(uri)");
                    try (InputStream input = stream; FileOutputStream output = new FileOutputStream(file)) {
                        // The copy uses an 8 KB buffer; both streams are closed after it.
                        ByteStreamsKt.copyTo(input, output, 8192);
                    }
                }

                Uri intentUri = Uri.fromFile(file);
                Intrinsics.checkNotNullExpressionValue(intentUri, "fromFile(this)");
                activity.openBackgroundFilter(intentUri.toString());
            } catch (Exception e) {
                activity.showErrorOnUiThread(e);
            }
        }

    }

    /**
     * Does nothing for a null uri. Otherwise it puts the URI into the intent and the shared
     * preferences under the same key, "wallpaper_uri_as_string", then starts
     * BackgroundFilterActivity.
     */
    public final void openBackgroundFilter(String uri) {
        if (uri != null) {
            Context context = this.appContext;

            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
            }

            Intent intent = new Intent(context, BackgroundFilterActivity.class);
            // CLEAR_TOP reuses an existing filter activity instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("wallpaper_uri_as_string", uri);
            SharedPreferences preferences = this.sharedPref;
            if (preferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
            }

            // apply() writes asynchronously, so the activity starts without waiting for the disk
            // write.
            preferences.edit().putString("wallpaper_uri_as_string", uri).apply();
            this.startActivity(intent);
        }

    }
    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Only a reconnect does work: the banner reloads into the cached placeholder and native
        // ads are requested. A disconnect is ignored.
        if (isConnected) {
            AdFetcher adFetcher = AdFetcher.INSTANCE;
            final FrameLayout placeholder = (FrameLayout) this.findCachedView(IconResIds.AD_PLACEHOLDER);
            Intrinsics.checkNotNullExpressionValue(placeholder, "adPlaceholder");
            Context context = this;
            adFetcher.loadBanner(placeholder, context);
            adFetcher.loadNativeAds(this, null);
        }

    }

    @Override
    public void onBackPressed() {
        // An open menu is closed first; otherwise the app-exit hook runs after the default back
        // handling and the activity finishes.
        if (isMenuOpen())
            closeMenu();
        else { super.onBackPressed();
            BaseApplication.Companion.onAppExit();
            finish(); }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);
        MainBinding inflated = MainBinding.inflate(this.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
        this.activityBinding = inflated;
        MainBinding binding = this.activityBinding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
        }

        this.setContentView(binding.getRoot());
        // This is the same ".v2.playerprefs" file that the wallpaper service opens, in
        // MODE_MULTI_PROCESS. The two processes share it, so the names must match.
        SharedPreferences sp = this.getSharedPreferences(this.getPackageName() + ".v2.playerprefs", Context.MODE_MULTI_PROCESS);
        Intrinsics.checkNotNullExpressionValue(sp, "this.getSharedPreference\u2026ntext.MODE_MULTI_PROCESS)");
        this.sharedPref = sp;
        ImageView menuIcon = (ImageView) this.findCachedView(IconResIds.IMG_MENU);
        Intrinsics.checkNotNullExpressionValue(menuIcon, "imgMenu");
        // Looked up through findCachedView, so the icon is cached for the click listener set
        // below.
        this.updateMenuIcon(menuIcon);
        this.setSupportActionBar((Toolbar) this.findCachedView(IconResIds.TOOLBAR));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Must be set before setupWallpaperList, which throws on a null appContext.
        this.appContext = this;
        AdFetcher adFetcher = AdFetcher.INSTANCE;
        adFetcher.loadInterstitial();
        this.setupWallpaperList();
        final MainActivity activity = this;
        ((ImageView) this.findCachedView(IconResIds.IMG_MENU)).setOnClickListener((view) -> onMenuClick(activity, view));
        MainBinding adBinding = this.activityBinding;
        if (adBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
        }

        FrameLayout placeholderLayout = adBinding.adPlaceholder;
        Intrinsics.checkNotNullExpressionValue(placeholderLayout, "activityBinding.adPlaceholder");
        // The first banner load; onConnectivityChanged repeats it when connectivity returns.
        adFetcher.loadBanner(placeholderLayout, this);
        this.connectivityReceiver = new ConnectivityReceiver(this);
        // Listens for CONNECTIVITY_ACTION broadcasts; the receiver calls back
        // onConnectivityChanged, and onDestroy unregisters it.
        this.registerReceiver(this.connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.connectivityReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and grant results to the same storage-permission helper that
        // launchImagePickerWithPermissionCheck comes from.
        StoragePermissionsKt.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public final void showStoragePermissionDenied() {
        Toast.makeText(this, R.string.permission_storage_denied, Toast.LENGTH_SHORT).show();
    }

    public final void showStoragePermissionNeverAskAgain() {
        Toast.makeText(this, R.string.permission_storage_never_ask_again, Toast.LENGTH_SHORT).show();
    }

    public final void launchImagePicker() {
        // GetContent restricted to any image MIME type.
        this.imagePickerLauncher.launch("image/*");
    }

    public final void showPermissionRationale(PermissionRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        // Shows the storage rationale; the request passed in lets the user's answer resume or
        // cancel the permission flow.
        AppUtils.INSTANCE.showRationale(R.string.permission_storage_rationale, request, this);
    }

    /**
     * Looks in viewCache first and falls back to findViewById, storing only views that were found.
     * A missing id is not cached, so each later call searches again and returns null until the
     * view exists.
     */
    @Override
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                cache.put(id, view);
            } else {
                view = null;
            }
        }
        return view;
    }
}
