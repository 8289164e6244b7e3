/*
 * Shows the user's saved channels in a list, with a few program labels per row, and lets the user
 * search, reorder by drag, delete, open a channel's program and add channels through a floating
 * button that expands into a sheet. Channels are read from the database sorted by position in
 * onCreate and again on each onResume, but the adapter is rebuilt only when the list or the
 * display settings have changed. Policy acceptance gates the add button and row clicks; until it
 * is accepted the policy screen opens when online, or a no-internet toast appears. A version
 * request runs on create and again on reconnect while no ad manager exists, and its result goes to
 * MirTvApp.
 */
package com.telvatia.mirtv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.fabtransitionactivity.SheetLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telvatia.mirtv.adapter.ItemAdapter;
import com.telvatia.mirtv.adapter.LikeItemAnimator;
import com.telvatia.mirtv.adapter.SwipeCallback;
import com.telvatia.mirtv.connectivity.NetworkListener;
import com.telvatia.mirtv.holder.CountRowHolder;
import com.telvatia.mirtv.retrofit.ChannelItem;
import com.telvatia.mirtv.retrofit.VersionAppItem;
import com.telvatia.mirtv.utils.Action;
import com.telvatia.mirtv.utils.ChannelHelper;
import com.telvatia.mirtv.utils.ImageLoader;
import com.telvatia.mirtv.utils.RetrofitClient;
import com.telvatia.mirtv.utils.VersionNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MainActivity extends BaseActivity implements SheetLayout.OnFabAnimationEndListener, NetworkListener {
    private RecyclerView channelList;
    private CompositeSubscription subscriptions;
    /**
     * The display settings the current adapter was built with; updateChannelList compares the
     * stored preferences against these to decide whether to rebuild. rowCount is the number of
     * program labels requested per row.
     */
    private boolean showChannelIndex = false;
    private int rowCount = 3;
    /**
     * Full channel list from the latest database read, sorted by position; search filters from it,
     * and an empty query puts it back into the adapter.
     */
    private List<ChannelItem> channels;
    /**
     * Kept so the helper bound to the previous adapter can be detached when a new adapter is
     * attached.
     */
    private ItemTouchHelper touchHelper;
    /**
     * Read in onCreate and onResume; rows read this field each time they bind, so a rebind picks
     * up a changed colour.
     */
    private int themeColor;
    private SheetLayout bottomSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MirTvApp.logEvent("some_action", "app_opened");

        setupToolbar("Мир Tv", false);

        themeColor = MirTvApp.getPreferences().getPrimaryColor();

        subscriptions = new CompositeSubscription();
        bottomSheet = (SheetLayout) findViewById(R.id.bottom_sheet);
        channelList = (RecyclerView) findViewById(R.id.rl_main);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        channelList.setLayoutManager(linearLayoutManager);
        channelList.setItemAnimator(new LikeItemAnimator());

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        bottomSheet.setFab(fab);
        bottomSheet.setFabAnimationEndListener(this);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the policy is accepted the FAB expands into the sheet, and the end of that
                // animation calls onFabAnimationEnd, which opens AddChannelActivity.
                if (MirTvApp.getPreferences().isPolicyAccepted()) bottomSheet.expandFab();
                else {
                    if (MirTvApp.getNetworkMonitor().isConnected()) {
                        Intent intent = new Intent(MainActivity.this, PolicyActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MainActivity.this, R.string.text_no_internet, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Needs the layout manager set above; on this first call the list has no adapter yet, so
        // the adapter is always built here.
        updateChannelList();

        // A random id is generated only when none is stored, so later launches keep the first one.
        if (TextUtils.isEmpty(MirTvApp.getPreferences().getUserUuid())) {
            String uuid = UUID.randomUUID().toString();
            MirTvApp.getPreferences().setUserUuid(uuid);
        }

        // Registered here and removed in onDestroy; onNetworkChanged then repeats the version
        // check on reconnect.
        MirTvApp.getNetworkMonitor().addListener(this);
        checkForUpdates();

        if (!MirTvApp.getPreferences().isPolicyAccepted()) {
            if (MirTvApp.getNetworkMonitor().isConnected()) {
                Intent intent = new Intent(MainActivity.this, PolicyActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, R.string.text_no_internet, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Reads the channels and both settings, then builds a new adapter when there is none yet, when
     * the lists differ by areChannelListsEqual, or when either setting changed. Example: same
     * channels but the row count preference changed from "3" to "5" gives a rebuild with rowCount
     * 5. The channels field is replaced on every call, even when the adapter, which may hold a
     * search result, is kept.
     */
    private void updateChannelList() {
        channels = queryAllSorted(ChannelItem.class, "position");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean showChannelIndex_new = prefs.getBoolean(getString(R.string.key_show_channel_index), false);
        // The row count is stored as a string preference, so it is parsed, with "3" as the
        // default.
        int rowCount_new = Integer.parseInt(prefs.getString(getString(R.string.key_change_count_row), "3"));
        if (channelList.getAdapter() != null) {
            List<ChannelItem> items = ((ItemAdapter) channelList.getAdapter()).getItems();
            boolean isNeedUpdate = !areChannelListsEqual(channels, items);
            Log.e("some", "" + !isNeedUpdate);
            if (isNeedUpdate || showChannelIndex != showChannelIndex_new ||
                    rowCount != rowCount_new) {
                showChannelIndex = showChannelIndex_new;
                rowCount = rowCount_new;
                ItemAdapter channelAdapter = createChannelAdapter(channels, showChannelIndex, rowCount);
                channelList.setAdapter(channelAdapter);
                attachTouchHelper(channelAdapter);
            }
        } else {
            showChannelIndex = showChannelIndex_new;
            rowCount = rowCount_new;
            ItemAdapter channelAdapter = createChannelAdapter(channels, showChannelIndex, rowCount);
            channelList.setAdapter(channelAdapter);
            attachTouchHelper(channelAdapter);
        }
    }

    /**
     * Drag (started from a row's logo) reorders the channels and a swipe deletes one.
     */
    private void attachTouchHelper(ItemAdapter adapter) {
        // Detaching the old helper stops it from handling gestures on the list next to the new
        // one.
        if (touchHelper != null) touchHelper.attachToRecyclerView(null);
        touchHelper = new ItemTouchHelper(new SwipeCallback(adapter, true, true));
        touchHelper.attachToRecyclerView(channelList);
        // The logo touch listener in bindChannel calls this listener on ACTION_DOWN, so a drag
        // starts from the logo.
        adapter.setListener(touchHelper::startDrag);
    }

    /**
     * Lists are equal when both are null, or when they have the same size and, after sorting
     * copies by position, each pair matches by name ignoring case and by time zone. Copies are
     * sorted so the callers' lists keep their order. Example: [A at 0, B at 1] against [b at 1, a
     * at 0] sorts to a, b on both sides and is equal if the time zones match.
     */
    public boolean areChannelListsEqual(List<ChannelItem> channels1, List<ChannelItem> channels2) {
        if (channels1 == null && channels2 == null) {
            return true;
        } else if ((channels1 == null && channels2 != null) ||
                (channels1 != null && channels2 == null || channels1.size() != channels2.size())) {
            return false;
        }
        List<ChannelItem> list1 = new ArrayList<>(channels1);
        List<ChannelItem> list2 = new ArrayList<>(channels2);
        Collections.sort(list1, new PositionComparator());
        Collections.sort(list2, new PositionComparator());
        Log.e("some", "some");

        for (int i = 0; i < list1.size(); i++) {
            ChannelItem item1 = list1.get(i);
            ChannelItem item2 = list2.get(i);

            if (!item1.getName().equalsIgnoreCase(item2.getName()) || item1.getTimeZone() != item2.getTimeZone()) {
                return false;
            }
        }

        return true;
    }


    /**
     * Orders by ascending position; equal positions give 0, and Collections.sort is stable, so
     * such items keep their relative order.
     */
    private class PositionComparator implements Comparator<ChannelItem> {
        @Override
        public int compare(ChannelItem o1, ChannelItem o2) {
            return comparePositions(o1, o2);
        }

        public int comparePositions(ChannelItem o1, ChannelItem o2) {
            if (o1.getPosition() > o2.getPosition()) {
                return 1;
            } else if (o1.getPosition() < o2.getPosition()) {
                return -1;
            }
            return 0;
        }

    }

    /**
     * Requests the app version on the IO scheduler and delivers callbacks on the main thread;
     * retry(1) resubscribes once after a failure. The one-element array lets the anonymous
     * observer keep the item from onNext for use in onCompleted.
     */
    private void checkForUpdates() {
        final VersionAppItem[] versionAppItem = new VersionAppItem[1];
        Subscription subscription = RetrofitClient.getMyServerService().getAppVersion()
                .retry(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VersionAppItem>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext has stored the item; the dialog appears only when
                        // ChannelHelper says this version code needs it, and the item then goes to
                        // MirTvApp, which replaces the ad manager.
                        if (ChannelHelper.isNewVersionDialogRequired(MainActivity.this, versionAppItem[0].getVersionCode())) {
                            VersionNotifier.showUpdateDialog(MainActivity.this, versionAppItem[0].getVersionName());
                        }
                        MirTvApp.setVersionAppItem(versionAppItem[0], MainActivity.this, MainActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(VersionAppItem item) {
                        versionAppItem[0] = item;
                        Log.e("versionAppItem", "" + item.isShowAdd());
                        Log.e("versionAppItem", item.getVersionName());
                        Log.e("versionAppItem", item.getVersionCode() + "");
                        Log.e("versionAppItem", item.getCountAdd() + "");
                    }
                });
        // Kept in the composite so onDestroy unsubscribes it and no callback reaches the destroyed
        // activity.
        subscriptions.add(subscription);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupToolbar("Мир Tv", false);
        // The colour may have changed in settings; notifyDataSetChanged rebinds visible rows with
        // the new colour even when updateChannelList keeps the current adapter.
        themeColor = MirTvApp.getPreferences().getPrimaryColor();
        bottomSheet.setColor(themeColor);
        channelList.getAdapter().notifyDataSetChanged();
        updateChannelList();
    }

    /**
     * The bound rows use the showChannelIndex and rowCount parameters captured here, which shadow
     * the fields, so a changed setting takes effect only through a new adapter; themeColor is
     * still read from the field at each bind.
     */
    private ItemAdapter createChannelAdapter(final List<ChannelItem> channels, final boolean showChannelIndex, final int rowCount) {
        return new ItemAdapter(channels) {

            @Override
            public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
                bindChannel((CountRowHolder) holder, (ChannelItem) item, position);
            }

            @Override
            public RecyclerView.ViewHolder createHolder(ViewGroup viewGroup) {
                return createChannelHolder(viewGroup);
            }

            public CountRowHolder createChannelHolder(ViewGroup viewGroup) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_item, viewGroup, false);
                return new CountRowHolder(view);
            }

            public void setPaddingFromDensity(View root, int value) {
                int pix = dpToPx(value);
                root.setPadding(root.getPaddingLeft(), pix, root.getPaddingRight(), root.getPaddingBottom());
            }

            // Scales by the horizontal dpi over 160. Example: xdpi 320 gives 2.0, so 5 dp becomes
            // 10 px.
            private int dpToPx(int dp) {
                float densityUnits = MirTvApp.getAppContext().getResources()
                        .getDisplayMetrics().xdpi / 160;
                return (Math.round(dp * densityUnits));
            }


            public void bindChannel(final CountRowHolder holder, final ChannelItem item, int position) {
                ImageLoader.loadChannelLogo(item, holder.image);
                holder.image.setOnTouchListener((v, event) -> {
                    // Returning false leaves the touch unconsumed, so the view's own touch
                    // handling still sees it after the drag is started.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) getListener().onHolderAction(holder);
                    return false;
                });

                Typeface typeface = Typeface.createFromAsset(holder.itemView.getContext().getAssets(),
                        "fonts/" + holder.itemView.getContext().getResources().getString(R.string.regular_font_name));
                // The position is added to 1 before the string is joined, so adapter position 4
                // gives "5.  ".
                String countText = holder.getAdapterPosition() + 1 + ".  ";

                holder.text.setBackgroundColor(themeColor);
                holder.text.setTypeface(typeface);
                holder.text.setText(item.getName());

                if (showChannelIndex) {
                    holder.count.setTypeface(typeface);
                    holder.count.setText(countText);
                } else holder.count.setVisibility(View.GONE);

                // Old labels are removed first because holders are reused and would otherwise keep
                // the rows of a previous channel. The first label gets the theme colour and bold;
                // each later one gets 5 dp of top padding.
                List<String> programList = ChannelHelper.buildProgramLabels(item, rowCount);
                holder.rowContainer.removeAllViews();

                for (int j = 0; j < programList.size(); j++) {
                    TextView row = new TextView(holder.itemView.getContext());
                    row.setText(programList.get(j));
                    row.setMaxLines(2);
                    if (j == 0) {
                        row.setTextColor(themeColor);
                        row.setTypeface(row.getTypeface(), Typeface.BOLD);
                    } else {
                        setPaddingFromDensity(row, 5);
                    }
                    holder.rowContainer.addView(row);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Same policy gate as the add button: the program opens only once the
                        // policy is accepted.
                        if (!MirTvApp.getPreferences().isPolicyAccepted()) {
                            if (MirTvApp.getNetworkMonitor().isConnected()) {
                                Intent intent = new Intent(MainActivity.this, PolicyActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(MainActivity.this, R.string.text_no_internet, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The adapter's lastClickTime holds the time of the last accepted click,
                            // so clicks on any row within 650 ms of it are ignored. The program
                            // opens after a 650 ms delay, so the like animation runs first. If
                            // opening throws IllegalStateException, the list is reloaded instead.
                            if (System.currentTimeMillis() - getLastClickTime() > 650) {              //prevent double click
                                setLastClickTime(System.currentTimeMillis());
                                // Starts the like animation on this row before the delayed open
                                // below.
                                notifyLikeChanged(holder.getAdapterPosition());
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            openProgram(v.getContext(), item.getSearchName());
                                        } catch (IllegalStateException e) {
                                            updateChannelList();
                                        }
                                    }
                                }, 650);
                            }
                        }
                    }
                });

                // Hands the delete dialog an action that removes the item from the list the
                // adapter shows, which may be a search result or an earlier load, and reads the
                // channels again for later searches. Returning true consumes the long press, so
                // the click handler does not also run.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Action action = new Action() {
                            @Override
                            public void run() {
                                if (channelList.getAdapter() != null) {
                                    getItems().remove(item);
                                    MainActivity.this.channels = queryAllSorted(ChannelItem.class, "position");
                                    channelList.getAdapter().notifyDataSetChanged();
                                }
                            }
                        };
                        Log.e("name", item.getName());
                        ChannelHelper.showDeleteChannelDialog(v.getContext(), item, action);
                        return true;
                    }
                });
            }
        };
    }

    /**
     * Logs the channel's search name and passes it to WatchProgramActivity as the "name" extra.
     */
    private void openProgram(Context context, String name) {
        MirTvApp.logEvent("open_program", name);
        Intent newIntent = new Intent(context, WatchProgramActivity.class);
        newIntent.putExtra("name", name);
        startActivity(newIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.menuSearch).getActionView();
        searchView.setQueryHint("Search");
        configureSearchView(searchView);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling;
                // filtering happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text puts the full channels list back; other text keeps the channels whose
                // name contains it, ignoring case, in their current order. Example: "news" keeps
                // "BBC News" and drops "Sport". Either way the adapter's item list is swapped and
                // the whole list redrawn.
                List<ChannelItem> filteredList = new ArrayList<>();
                if (newText.isEmpty()) {
                    filteredList.clear();
                    ((ItemAdapter) channelList.getAdapter()).setItems(channels);
                    channelList.getAdapter().notifyDataSetChanged();
                } else {
                    for (ChannelItem item : channels)
                        if (item.getName().toLowerCase().contains(newText.toLowerCase()))
                            filteredList.add(item);
                    ((ItemAdapter) channelList.getAdapter()).setItems(filteredList);
                    channelList.getAdapter().notifyDataSetChanged();
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    String getHelpMessage() {
        return "  Чтобы добавить каналы нажмите на кнопку в нижнем правом углу. " + System.getProperty("line.separator") +
                "  Если хотите поменять позицию канала в списке нажмите на картинку и потяните вверх или вниз. " + System.getProperty("line.separator") +
                "  Чтобы удалить канал из списка, нажмите на канал и сделайте свайп влево или вправо. " + System.getProperty("line.separator") +
                "  Чтобы найти нужный канал воспользуйтесь поиском.";
    }

    @Override
    public void onFabAnimationEnd() {
        // Request code 1 is the one onActivityResult checks to collapse the sheet.
        startActivityForResult(new Intent(this, AddChannelActivity.class), 1);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (reqCode == 1) {
            // The sheet collapses back into the button whatever the result code; the channel list
            // itself is reloaded by onResume.
            bottomSheet.contractFab();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        MirTvApp.getNetworkMonitor().removeListener(this);
    }

    @Override
    public void onNetworkChanged(NetworkInfo info) {
        // Reruns the version check on each network change while connected, until a check has
        // created an ad manager; this covers a start without network.
        if (MirTvApp.getNetworkMonitor().isConnected() && MirTvApp.getAdManager() == null) {
            checkForUpdates();
        }
    }
}
