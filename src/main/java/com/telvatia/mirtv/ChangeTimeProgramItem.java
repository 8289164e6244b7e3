/*
 * Lets the user set a time-zone offset for each channel. Every ChannelItem in the inherited realm
 * is listed with its logo, name and offset. Each row's plus and minus buttons step through the
 * inherited timeZoneOffsets and write the chosen value to the channel's tmp time-zone field inside
 * a Realm transaction. The save button runs the inherited applyTimeZoneShift and closes the
 * screen, while the toolbar search narrows the list by channel name. The search setup reads the
 * adapter, so it relies on onCreate having set it first.
 */
package com.telvatia.mirtv;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dd.CircularProgressButton;
import com.telvatia.mirtv.adapter.ItemAdapter;
import com.telvatia.mirtv.retrofit.ChannelItem;
import com.telvatia.mirtv.utils.ChannelHelper;
import com.telvatia.mirtv.utils.ImageLoader;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ChangeTimeProgramItem extends TimeZoneFixActivity {

    /**
     * Kept as a field so onCreateOptionsMenu can reach the adapter created in onCreate.
     */
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_time_program_item);
        setupToolbar(getResources().getString(R.string.setting_desc1), true);

        final CircularProgressButton saveButton = (CircularProgressButton) findViewById(R.id.btnWithText);
        saveButton.setIndeterminateProgressMode(true);
        saveButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            saveButton.setProgress(5);
                            // Row edits were already written to the tmp field by saveTimeZone, so
                            // only the inherited shift runs here. The finally block shows success
                            // and closes the screen 1.5 s later even if that call throws.
                            applyTimeZoneShift();
                        } finally {
                            saveButton.setProgress(CircularProgressButton.SUCCESS_STATE_PROGRESS);
                            finishAfterDelay(1500L);
                        }
                    }
                }
        );

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The realm must be open before ChannelHelper.findAll queries it.
        openRealm();
        RealmResults<ChannelItem> channels = ChannelHelper.findAll(realm, ChannelItem.class);
        recyclerView.setAdapter(createAdapter(channels));
    }

    private ItemAdapter createAdapter(List<ChannelItem> items) {
        return new ItemAdapter<ChannelItem, ChannelViewHolder>(items) {

            @Override
            public void bindItem(ChannelViewHolder holder, ChannelItem channel, int position) {
                ImageLoader.loadChannelLogo(channel, holder.icon);
                holder.label.setText(channel.getName());
                Log.e("getTimeZone", channel.getName()+" "+channel.getTimeZone());
                // A row first shows the channel's stored time zone from getTimeZone, while presses
                // write to the tmp field instead.
                showChoice(holder, channel.getTimeZone());
                holder.minusButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The current offset is read back from the row's text rather than
                                // from the channel, so each press continues from the value just
                                // shown.
                                int timeZoneIndex = getTimeZoneIndex(Integer.parseInt(holder.timeText.getText().toString()));
                                // At index 0 the index stays 0, and saveTimeZone still rewrites
                                // the same offset.
                                if (timeZoneIndex - 1 >= 0) {
                                    timeZoneIndex -= 1;
                                }

                                saveTimeZone(channel, timeZoneIndex, holder);
                            }
                        }
                );
                holder.plusButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int timeZoneIndex = getTimeZoneIndex(Integer.parseInt(holder.timeText.getText().toString()));

                                // Likewise at the last index the value is saved unchanged: with
                                // offsets [-1, 0, 1] and text "1", the index stays 2.
                                if (timeZoneIndex + 1 < timeZoneOffsets.size()) {
                                    timeZoneIndex += 1;
                                }

                                saveTimeZone(channel, timeZoneIndex, holder);
                            }
                        }
                );
            }

            @Override
            public ChannelViewHolder createHolder(ViewGroup parent) {
                return inflateHolder(parent);
            }

            private ChannelViewHolder inflateHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_for_setting_change_time_item, parent, false);
                return new ChannelViewHolder(view);
            }



        };
    }

    /**
     * Writes the chosen offset to the channel's tmp time zone, then shows it in the row.
     */
    private void saveTimeZone(ChannelItem channel, int timeZoneIndex, ChannelViewHolder holder) {
        // The setter call must stay between beginTransaction() and commitTransaction().
        realm.beginTransaction();
        channel.setTimeZoneTmp(timeZoneOffsets.get(timeZoneIndex));
        realm.commitTransaction();
        showChoice(holder, timeZoneOffsets.get(timeZoneIndex));
    }

    private void showChoice(ChannelViewHolder holder, int value) {
        Log.e("setChoice", ""+value);
        holder.timeText.setText(String.valueOf(value));
    }

    /**
     * Holds one row's views from row_for_setting_change_time_item: label, logo, offset text and
     * the two step buttons.
     */
    private class ChannelViewHolder extends RecyclerView.ViewHolder {

        private TextView label;
        private TextView timeText;
        private ImageView icon;
        private Button plusButton;
        private Button minusButton;

        private ChannelViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.label);
            timeText = (TextView) itemView.findViewById(R.id.txtscreen);
            icon = (ImageView) itemView.findViewById(R.id.ivImage1);
            plusButton = (Button) itemView.findViewById(R.id.btn_plus);
            minusButton = (Button) itemView.findViewById(R.id.btn_minus);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem menuSearch = menu.findItem(R.id.menuSearch);
        // Works only after onCreate has set the adapter. items is the full list captured once
        // here, and every later filter starts from it.
        final ItemAdapter itemAdapter = ((ItemAdapter) recyclerView.getAdapter());
        final List<ChannelItem> items = itemAdapter.getItems();
        SearchView searchView = (SearchView) menuSearch.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                List<ChannelItem> filterItems = new ArrayList<>();
                // An empty query puts the full captured list back.
                if (newText.isEmpty()) {
                    filterItems.clear();
                    ((ItemAdapter) recyclerView.getAdapter()).setItems(items);
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    //search
                    for (ChannelItem item : items) {
                        // Case-insensitive substring match on the name: the query "news" keeps a
                        // channel named "World News".
                        if (item.getName().toLowerCase().contains(newText.toLowerCase())) {
                            filterItems.add(item);//filter lists
                        }
                    }
                    ((ItemAdapter) recyclerView.getAdapter()).setItems(filterItems);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                // Returning false lets the SearchView also do its default handling.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // results are filtered while typing
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
}
