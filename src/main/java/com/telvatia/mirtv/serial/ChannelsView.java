/*
 * Lists channels, each with a logo, a name and a checkbox, so the user can toggle which channels
 * are selected. The constructor adds a vertical divider to the holder's RecyclerView once. Each
 * showChannels call builds a new adapter over the given list. Toggling writes straight into the
 * ChannelItem objects of that list through setBox, so the caller reads the choices from those same
 * objects.
 */
package com.telvatia.mirtv.serial;

import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.telvatia.mirtv.R;
import com.telvatia.mirtv.adapter.ItemAdapter;
import com.telvatia.mirtv.holder.ImageLabelHolder;
import com.telvatia.mirtv.retrofit.ChannelItem;
import com.telvatia.mirtv.utils.ImageLoader;
import com.telvatia.mirtv.views.ProgressViewHolder;

import java.util.List;

public class ChannelsView {

    public final ProgressViewHolder binding;

    public ChannelsView(ProgressViewHolder binding) {
        this.binding = binding;
        // The divider is added here and not in showChannels, so repeated showChannels calls do not
        // stack dividers.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(binding.recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        binding.recyclerView.addItemDecoration(dividerItemDecoration);
    }

    public void showChannels(List<ChannelItem> items) {
        ItemAdapter itemAdapter = createAdapter(items);
        binding.recyclerView.setAdapter(itemAdapter);
    }

    private ItemAdapter createAdapter(List<ChannelItem> items) {
        return new ItemAdapter<ChannelItem, ImageLabelHolder>(items) {

            @Override
            public ImageLabelHolder createHolder(ViewGroup parent) {

                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_add_channel, parent, false);

                return new ImageLabelHolder(view);
            }

            @Override
            public void bindItem(final ImageLabelHolder holder, final ChannelItem item, int position) {
                ImageLoader.loadChannelLogo(item, holder.image);
                // The typeface is loaded from assets on every bind; its file name comes from a
                // string resource and is looked up under the fonts folder.
                Typeface custom_font = Typeface.createFromAsset(holder.itemView.getContext().getAssets(),
                        "fonts/" + holder.itemView.getContext().getResources().getString(R.string.regular_font_name));
                holder.label.setTypeface(custom_font);
                holder.label.setText(item.getName());
                // The CheckBox toggles its own checked state on a click, so the handler only flips
                // the item's flag to match.
                holder.checkBox.setOnClickListener(view -> onCheckClick(item, view));
                // Recycled holders take their checked state from the item. A click listener,
                // unlike a change listener, does not fire on setChecked, so the flag is not
                // flipped twice.
                holder.checkBox.setChecked(item.getBox());
                holder.itemView.setOnClickListener(view -> onItemClick(item, holder, view));
            }

            private void onCheckClick(ChannelItem item, View view) {
                Log.e("click check", item.getName());
                item.setBox(!item.getBox());
            }

            private void onItemClick(ChannelItem item, ImageLabelHolder holder, View view) {
                Log.e("click", item.getName());
                item.setBox(!item.getBox());
                // A row click changes the item flag and the checkbox display together, which keeps
                // the two in step.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
            }

        };
    }

}
