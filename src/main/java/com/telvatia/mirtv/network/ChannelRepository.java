/*
 * Wraps the channel server's Retrofit service: each method returns the service's Observable
 * unchanged, so no request runs until subscription, and the caller picks the threads.
 * toChannelObservable makes no request; it emits the given channels one by one in list order, then
 * completes.
 */
package com.telvatia.mirtv.network;

import com.telvatia.mirtv.retrofit.ChannelItem;
import com.telvatia.mirtv.retrofit.ProgramItem;
import com.telvatia.mirtv.utils.RetrofitClient;

import java.util.List;

import okhttp3.ResponseBody;
import rx.Observable;

/**
 * The channel server's calls; callers choose the schedulers.
 */
public class ChannelRepository {

    public Observable<List<ChannelItem>> getChannels() {
        return RetrofitClient.getMyServerService().getAllChannels();
    }

    public Observable<ProgramItem> getProgram(String searchName) {
        return RetrofitClient.getMyServerService().getProgramAndDesc(searchName);
    }

    public Observable<ResponseBody> saveChannelList(String json) {
        return RetrofitClient.getMyServerService().saveChannelList(json);
    }

    public Observable<ChannelItem> toChannelObservable(List<ChannelItem> channels) {
        return Observable.from(channels);
    }
}
