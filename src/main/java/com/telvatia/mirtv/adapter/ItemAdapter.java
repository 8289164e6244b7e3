/*
 * Generic RecyclerView adapter base that keeps a list of items and maps adapter positions to them.
 * Subclasses build and bind the holders. removeItem and moveItem treat the items as ChannelItem
 * and mirror each change into Realm. A removal deletes the channel row and its programs, and a
 * move swaps the stored positions, which count from 1. The listener and last-click time are only
 * stored here for subclasses to use.
 */
package com.telvatia.mirtv.adapter;

import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.retrofit.ChannelItem;
import com.telvatia.mirtv.retrofit.Program;
import com.telvatia.mirtv.utils.ChannelHelper;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ******************************************
 * ItemAdapter.java
 * Extends RecyclerView.Adapter<VH>
 * Contains common methods and attributes of list adapters,
 * this class extends public RecyclerView.Adapter<VH> class;
 * VH extends RecyclerView.ViewHolder - each subclass has its own ViewHolder;
 * ******************************************
 */
public abstract class ItemAdapter<OB, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private List<OB> items;
    private ViewHolderListener listener;
    /**
     * Starts at 0 and is changed only through setLastClickTime.
     */
    private long lastClickTime = 0;

    protected ItemAdapter(List<OB> items) {
        this.items = items;
    }

    public abstract VH createHolder(ViewGroup parent);

    public abstract void bindItem(VH holder, OB item, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent);

    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItem(holder, getItem(position), position);
    }

    public void appendItems(List<OB> newItems) {
        // getItemCount goes through getItems, which creates the list when it is null, so the
        // addAll below cannot hit a null list. With 3 existing items and 2 new ones, the notified
        // range starts at 3 with a count of 2.
        int itemCount = getItemCount();
        int newItemsCount = newItems.size();
        items.addAll(newItems);
        notifyItemRangeInserted(itemCount, newItemsCount);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    private OB getItem(int position) {
        return getItems().get(position);
    }

    /**
     * Creates an empty list when none was supplied, so the count is 0 instead of a
     * NullPointerException.
     */
    public List<OB> getItems() {
        if (items == null) {
            items = new ArrayList<OB>();
        }
        return items;
    }

    /**
     * Sends no change notification, so the caller has to refresh the view.
     */
    public void setItems(List<OB> items) {
        this.items = items;
    }

    public void removeItem(int position) {
        // The cast requires every item to be a ChannelItem; any other type throws
        // ClassCastException here.
        final String searchName = ((ChannelItem) getItems().get(position)).getSearchName();
        String name = ((ChannelItem) getItems().get(position)).getName();
        Log.e("onItemDismiss", searchName + " " + name);

        // programs are deleted only after the channel itself was deleted
        if (ChannelHelper.deleteWhere(ChannelItem.class, "searchName", searchName)
                && ChannelHelper.deleteWhere(Program.class, "nameChannel", name)) {
            // The row leaves the list only when both deletes return true. Otherwise the list and
            // the view stay as they were.
            getItems().remove(position);
            notifyItemRemoved(position);
            // Called only after the row has been removed from the list and the view has been
            // notified.
            ChannelHelper.resetPositions();
        }
    }

    public boolean moveItem(int from, int to) {
        Log.e("asd", from + " " + to);
        final Realm realm = Realm.getDefaultInstance();

        // Adapter positions count from 0 and stored positions from 1, so a drag from 2 to 3 swaps
        // the channels stored at 3 and 4.
        ChannelItem fromChannel = realm.where(ChannelItem.class).equalTo("position", from + 1).findFirst();
        ChannelItem toChannel = realm.where(ChannelItem.class).equalTo("position", to + 1).findFirst();

        // swap the stored positions of both channels
        if (fromChannel != null && toChannel != null) {
            realm.beginTransaction();
            fromChannel.setPosition(to + 1);
            toChannel.setPosition(from + 1);
            realm.copyToRealmOrUpdate(fromChannel);
            realm.copyToRealmOrUpdate(toChannel);
            realm.commitTransaction();
        }
        RealmResults<ChannelItem> results = realm.where(ChannelItem.class).findAll().sort("position");
        for (ChannelItem item : results) {
            Log.e("item", item.getId() + " " + item.getName() + " " + item.getPosition());
        }
        realm.close();
        // The list swap and the move notification happen even when either channel was not found in
        // Realm.
        Collections.swap(getItems(), from, to);
        notifyItemMoved(from, to);

        return true;
    }

    public ViewHolderListener getListener() {
        return listener;
    }

    public void setListener(ViewHolderListener listener) {
        this.listener = listener;
    }

    public void notifyLikeChanged(int position) {
        // This string payload is what LikeItemAnimator looks for to play its pulse instead of the
        // default change animation.
        notifyItemChanged(position, "action_like_image_button");
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }
}
