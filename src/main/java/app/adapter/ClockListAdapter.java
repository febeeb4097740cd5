/*
 * Shows effect icons in a RecyclerView where each tap toggles one item's selected flag on its own,
 * so any number of items may be selected at once. The adapter keeps the caller's list and, when
 * binding a row, draws that item's current icon bitmap. The view holder's click handler changes
 * the same list, asks the adapter to rebind the tapped row, and then passes the whole list to the
 * listener.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltalio.clockwallpaperwithdate.R;

import ads.EffectIconHolder;

import java.util.List;

public final class ClockListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public interface ClockListSelectListener {
        void onSelectionChanged(List<EffectIconHolder> items);
    }

    public final class ClockListViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;


        public ClockListViewHolder(@NonNull View itemView, ClockListSelectListener listener) {
            super(itemView);
            image = itemView.findViewById(R.id.itemImage);

            // The handler reads the holder's current adapter position on each tap, so it acts on
            // whichever item the recycled row is showing at that moment.
            image.setOnClickListener(view -> {

                if (items.get(getAdapterPosition()).isSelected()) {
                    items.get(getAdapterPosition()).setSelected(false);
                    notifyItemChanged(getAdapterPosition());
                } else {
                    items.get(getAdapterPosition()).setSelected(true);
                    notifyItemChanged(getAdapterPosition());
                }
                // With a null listener the flag still flips and the row still rebinds. Only the
                // notification is skipped.
                if (listener != null) {
                    // The full list is passed, not just the tapped item, so the listener sees
                    // every item's selected state.
                    listener.onSelectionChanged(items);
                }


            });
        }

        public final ImageView getImage() {
            return image;
        }
    }

    /**
     * This is the caller's list, held by reference: flags set here are visible to the caller.
     */
    private final List<EffectIconHolder> items;
    private final ClockListSelectListener listener;

    public ClockListAdapter(List<EffectIconHolder> items, ClockListSelectListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clock, parent, false);

        return new ClockListViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ClockListViewHolder clockListViewHolder = (ClockListViewHolder) holder;
        clockListViewHolder.image.setImageBitmap(items.get(position).getCurrentIcon());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
