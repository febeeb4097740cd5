/*
 * Tests the ad helpers under Robolectric. The tests build NativeAd and InterstitialAd objects
 * themselves and choose what the next native load returns with AdLoader.serveForTest. AdFetcher is
 * one process-wide object, so setUp clears what earlier tests left in it. Each load reports back
 * through the main looper, which the tests run for a second before checking. The interstitial test
 * also drives the return counter in AppUtils to show that AdFetcher's decision depends on it.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.meltalio.clockwallpaperapps.MainActivity;
import com.meltalio.clockwallpaperwithdate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.misc.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;
    private final List<Boolean> completions = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the held interstitial, then runs a native load with nothing queued so no earlier
        // batch survives into this test.
        AdFetcher.INSTANCE.setInterstitialAd(null);
        AdFetcher.INSTANCE.loadNativeAds(activity, null);
        // Load results arrive through the main looper, so it is run before the test starts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static NativeAd ad(String headline) {
        // Only the headline is set, and the other seven fields are null.
        return new NativeAd(headline, null, null, null, null, null, null, null);
    }

    @Test
    public void bannerReservesItsHeightAndGivesItBackWhenNoneIsServed() {
        FrameLayout container = new FrameLayout(activity);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Before any response the container already holds one child and a 50 dp height, truncated
        // to whole pixels, so the layout does not jump when a banner arrives.
        AdFetcher.INSTANCE.loadBanner(container, activity);
        assertEquals(1, container.getChildCount());
        assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density), container.getLayoutParams().height);

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // With no banner served, the reserved height goes back to wrap_content.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, container.getLayoutParams().height);
    }

    @Test
    public void oneInterstitialIsHeldAndShownOnlyOnEvenReturns() {
        InterstitialAd held = new InterstitialAd();
        AdFetcher.INSTANCE.setInterstitialAd(held);
        // A load while an ad is held keeps that same object instead of replacing it.
        AdFetcher.INSTANCE.loadInterstitial();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertSame(held, AdFetcher.INSTANCE.getInterstitialAd());

        // Trace: with the counter at 0 the ad shows, at 1 it does not, and at 2 it shows again.
        assertTrue(AdFetcher.INSTANCE.showInterstitialIfNeeded(activity));
        AppUtils.INSTANCE.onBeforeInterstitial(activity);
        assertFalse(AdFetcher.INSTANCE.showInterstitialIfNeeded(activity));
        AppUtils.INSTANCE.onBeforeInterstitial(activity);
        assertEquals(2, AppUtils.INSTANCE.getNoOfGetBackToMainActivity(activity));
        assertTrue(AdFetcher.INSTANCE.showInterstitialIfNeeded(activity));

        AdFetcher.INSTANCE.setInterstitialAd(null);
        // With nothing held, a load still leaves none, and nothing is shown even though the
        // counter is even.
        AdFetcher.INSTANCE.loadInterstitial();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(AdFetcher.INSTANCE.getInterstitialAd());
        assertFalse(AdFetcher.INSTANCE.showInterstitialIfNeeded(activity));
    }

    @Test
    public void nativeAdsOfABatchAreHandedOutInTurn() {
        NativeAd first = ad("first");
        NativeAd second = ad("second");
        AdLoader.serveForTest(first, second);
        // The listener gets true once for a load that returned ads. nextNativeAd then hands them
        // out in served order and wraps back to the first.
        AdFetcher.INSTANCE.loadNativeAds(activity, completions::add);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of(true), completions);
        assertSame(first, AdFetcher.INSTANCE.nextNativeAd());
        assertSame(second, AdFetcher.INSTANCE.nextNativeAd());
        assertSame(first, AdFetcher.INSTANCE.nextNativeAd());

        // A load with nothing queued reports false and drops the earlier batch, so nextNativeAd
        // returns null.
        AdFetcher.INSTANCE.loadNativeAds(activity, completions::add);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of(true, false), completions);
        assertNull(AdFetcher.INSTANCE.nextNativeAd());
    }

    @Test
    public void nativeAdsArrivingAfterTheActivityIsGoneAreDropped() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AdLoader.serveForTest(ad("late"));
        AdFetcher.INSTANCE.loadNativeAds(controller.get(), completions::add);
        // The activity is destroyed before the looper delivers the result. The listener is then
        // never called, and nothing is held.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(completions.isEmpty());
        assertNull(AdFetcher.INSTANCE.nextNativeAd());
    }

    @Test
    public void boundNativeAdFillsItsFieldsAndHidesTheMissingOnes() {
        View item = LayoutInflater.from(activity).inflate(R.layout.item_ad_native_big, new FrameLayout(activity), false);
        NativeAdViewHolder holder = new NativeAdViewHolder(item);
        // The null fields here are body, icon and store. Body and store become INVISIBLE, keeping
        // their space, while the icon becomes GONE. A rating of 4.5 shows as 4.5 stars.
        holder.bind(new NativeAd("Headline", null, "Install", null, "Free", 4.5, null, "Maker"));

        assertEquals("Headline", ((TextView) item.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Install", ((TextView) item.findViewById(R.id.ad_call_to_action)).getText().toString());
        assertEquals("Free", ((TextView) item.findViewById(R.id.ad_price)).getText().toString());
        assertEquals("Maker", ((TextView) item.findViewById(R.id.ad_advertiser)).getText().toString());
        assertEquals(4.5f, ((RatingBar) item.findViewById(R.id.ad_stars)).getRating(), 0f);
        assertEquals(View.INVISIBLE, item.findViewById(R.id.ad_body).getVisibility());
        assertEquals(View.INVISIBLE, item.findViewById(R.id.ad_store).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.ad_icon).getVisibility());

        ColorDrawable icon = new ColorDrawable(0xFF00FF00);
        // Binding the same holder again must undo the earlier hiding, since views are reused. Body
        // and icon return, and the now-null call-to-action and stars are hidden.
        holder.bind(new NativeAd("Other", "Body", null, new NativeAd.Image(icon), null, null, "Store", null));
        assertEquals(View.VISIBLE, item.findViewById(R.id.ad_body).getVisibility());
        assertSame(icon, ((ImageView) item.findViewById(R.id.ad_icon)).getDrawable());
        assertEquals(View.VISIBLE, item.findViewById(R.id.ad_icon).getVisibility());
        assertEquals(View.INVISIBLE, item.findViewById(R.id.ad_call_to_action).getVisibility());
        assertEquals(View.INVISIBLE, item.findViewById(R.id.ad_stars).getVisibility());
    }

    @Test
    public void mainScreenShowsAHeldNativeAdInItsSlot() {
        AdLoader.serveForTest(ad("Served"));
        AdFetcher.INSTANCE.loadNativeAds(activity, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The ad is already held when MainActivity is built, so the list can fill its slot during
        // the first layout.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Scrolling, measuring and laying out at 1080 by 1920 makes the list create and bind a
        // holder for position 3, the slot checked below.
        list.scrollToPosition(3);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View slot = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(View.VISIBLE, slot.findViewById(R.id.cardView).getVisibility());
        assertEquals("Served", ((TextView) slot.findViewById(R.id.ad_headline)).getText().toString());
    }
}
