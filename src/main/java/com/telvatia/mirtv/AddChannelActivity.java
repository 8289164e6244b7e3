/*
 * Lets the user pick channels from a list and save the selection. ChannelsPresenter owns the data,
 * working with a ChannelRepository and a ChannelsView built on a ProgressViewHolder that holds the
 * save button and the RecyclerView. The activity only forwards events: the save click becomes
 * saveSelectedChannels, each change of the search text becomes filterChannels, and onDestroy is
 * passed on. The screen slides in from the bottom on creation and back out in onPause.
 */
package com.telvatia.mirtv;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dd.CircularProgressButton;
import com.telvatia.mirtv.network.ChannelRepository;
import com.telvatia.mirtv.presenter.ChannelsPresenter;
import com.telvatia.mirtv.serial.ChannelsView;
import com.telvatia.mirtv.views.ProgressViewHolder;

public class AddChannelActivity extends BaseActivity {

    private ChannelsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, and paired with exitToBottom in onPause.
        enterFromBottom();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_channel);
        setupToolbar("Выбор каналов", false);

        CircularProgressButton saveButton = (CircularProgressButton) findViewById(R.id.btnWithText);
        saveButton.setIndeterminateProgressMode(true);
        saveButton.setOnClickListener(v -> onSaveClick(saveButton, v));

        // used heap in megabytes
        Runtime runtime = Runtime.getRuntime();
        // Bytes divided by 1048576 (1024 × 1024) and truncated, so for example 52428800 used bytes
        // logs 50.
        long usedMemory = (runtime.totalMemory() - runtime.freeMemory())/1048576L;
        Log.e("memory2", usedMemory+"");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ProgressViewHolder viewHolder = new ProgressViewHolder(saveButton, recyclerView);
        ChannelRepository channelRepository = new ChannelRepository();
        ChannelsView channelsView = new ChannelsView(viewHolder);
        presenter = new ChannelsPresenter(channelRepository, channelsView);
        presenter.onCreate(this, savedInstanceState);
    }

    private void onSaveClick(CircularProgressButton button, View v) {
        // With indeterminate mode on, a progress of 5 puts the button into its spinning
        // in-progress state while the presenter saves.
        button.setProgress(5);
        presenter.saveSelectedChannels(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_default, menu);
        MenuItem searchItem = menu.findItem(R.id.menuSearch);

        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("Search");
        configureSearchView(searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke re-filters through the presenter; returning false leaves the
                // SearchView's default handling in place.
                presenter.filterChannels(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String text) {
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    String getHelpMessage() {
        // Help text in Russian: tap the wanted channels so their checkboxes are ticked, press
        // SAVE, and use search to find a channel. Its two paragraphs are joined with the platform
        // line separator.
        return "  Чтобы добавить каналы для просмотра телепрограммы " +
                "нажмите на нужные Вам каналы " +
                "(после нажатия в чекбоксе появится галочка) и " +
                "затем нажмите кнопку SAVE. " + System.getProperty("line.separator") +
                "  Чтобы найти нужный канал воспользуйтесь поиском.";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where onCreate stopped before the presenter was assigned.
        if (presenter != null)
            presenter.onDestroy();
    }

    @Override
    protected void onPause() {
        exitToBottom();
        super.onPause();
    }

}
