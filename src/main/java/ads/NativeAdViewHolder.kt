/*
 * Fills a RecyclerView item's native ad view with the assets of one Google Mobile Ads native ad.
 * The constructor registers the main asset views once. bind registers the full set again, writes
 * each asset into its view and then hands the ad to the ad view. A missing text asset leaves its
 * view invisible so the layout keeps its space, while a missing icon collapses; hideCard and
 * showCard toggle the whole card.
 */
package ads

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.meltalio.clockwallpaperwithdate.R

class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The ad container inside the item layout; every asset view is looked up beneath it.
     */
    private val adView: NativeAdView = itemView.findViewById(R.id.native_ad_view)

    init {
        adView.setHeadlineView(itemView.findViewById<TextView?>(R.id.ad_headline))
        adView.setBodyView(itemView.findViewById<TextView?>(R.id.ad_body))
        adView.setCallToActionView(itemView.findViewById<Button?>(R.id.ad_call_to_action))
        adView.setIconView(itemView.findViewById<ImageView?>(R.id.ad_icon))
        adView.setPriceView(itemView.findViewById<TextView?>(R.id.ad_price))
    }


    /**
     * A null ad returns early and leaves any ad that was bound before on screen.
     */
    fun bind(ad: NativeAd?) {

        if (ad == null) {
            return
        }

        // Registers every asset view, including the media, rating, store and advertiser views that
        // the constructor does not set.
        val mediaView: MediaView? = adView.findViewById<MediaView?>(R.id.ad_media)
        adView.setMediaView(mediaView)

        adView.setHeadlineView(adView.findViewById<TextView?>(R.id.ad_headline))
        adView.setBodyView(adView.findViewById<TextView?>(R.id.ad_body))
        adView.setCallToActionView(adView.findViewById<Button?>(R.id.ad_call_to_action))
        adView.setIconView(adView.findViewById<ImageView?>(R.id.ad_icon))
        adView.setPriceView(adView.findViewById<TextView?>(R.id.ad_price))
        adView.setStarRatingView(adView.findViewById<RatingBar?>(R.id.ad_stars))
        adView.setStoreView(adView.findViewById<TextView?>(R.id.ad_store))
        adView.setAdvertiserView(adView.findViewById<TextView?>(R.id.ad_advertiser))

        val headlineView = adView.headlineView
        if (headlineView is TextView) {
            headlineView.setText(ad.headline)
        }

        val bodyView = adView.bodyView
        // A missing body uses INVISIBLE rather than GONE, so its space stays reserved and
        // neighbouring views keep their positions.
        if (ad.body == null) {
            bodyView?.setVisibility(View.INVISIBLE)
        } else {
            bodyView?.setVisibility(View.VISIBLE)
            if (bodyView is TextView) {
                bodyView.setText(ad.body)
            }
        }

        val callToActionView = adView.callToActionView
        if (ad.callToAction == null) {
            callToActionView?.setVisibility(View.INVISIBLE)
        } else {
            callToActionView?.setVisibility(View.VISIBLE)
            if (callToActionView is Button) {
                callToActionView.setText(ad.callToAction)
            }
        }

        val iconView = adView.iconView
        if (ad.icon == null) {
            // Unlike the text assets, a missing icon is GONE and frees its space.
            iconView?.setVisibility(View.GONE)
        } else {
            if (iconView is ImageView) {
                iconView.setImageDrawable(ad.icon?.drawable)
            }
            iconView?.setVisibility(View.VISIBLE)
        }

        val priceView = adView.priceView
        if (ad.price == null) {
            priceView?.setVisibility(View.INVISIBLE)
        } else {
            priceView?.setVisibility(View.VISIBLE)
            if (priceView is TextView) {
                priceView.setText(ad.price)
            }
        }

        val storeView = adView.storeView
        if (ad.store == null) {
            storeView?.setVisibility(View.INVISIBLE)
        } else {
            storeView?.setVisibility(View.VISIBLE)
            if (storeView is TextView) {
                storeView.setText(ad.store)
            }
        }

        val starRatingView = adView.starRatingView
        if (ad.starRating == null) {
            starRatingView?.setVisibility(View.INVISIBLE)
        } else {
            if (starRatingView is RatingBar) {
                // The rating arrives as a Double and is shown on the RatingBar as a float.
                starRatingView.setRating(ad.starRating?.toFloat() ?: 0.0f)
            }
            starRatingView?.setVisibility(View.VISIBLE)
        }

        val advertiserView = adView.advertiserView
        if (ad.advertiser == null) {
            advertiserView?.setVisibility(View.INVISIBLE)
        } else {
            if (advertiserView is TextView) {
                advertiserView.setText(ad.advertiser)
            }
            advertiserView?.setVisibility(View.VISIBLE)
        }

        // This comes last, after every asset view is registered and filled, so the ad is attached
        // to the final set of views.
        adView.setNativeAd(ad)
    }

    /**
     * Looks up the card on each call and collapses it with GONE, so it takes no space in the list.
     */
    fun hideCard() {
        itemView.findViewById<CardView>(R.id.cardView).setVisibility(View.GONE)
    }

    fun showCard() {
        itemView.findViewById<CardView>(R.id.cardView).setVisibility(View.VISIBLE)
    }


}
