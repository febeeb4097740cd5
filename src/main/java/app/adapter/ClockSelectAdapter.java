/*
 * Shows clock icons in a RecyclerView and keeps a single selection. Tapping an unselected icon
 * selects it and clears all the others. Tapping the selected icon clears it only when more than
 * one item is selected, so a list that starts with one selection always keeps exactly one. Rows
 * draw each item's current icon, and after every tap the listener receives the whole shared list.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltalio.clockwallpaperwithdate.R;

import ads.ClockIconHolder;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ClockSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<ClockIconHolder> items;
    private final ClockSelectListener listener;

    public interface ClockSelectListener {
        void onSelectionChanged(List<ClockIconHolder> items);
    }

    public final class ClockSelectViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;


        public ClockSelectViewHolder(@NonNull View itemView, ClockSelectListener listener) {
            super(itemView);
            image = itemView.findViewById(R.id.itemImage);

            image.setOnClickListener(view -> {

                // For example, with A selected and B and C not: tapping A finds a count of 1 and
                // changes nothing, though the listener is still called. Tapping C selects C, then
                // clears A and B.
                if (items.get(getAdapterPosition()).isSelected()) {
                    // at least one clock stays selected
                    if (getSelectedCount() > 1) {
                        items.get(getAdapterPosition()).setSelected(false);
                        notifyItemChanged(getAdapterPosition());
                    }
                } else {
                    items.get(getAdapterPosition()).setSelected(true);
                    notifyItemChanged(getAdapterPosition());
                    // single selection: clear every other item
                    int index = 0;
                    // The index is counted by hand alongside the for-each. It can only go negative
                    // after an int overflow, which is then reported through the Kotlin helper.
                    for (ClockIconHolder icon : items) {
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }
                        if (index != getAdapterPosition()) {
                            icon.setSelected(false);
                            // Every other row is notified, including rows that were already
                            // unselected, so each of those rows rebinds.
                            notifyItemChanged(index);
                        }
                        index++;
                    }
                }
                if (listener != null) {
                    listener.onSelectionChanged(items);
                }


            });
        }

        public final ImageView getImage() {
            return image;
        }
    }

    /**
     * Walks the whole list on each call and counts the items whose flag is set. The negative-count
     * check catches int overflow.
     */
    private int getSelectedCount() {
        int selectedCount = 0;
        for (ClockIconHolder icon : items) {
            if (icon.isSelected()) {
                selectedCount++;
                if (selectedCount < 0) {
                    CollectionsKt.throwCountOverflow();
                }
            }
        }
        return selectedCount;
    }

    /**
     * The list is held by reference and is not copied, so the caller sees every selection change.
     */
    public ClockSelectAdapter(List<ClockIconHolder> items, ClockSelectListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clock, parent, false);
        return new ClockSelectViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ClockSelectViewHolder clockSelectViewHolder = (ClockSelectViewHolder) holder;
        clockSelectViewHolder.image.setImageBitmap(items.get(position).getCurrentIcon());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
