/*
 * Fills a RecyclerView with wallpaper thumbnails mixed with native ad slots and a final tile for
 * picking an image. getItemViewType picks each row's kind from its position and item class.
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it: wallpapers load
 * through Glide, and ads are fetched from AdFetcher at bind time. Clicks go back through
 * WallpaperClickListener with the adapter position, which the caller can map back to a wallpaper
 * with getWallpaperAt.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.meltalio.clockwallpaperwithdate.R
import ads.AdFetcher
import ads.NativeAdViewHolder
import ads.ResourceUri

class WallpaperAdapter(
    private val context: Context,
    recyclerViewItems: List<Any>,
    private val listener: WallpaperClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * These view type values tie getItemViewType to the branches in onCreateViewHolder and
         * onBindViewHolder.
         */
        private const val ITEM_TYPE_WALLPAPER = 0
        private const val ITEM_TYPE_AD = 1
        private const val ITEM_TYPE_PICK_IMAGE = 2
    }

    /**
     * Marker type: an instance in the item list reserves a slot for a native ad.
     */
    class AdPlaceholder

    private val items = recyclerViewItems

    interface WallpaperClickListener {
        fun onWallpaperClick(position: Int)
        fun onPickImage()
    }

    /**
     * Returns null for positions out of range, including NO_POSITION (-1) from a click during
     * layout, and for ad placeholders.
     */
    fun getWallpaperAt(position: Int): ResourceUri? {
        if (position >= 0 && position < items.size) {
            val item = items[position]
            if (item is ResourceUri) return item
        }
        return null
    }

    override fun getItemViewType(position: Int): Int {
        val itemCount = getItemCount()
        // The last item is always the pick-image tile
        if (position == itemCount - 1) {
            return ITEM_TYPE_PICK_IMAGE
        }

        // With 5 items, position 4 is the pick-image tile whatever item sits there, so the list's
        // last entry is never shown as a wallpaper or an ad.
        val item = items[position]
        return when (item) {
            is ResourceUri -> ITEM_TYPE_WALLPAPER
            else -> if (item is AdPlaceholder) {
                ITEM_TYPE_AD
            } else ITEM_TYPE_WALLPAPER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ITEM_TYPE_AD -> {
                // An ad is requested each time the slot is bound; on null the card is hidden while
                // the row keeps its place in the list.
                val ad = AdFetcher.nextNativeAd()
                if (ad != null) {
                    val nativeAdHolder = holder as NativeAdViewHolder
                    nativeAdHolder.bind(ad)
                    nativeAdHolder.showCard()
                } else {
                    (holder as NativeAdViewHolder).hideCard()
                }
            }
            // The pick-image type has no branch here because its tile shows no per-item data.
            ITEM_TYPE_WALLPAPER -> try {
                val resourceUri = items[position] as ResourceUri
                Glide.with(context)
                        .load(resourceUri.getResourceId())
                        .apply(RequestOptions().override(400, 711))
                        .into((holder as WallpaperViewHolder).getThumbnail())
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: OutOfMemoryError) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_AD -> {
                val nativeAd = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_ad_native_big, parent, false)

                NativeAdViewHolder(nativeAd)
            }
            ITEM_TYPE_WALLPAPER -> {
                val wallpaperLayout = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_wallpaper, parent, false)

                WallpaperViewHolder(wallpaperLayout, listener)
            }
            ITEM_TYPE_PICK_IMAGE -> {
                val pickImageView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_pick_image, parent, false)
                PickImageViewHolder(pickImageView, listener)
            }
            else -> {
                val wallpaperLayout = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_wallpaper, parent, false)

                WallpaperViewHolder(wallpaperLayout, listener)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }


    class WallpaperViewHolder(itemView: View, listener: WallpaperClickListener?) : RecyclerView.ViewHolder(itemView) {
        private val cardView: CardView
        private var thumbnail: ImageView

        fun getThumbnail(): ImageView {
            return thumbnail
        }

        private fun onThumbnailClick(listener: WallpaperClickListener?, holder: WallpaperViewHolder, v: View) {
            // adapterPosition is read at click time, so it reflects later inserts and removals; it
            // can be NO_POSITION, which getWallpaperAt turns into null.
            listener?.onWallpaperClick(holder.adapterPosition)
        }

        init {
            thumbnail = itemView.findViewById(R.id.wallpaper_thum) as ImageView
            cardView = itemView.findViewById(R.id.cardView) as CardView

            // The listener is captured once when the holder is created and is reused for every
            // item the holder later shows.
            thumbnail.setOnClickListener(View.OnClickListener { v -> onThumbnailClick(listener, this@WallpaperViewHolder, v) })

        }
    }

    class PickImageViewHolder(itemView: View, listener: WallpaperClickListener?) : RecyclerView.ViewHolder(itemView) {
        private val listener: WallpaperClickListener?

        private fun onPickImageClick(holder: PickImageViewHolder, v: View) {
            listener?.onPickImage()
        }

        init {
            this.listener = listener

            // The whole tile is clickable, not only an inner view.
            itemView.setOnClickListener(View.OnClickListener { v -> onPickImageClick(this@PickImageViewHolder, v) })

        }

    }
}
