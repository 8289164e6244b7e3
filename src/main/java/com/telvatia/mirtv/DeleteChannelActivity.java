/*
 * Lets the user untick channels and then replace the stored channel list. Channels come sorted
 * from the inherited getSortedChannels after the realm is opened, and are kept in the channels
 * field. Each row's checkbox is ticked while the channel's box flag is false, and tapping the
 * checkbox or the row flips that flag. The delete button sends the list through the inherited
 * filterOutBoxed and replaceChannels, shows the outcome on the button and then closes the screen.
 */
package com.telvatia.mirtv;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dd.CircularProgressButton;
import com.telvatia.mirtv.adapter.ItemAdapter;
import com.telvatia.mirtv.holder.ImageLabelHolder;
import com.telvatia.mirtv.retrofit.ChannelItem;
import com.telvatia.mirtv.utils.ImageLoader;

import java.util.List;

public class DeleteChannelActivity extends BaseActivity {

    /**
     * Holds the same objects the adapter shows, so box flags flipped in rows are what
     * onDeleteClick reads.
     */
    private List<ChannelItem> channels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_channel);
        setupToolbar(getResources().getString(R.string.setting_header6), true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        final CircularProgressButton button = (CircularProgressButton) findViewById(R.id.btnWithText);
        button.setIndeterminateProgressMode(true);
        button.setOnClickListener(v -> onDeleteClick(button, v));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        openRealm();
        loadChannels(recyclerView);
    }

    private void onDeleteClick(CircularProgressButton button, View v) {
        button.setProgress(5);
        // The result stream maps onto the button: true shows success and false shows error. An
        // error shows error and closes after 2 s, and completion also closes after 2 s.
        replaceChannels(filterOutBoxed(channels))
                .subscribe(
                        success -> showResult(button, success),
                        error -> showError(button, error),
                        () -> finishAfterDelay(2000L)
                );
    }

    /**
     * Static because it only touches the button passed in.
     */
    private static void showResult(CircularProgressButton button, Boolean result) {
        if (result)
            button.setProgress(CircularProgressButton.SUCCESS_STATE_PROGRESS);
        else
            button.setProgress(CircularProgressButton.ERROR_STATE_PROGRESS);
    }

    private void showError(CircularProgressButton button, Throwable error) {
        Log.e("DeleteChannelActivity", "error", error);
        button.setProgress(CircularProgressButton.ERROR_STATE_PROGRESS);
        finishAfterDelay(2000L);
    }

    private void loadChannels(RecyclerView recyclerView) {
        channels = getSortedChannels();
        Log.e("size", channels.size()+"");
        recyclerView.setAdapter(createAdapter(channels));
    }

    private ItemAdapter createAdapter(List<ChannelItem> items) {
        return new ItemAdapter<ChannelItem, ImageLabelHolder>(items) {

            @Override
            public void bindItem(ImageLabelHolder holder, ChannelItem channel, int position) {
                ImageLoader.loadChannelLogo(channel, holder.image);

                // The typeface is loaded from assets on each bind, using the font name from the
                // regular_font_name string.
                Typeface typeface = Typeface.createFromAsset(holder.itemView.getContext().getAssets(),
                        "fonts/" + holder.itemView.getContext().getResources().getString(R.string.regular_font_name));
                holder.label.setTypeface(typeface);

                holder.label.setText(channel.getName());
                holder.checkBox.setOnClickListener(v -> toggleBox(channel, v));
                // The tick is the inverse of box, so box false shows a ticked row.
                holder.checkBox.setChecked(!channel.getBox());
                // A row tap flips both the flag and the tick, keeping them inverse. A checkbox tap
                // toggles the tick by itself, so toggleBox only flips the flag.
                holder.itemView.setOnClickListener(v -> toggleBoxAndCheck(channel, holder, v));
            }

            private void toggleBox(ChannelItem channel, View v) {
                channel.setBox(!channel.getBox());
            }

            private void toggleBoxAndCheck(ChannelItem channel, ImageLabelHolder holder, View v) {
                channel.setBox(!channel.getBox());
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
            }

            @Override
            public ImageLabelHolder createHolder(ViewGroup parent) {
                return inflateHolder(parent);
            }

            private ImageLabelHolder inflateHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_add_channel, parent, false);
                return new ImageLabelHolder(view);
            }

        };
    }

}
