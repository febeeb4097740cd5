/*
 * Fragment that shows the app name and version above an expandable menu of six groups, each a
 * drawable id and a title, with HTML-style child text for some groups. onCreateView calls initData
 * to build headerItems and childItems before it constructs the MenuExpandableAdapter, so both
 * collections exist when the adapter receives them. Group clicks at positions 2, 4 and 5 open the
 * privacy link, share the app or open more apps through AppUtils. onAttach requires the host
 * context to implement OnFragmentInteractionListener. The Companion's newInstance passes two
 * optional strings through the arguments bundle that onCreate reads back.
 */
package ads;

import app.adapter.MenuExpandableAdapter;
import app.misc.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import kotlin.Pair;

import com.meltalio.clockwallpaperwithdate.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

public final class MenuFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach, so it refers to the host only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener listener;

    /**
     * Read from the arguments bundle in onCreate; both stay null when no bundle was set, and each
     * is null when its key is absent.
     */
    @Nullable private String paramOne;
    @Nullable private String paramTwo;
    /**
     * Cleared in onDestroyView so that cached views do not outlive the fragment's view.
     */
    @NotNull public Map<Integer, View> viewCache;
    /**
     * Ordered pairs of drawable id and title; a pair's list position is the groupPosition matched
     * in the click switch, so reordering initData changes which group triggers which action.
     */
    @NotNull private ArrayList<Pair<Integer, String>> headerItems;
    /**
     * Maps each group title to its child strings; because it is keyed by title, two groups with
     * equal titles would share one entry.
     */
    @NotNull private HashMap<String, ArrayList<String>> childItems;
    @NotNull private ExpandableListAdapter adapter;
    @NotNull private ExpandableListView expandableList;
    @NotNull public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "MENU_FRAGMENT";

    public MenuFragment() {
        viewCache = new LinkedHashMap<>();
    }

    public static final String getArgParam1() {
        return ARG_PARAM1;
    }

    public static final String getArgParam2() {
        return ARG_PARAM2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is checked first because requireArguments throws IllegalStateException when
        // no bundle was set.
        if (this.getArguments() != null) {
            this.paramOne = requireArguments().getString(ARG_PARAM1);
            this.paramTwo = requireArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    @NotNull public View onCreateView(@NotNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                            @Nullable final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View fragmentView = inflater.inflate(R.layout.fragment_menu, container, false);
        Intrinsics.checkNotNullExpressionValue(fragmentView, "inflater.inflate(R.layou\u2026t_menu, container, false)");
        final TextView txtAppName = fragmentView.findViewById(R.id.txtAppName);
        final TextView txtAppVersion = fragmentView.findViewById(R.id.txtAppVersion);
        txtAppName.setText(this.getString(R.string.app_name));
        // The version label is a fixed string here, not read from the package info.
        txtAppVersion.setText("2.0");
        // Must run before the adapter is built, because it creates the headerItems and childItems
        // that the adapter constructor receives.
        this.initData();

        // Create adapter
        adapter = new MenuExpandableAdapter(this.getContext(), headerItems, childItems);
        View listView = fragmentView.findViewById(R.id.expandableList);
        Intrinsics.checkNotNullExpressionValue(listView, "fragmentView.findViewById(R.id.expandableList)");
        expandableList = (ExpandableListView)listView;

        // Configure and set adapter to expandable list view
        expandableList.setAdapter(adapter);
        // groupPosition indexes headerItems in initData order: 2 is the privacy policy, 4 is share
        // and 5 is more apps, while 0, 1 and 3 fall to default and only expand or collapse. The
        // listener returns false for every position.
        expandableList.setOnGroupClickListener((parent, v, groupPosition, id) -> {

            // Perform task on group click
            switch(groupPosition) {
                case 2: {
                    // Open Privacy link in Web Browser

                    try {
                        final Uri uri = Uri.parse("https://clockapp.example/homepage/privacy-policy/");
                        Intrinsics.checkNotNullExpressionValue(uri, "parse(Utils.PRIVACY_POLICY_URL)");
                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // getActivity may be null if the fragment is detached when the click
                        // arrives; packageManager is then null and the error toast branch runs.
                        final Context activityContext = this.getActivity();
                        final PackageManager packageManager =
                                activityContext != null ? activityContext.getPackageManager() : null;
                        // resolveActivity returns null when no installed app can view the URL, so
                        // startActivity is called only when something can handle the intent.
                        if (packageManager != null && intent.resolveActivity(packageManager) != null) {
                            this.startActivity(intent);
                        } else {
                            final CharSequence text = this.getString(R.string.error_msg);
                            Toast.makeText(this.getContext(), text, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        final CharSequence text = this.getString(R.string.error_msg);
                        Toast.makeText(this.getContext(), text, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 4: {
                    // Share application

                    final AppUtils appUtils = AppUtils.INSTANCE;
                    final String appName = this.getString(R.string.app_name);
                    Intrinsics.checkNotNullExpressionValue(appName, "getString(R.string.app_name)");
                    final Context context = this.getContext();
                    // packageName is null when the fragment has no context, and it is passed to
                    // getAppLink as is.
                    final String packageName = context != null ? context.getPackageName() : null;
                    appUtils.shareApp(appName, appUtils.getAppLink(packageName), this.getContext());
                    break;
                }
                case 5: {
                    // Open More Apps Page
                    AppUtils.INSTANCE.openMoreApps(this.getContext());
                    break;
                }
                default: {
                    break;
                }
            }

            // Return false to keep the default group click handling
            return false;
        });

        // Return Root view
        return fragmentView;
    }

    @Override
    public void onAttach(@NotNull final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // A host that does not implement the interface fails fast with a RuntimeException during
        // attach.
        if (context instanceof OnFragmentInteractionListener) {
            this.listener = (OnFragmentInteractionListener)context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference on detach keeps the fragment from holding on to its former
        // activity.
        this.listener = null;
    }

    /**
     * Rebuilds both collections from string resources on every call, so each new view gets fresh
     * lists in the current locale. It needs an attached context because getString and getResources
     * throw without one.
     */
    private final void initData() {
        headerItems = new ArrayList<>();
        childItems = new HashMap<>();
        // The insertion order of these six adds fixes group positions 0 to 5, which the click
        // listener relies on.
        headerItems.add(new Pair<Integer, String>(
                R.drawable.ic_photo, this.getString(
                R.string.title_set_wallpaper)));
        headerItems.add(new Pair<Integer, String>(
                R.drawable.ic_key, this.getString(
                R.string.permissions)));
        headerItems.add(new Pair<Integer, String>(
                R.drawable.ic_lock, this.getString(
                R.string.privacy_policy)));
        headerItems.add(new Pair<Integer, String>(
                R.drawable.ic_legal, this.getString(
                R.string.legal_notice)));
        headerItems.add(new Pair<Integer, String>(
                R.drawable.ic_share, this.getString(
                R.string.share)));
        headerItems.add(new Pair<Integer, String>(
                R.drawable.ic_more_apps, this.getString(
                R.string.moreapps)));

        // Adding child data

        // Child data for first group
        final ArrayList<String> howToItems = new ArrayList<>();
        String text = this.getResources().getString(R.string.how_to_set_wallpaper);
        Intrinsics.checkNotNullExpressionValue(text, "resources.getString(R.string.how_to_set_wallpaper)");
        // Newlines become <br> to match the HTML-style markup used in the other child strings;
        // ignoreCase false makes the replacement match only the exact newline character.
        howToItems.add(StringsKt.replace(text, "\n", "<br>", false));

        // Child data for second group
        final ArrayList<String> permissionItems = new ArrayList<>();
        // Builds one HTML-style block: a bold heading, then each permission as a '-&nbsp;' bullet
        // title followed by its description on the next line. The three network entries all reuse
        // the permission_network description.
        text = "<b>" + this.getString(R.string.other) + "</b><br>" +
                "-&nbsp;" + this.getString(R.string.permission_network_receive_data_title) + "<br>"
                + this.getString(R.string.permission_network) +
                "<br>-&nbsp;" + this.getString(R.string.permission_network_connections_title) + "<br>"
                + this.getString(R.string.permission_network) +
                "<br>-&nbsp;" + this.getString(R.string.permission_network_access_title) + "<br>"
                + this.getString(R.string.permission_network) +
                "<br>-&nbsp;" + this.getString(R.string.permission_set_wallpaper_title) + "<br>"
                + this.getString(R.string.permission_set_wallpaper);
        permissionItems.add(text);

        // Child data for third group
        final ArrayList<String> privacyPolicyItems = new ArrayList<>();

        // Child data for fourth group
        final ArrayList<String> legalNoticeItems = new ArrayList<>();

        // Child data for share group
        final ArrayList<String> shareItems = new ArrayList<>();

        // Child data for more apps group
        final ArrayList<String> moreApps = new ArrayList<>();

        // Child data for legal notice group
        text = this.getString(R.string.wallpaper_licence_1) +
                "<br><br>" + this.getString(
                R.string.wallpaper_licence_2);
        // The two licence strings are joined by a blank line and stored as the single child of the
        // legal notice group.
        legalNoticeItems.add(text);

        // Put all child data into the map
        childItems.put(headerItems.get(0).getSecond(), howToItems);
        childItems.put(headerItems.get(1).getSecond(), permissionItems);
        childItems.put(headerItems.get(2).getSecond(), privacyPolicyItems);
        childItems.put(headerItems.get(3).getSecond(), legalNoticeItems);
        childItems.put(headerItems.get(4).getSecond(), shareItems);
        childItems.put(headerItems.get(5).getSecond(), moreApps);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViews();
    }

    public void clearViews() {
        this.viewCache.clear();
    }

    /**
     * Has no methods; onAttach uses it only as a type check on the host context.
     */
    public interface OnFragmentInteractionListener {
    }

    public static final class Companion {
        @NotNull
        public final MenuFragment newInstance(@Nullable final String param1, @Nullable final String param2) {
            final MenuFragment fragment = new MenuFragment();
            final Bundle args = new Bundle();
            // Uses the same keys that onCreate reads, so the writer and the reader of the bundle
            // agree.
            args.putString(MenuFragment.getArgParam1(), param1);
            args.putString(MenuFragment.getArgParam2(), param2);
            // Params go in the arguments bundle so onCreate can read them back when the fragment is
            // recreated.
            fragment.setArguments(args);
            return fragment;
        }

        private Companion() {
        }

        /**
         * Takes a marker argument it ignores and delegates to the private constructor; the static
         * companion field is created through it.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
