/*
 * Lets the user choose TV channels from a server list and stores the chosen ones, with their
 * program guides, in Realm. onCreate snapshots the saved channels into channels and loads the
 * server list. markSavedChannels ticks the ones already saved, and the result, channelList, goes
 * to the view; filterChannels can narrow it by name. saveSelectedChannels sends each ticked
 * channel through buildProgramObservable, which fetches, orders, time-shifts and stores its
 * programs. It then sets the button state and either syncs names to the server or finishes the
 * activity after a delay. onCreate must run first, since it creates subscriptions, realm and the
 * snapshot the other methods read.
 */
package com.telvatia.mirtv.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dd.CircularProgressButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.annotations.SerializedName;
import com.telvatia.mirtv.MirTvApp;
import com.telvatia.mirtv.network.ChannelRepository;
import com.telvatia.mirtv.retrofit.ChannelItem;
import com.telvatia.mirtv.retrofit.Program;
import com.telvatia.mirtv.retrofit.ProgramItem;
import com.telvatia.mirtv.serial.ChannelsView;
import com.telvatia.mirtv.utils.ChannelHelper;
import com.telvatia.mirtv.utils.ProgramStartComparator;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChannelsPresenter implements Presenter {

    final ChannelRepository model;
    /**
     * Every subscription is added here so onDestroy can cancel them all; it exists only after
     * onCreate.
     */
    CompositeSubscription subscriptions;
    private final ChannelsView view;
    /**
     * Main-thread instance, open from onCreate to onDestroy. The io-thread steps open their own
     * instances because a Realm instance is bound to the thread that opened it.
     */
    protected Realm realm;
    /**
     * Detached copies of the channels saved when onCreate ran. Later saves do not update it, so a
     * second save on the same screen still compares against these values.
     */
    List<ChannelItem> channels;
    /**
     * Latest server list with saved channels ticked. It is empty until the load arrives, so
     * checking or filtering before that finds nothing.
     */
    List<ChannelItem> channelList = new ArrayList<>();
    Activity activity;

    public ChannelsPresenter(ChannelRepository model, ChannelsView view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Created before loadChannels, which adds to it; the snapshot is taken before the load
        // too, because markSavedChannels reads it when the response arrives.
        subscriptions = new CompositeSubscription();
        this.activity = activity;
        realm = Realm.getDefaultInstance();
        // copyFromRealm detaches the objects, so isProgramUpdateNeeded can read them from io
        // threads.
        channels = realm.copyFromRealm(realm.where(ChannelItem.class).findAll());
        loadChannels();
    }

    private void loadChannels() {
        // retry(3) resubscribes after up to three failures, so the list is requested at most four
        // times. Only the last error is logged, and it closes the screen after one second. Results
        // are observed on the main thread because they go to the view.
        Subscription subscription = model.getChannels()
                .retry(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ChannelItem>>() {
                               @Override
                               public void onNext(List<ChannelItem> channels) {
                                   handleChannels(channels);
                               }

                               @Override
                               public void onError(Throwable e) {
                                   Log.e("error", "", e);
                                   finishAfterDelay(1000);
                               }

                               @Override
                               public void onCompleted() {
                               }

                               public void handleChannels(List<ChannelItem> result) {
                                   channelList = markSavedChannels(result);
                                   if (view != null) {
                                       view.showChannels(channelList);
                                   }
                               }
                           }
                );
        subscriptions.add(subscription);
    }

    /**
     * Ticks each server channel whose name equals a saved channel's, ignoring case, so saved 'News
     * One' ticks server 'news one'. A tick is only ever set, never cleared, and the same list is
     * mutated and returned.
     */
    List<ChannelItem> markSavedChannels(List<ChannelItem> channelList) {
        for (ChannelItem channelItem : channelList) {
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i).getName().equalsIgnoreCase(channelItem.getName())) {
                    Log.e("test", channelItem.getName());
                    channelItem.setBox(true);
                    break;
                }
            }
        }
        return channelList;
    }

    /**
     * Reads channelList, not the filtered list shown by filterChannels, so ticked channels hidden
     * by a filter are still saved.
     */
    private List<ChannelItem> getCheckedChannels() {
        List<ChannelItem> checkedList = new ArrayList<>();
        for (ChannelItem channelItem : channelList) {
            if (channelItem.getBox()) {
                Log.e("getChecked", channelItem.getName());
                checkedList.add(channelItem);
            }
        }
        return checkedList;
    }

    /**
     * If the saved channel has a non-zero timezone,
     * shift the start of each program of the channel by that many hours.
     */
    private ChannelItem applyTimeZone(ChannelItem channelItem) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Realm databaseInstance = Realm.getDefaultInstance();
        RealmResults<ChannelItem> channels = databaseInstance.where(ChannelItem.class).equalTo("searchName", channelItem.getSearchName()).findAll();
        if (!channels.isEmpty()) {
            ChannelItem savedChannel = channels.get(0);
            // The time zone is read before close because savedChannel is a managed object that
            // becomes unusable once its instance closes.
            int timeZone = savedChannel.getTimeZone();
            databaseInstance.close();
            // Only channels already saved are shifted, and by the saved zone rather than the
            // server one. Example: a zone of 3 adds 3 * 60 * 60 * 1000 = 10800000 ms to each
            // start.
            if (timeZone != 0) {
                List<Program> programList = channelItem.getListProgram();
                for (Program program : programList) {
                    Log.e("getTimeZone", "" + channelItem.getTimeZone());
                    Log.e("programItem", simpleDateFormat.format(program.getStart()) + " " + program.getProgram());
                    program.setStart(program.getStart() + timeZone * 60 * 60 * 1000);
                    Log.e("programItem", simpleDateFormat.format(program.getStart()) + " " + program.getProgram());
                }
            }
        } else {
            databaseInstance.close();
        }
        return channelItem;
    }

    /**
     * One Boolean is emitted per channel that is both due for an update and has programs; channels
     * dropped by either filter emit nothing. Example: three ticked channels, all due, one
     * returning no programs: two are saved, and onCompleted shows the error state.
     */
    public void saveSelectedChannels(final boolean finish) {
        final List<String> nonPlannedChannelList = Collections.synchronizedList(new ArrayList<>());
        // Each checked channel gets its own inner observable. nonPlannedChannelList collects the
        // names of channels that came back with no programs, from several io threads at once.
        Subscription subscription = model.toChannelObservable(getCheckedChannels()).flatMap(channelItem -> buildProgramObservable(nonPlannedChannelList, channelItem))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean saved) {
                        logResult(saved);
                    }

                    public void logResult(Boolean saved) {
                        Log.e("size!", "" + saved);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", "", e);
                        if (view != null) {
                            view.binding.button.setProgress(CircularProgressButton.ERROR_STATE_PROGRESS);
                        }
                        ChannelHelper.resetPositions();
                        finishAfterDelay(3000);
                    }

                    /*
                     * Show the failed state if any channel had no programs,
                     * otherwise show the complete state.
                     */
                    @Override
                    public void onCompleted() {
                        if (nonPlannedChannelList.size() > 0) {
                            if (view != null) {
                                view.binding.button.setProgress(CircularProgressButton.ERROR_STATE_PROGRESS);
                            }
                        } else {
                            if (view != null) {
                                view.binding.button.setProgress(CircularProgressButton.SUCCESS_STATE_PROGRESS);
                            }
                        }
                        // The flow continues even when the error state is shown, and the channels
                        // already saved are kept. With finish true, names are synced and the sync
                        // callbacks close the screen; with false, the screen closes after two
                        // seconds.
                        if (finish) {
                            syncChannelNames();
                        } else {
                            ChannelHelper.resetPositions();
                            finishAfterDelay(2000);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Loads, filters and saves the programs of one channel on the io scheduler.
     */
    private Observable<Boolean> buildProgramObservable(List<String> nonPlannedChannelList, ChannelItem channel) {
        logThread("flatmap");
        // Steps run in order on an io thread. A channel not due for an update stops at the first
        // filter without being recorded anywhere; one with no programs stops at the second and is
        // listed. retry(3) reruns the chain from just(channel), repeating the fetch, delete and
        // save.
        return Observable.just(channel)
                .filter(channelItem -> isProgramUpdateNeeded(channelItem))
                .map(channelItem -> getProgramObservable(channelItem))
                .map(programObservable -> attachProgramsFromObservable(channel, programObservable))
                .filter(channelItem -> filterEmptyChannels(nonPlannedChannelList, channelItem))
                .map(channelItem -> applyTimeZone(channelItem))
                .map(channelItem -> clearPrograms(channelItem))
                .map(channelItem -> saveChannel(channelItem))
                .retry(3)
                .subscribeOn(Schedulers.io());
    }

    private Observable getProgramObservable(ChannelItem channel) {
        return model.getProgram(channel.getSearchName());
    }

    private ChannelItem attachProgramsFromObservable(ChannelItem channelItem, Observable programObservable) {
        // toBlocking().single() holds the io thread until the request emits. Zero or several items
        // raise an error, which triggers the chain's retry.
        return attachPrograms(channelItem, (ProgramItem) programObservable.toBlocking().single());
    }

    /**
     * Runs on several io threads at once, which is why the caller passes a synchronized list.
     */
    private static Boolean filterEmptyChannels(List<String> nonPlannedChannelList, ChannelItem item) {
        if (item.getListProgram().isEmpty()) {
            nonPlannedChannelList.add(item.getName());
            return false;
        } else {
            return true;
        }
    }

    /**
     * Send the search names of all saved channels to the server.
     */
    private void syncChannelNames() {
        // Collects every saved channel, not just the ones saved in this run, and reads them
        // through the main-thread instance; onCompleted calls it on the main thread.
        ArrayList<String> searchNames = new ArrayList<>();
        RealmResults<ChannelItem> realmResults = realm.where(ChannelItem.class).findAll();
        Iterator<ChannelItem> it = realmResults.iterator();
        while (it.hasNext()) {
            ChannelItem channelItem = it.next();
            searchNames.add(channelItem.getSearchName());
        }

        String uniqueKey = MirTvApp.getPreferences().getUserUuid();
        // With no user id or no saved channels, no request is sent.
        if (!TextUtils.isEmpty(uniqueKey) && searchNames.size() > 0) {
            SyncRequest requestBody = new SyncRequest(uniqueKey, searchNames);
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setLongSerializationPolicy(LongSerializationPolicy.STRING);
            Gson gson = gsonBuilder.create();
            String jsonRequestBody = gson.toJson(requestBody);
            Subscription subscription = model.saveChannelList(jsonRequestBody)
                    .retry(3)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {

                        // Success and failure both reset positions and close the screen after two
                        // seconds; the response body is ignored.
                        @Override
                        public void onNext(ResponseBody body) {
                            handleResponse(body);
                        }

                        @Override
                        public void onCompleted() {
                            ChannelHelper.resetPositions();
                            finishAfterDelay(2000);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ChannelHelper.resetPositions();
                            finishAfterDelay(2000);
                        }

                        public void handleResponse(ResponseBody response) {

                        }
                    });
            subscriptions.add(subscription);
        }
    }

    /**
     * Toast no internet warning if offline
     * and finish the activity after the given delay.
     */
    protected void finishAfterDelay(final long delay) {
        // The toast is made on the calling thread, and every caller here reaches this through a
        // main-thread observer.
        if (!MirTvApp.getNetworkMonitor().isConnected()) {
            Toast.makeText(activity, "No internet", Toast.LENGTH_LONG).show();
        }
        // A plain thread does the sleeping so the caller is not blocked; an interrupt skips the
        // finish. onDestroy does not stop this thread.
        Thread thread = new Thread() {
            public void run() {
                try {
                    sleep(delay);
                    activity.finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Due when the saved copy with the same search name, ignoring case, has an older timeUpdate:
     * saved 100 against server 120 is due, equal values are not. A channel never saved is always
     * due.
     */
    private boolean isProgramUpdateNeeded(ChannelItem channelItem) {
        Log.e("checkUpdateProgramOrNot", channelItem.getName());
        for (ChannelItem channel : channels) {
            if (channel.getSearchName().equalsIgnoreCase(channelItem.getSearchName())) {
                Log.e("checkUpdateProgramOrNot", channel.getTimeUpdate() + " " + channelItem.getTimeUpdate());
                Log.e("return", (channel.getTimeUpdate() < channelItem.getTimeUpdate()) + " ");
                return channel.getTimeUpdate() < channelItem.getTimeUpdate();
            }
        }
        return true;
    }

    private static void logThread(String msg) {
        Log.e("threadLog", msg + " : " + Thread.currentThread().getName());
    }

    private ChannelItem attachPrograms(ChannelItem channel, ProgramItem programResult) {
        logThread("addList2");
        // nameChannel is set so clearPrograms can find these programs by channel name.
        for (Program program : programResult.getProgram()) {
            program.setNameChannel(channel.getName());
        }
        // The HashSet drops duplicates by Program's equals and hashCode and loses the order, so
        // sorting must come after it.
        programResult.setProgram(removeDuplicatePrograms(programResult.getProgram()));
        Collections.sort(programResult.getProgram(), new ProgramStartComparator());
        // A retried chain attaches freshly fetched programs, so those of a failed try go first.
        channel.getListProgram().clear();
        channel.getListProgram().addAll(programResult.getProgram());
        return channel;
    }

    private List<Program> removeDuplicatePrograms(List<Program> programList) {
        Set<Program> uniqueRecords = new HashSet<>(programList);
        return new ArrayList<>(uniqueRecords);
    }

    /**
     * Runs before saveChannel, so the channel's stored programs are replaced rather than added to.
     * This match is on name, while saveChannel matches on search name.
     */
    private ChannelItem clearPrograms(ChannelItem channel) {
        Realm database = Realm.getDefaultInstance();
        RealmResults<Program> programs = database.where(Program.class).equalTo("nameChannel", channel.getName())
                .findAll();
        logThread("program size = " + programs.size());
        database.beginTransaction();
        if (!programs.isEmpty()) {
            programs.deleteAllFromRealm();
        }
        database.commitTransaction();
        database.close();
        return channel;
    }

    private boolean saveChannel(ChannelItem channel) {
        logThread("save start");
        Realm database = Realm.getDefaultInstance();
        // An existing row keeps its id, position and time zone, and timeZoneTmp is reset to that
        // zone. The old row is deleted and the new object copied in, so every field not carried
        // over comes from the server.
        ChannelItem savedChannel = database.where(ChannelItem.class).equalTo("searchName",
                channel.getSearchName()).findFirst();
        database.beginTransaction();
        if (savedChannel != null) {
            channel.setId(savedChannel.getId());
            channel.setPosition(savedChannel.getPosition());
            channel.setTimeZone(savedChannel.getTimeZone());
            channel.setTimeZoneTmp(savedChannel.getTimeZone());
            savedChannel.deleteFromRealm();
        } else {
            // Read inside the write transaction, which Realm grants to one writer at a time, so
            // channels saved in parallel get distinct values.
            channel.setId(nextId(database));
            channel.setPosition(nextPosition(database));
        }
        database.copyToRealm(channel);
        database.commitTransaction();
        database.close();
        logThread("save finish");
        return true;
    }

    /**
     * Largest id plus one, or 1 on an empty table: ids 1, 2, 5 give 6.
     */
    private int nextId(Realm database) {
        Number n = database.where(ChannelItem.class).max("id");
        return (n != null) ? n.intValue() + 1 : 1;
    }

    private int nextPosition(Realm database) {
        Number n = database.where(ChannelItem.class).max("position");
        return (n != null) ? n.intValue() + 1 : 1;
    }

    /**
     * Runs synchronously on the calling thread and leaves channelList unchanged. An empty filter
     * matches every channel, because every string contains the empty one.
     */
    public void filterChannels(String filter) {
        Log.e("qwe", filter);
        Subscription subscription = Observable.from(channelList)
                .filter(channelItem -> matchesName(filter, channelItem))
                .toList()
                .subscribe(new Observer<List<ChannelItem>>() {
                               @Override
                               public void onNext(List<ChannelItem> filteredChannelList) {
                                   handleFiltered(filteredChannelList);
                               }

                               public void handleFiltered(List<ChannelItem> filteredChannelList) {
                                   view.showChannels(filteredChannelList);
                               }

                               @Override
                               public void onError(Throwable e) {
                                   Log.e("error", "", e);
                               }

                               @Override
                               public void onCompleted() {
                               }
                           }
                );
        subscriptions.add(subscription);
    }

    private static Boolean matchesName(String filter, ChannelItem channelItem) {
        return channelItem.getName()
                .toLowerCase().
                        contains(filter.toLowerCase());
    }

    @Override
    public void onDestroy() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        realm.close();
    }

    /**
     * Request body serialized with Gson; its JSON keys are "b", "c" and "d".
     */
    private class SyncRequest {
        @SerializedName("b")
        private List<String> searchNames;
        @SerializedName("c")
        private String token;
        @SerializedName("d")
        private long timestamp;

        public SyncRequest(String uniqueKey, List<String> items) {
            searchNames = items;
            token = uniqueKey;
            timestamp = System.currentTimeMillis();
        }
    }
}
