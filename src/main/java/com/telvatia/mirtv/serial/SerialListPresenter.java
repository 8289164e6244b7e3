/*
 * Drives a serial results list: the constructor installs an empty serial adapter from
 * BaseRecyclerFactory, and submitResults later swaps in new data and redraws the whole list.
 */
package com.telvatia.mirtv.serial;

import android.content.Context;

import com.telvatia.mirtv.adapter.ItemAdapter;
import com.telvatia.mirtv.retrofit.tmdb.serial.search.SerialResult;
import com.telvatia.mirtv.views.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SerialListPresenter extends BaseRecyclerFactory {

    private RecyclerViewHolder listBinding;
    private Context context;

    public SerialListPresenter(Context context, RecyclerViewHolder listBinding) {
        this.listBinding = listBinding;
        this.context = context;
        ItemAdapter adapter = createSerialAdapter(new ArrayList<SerialResult>());
        this.listBinding.recyclerView.setAdapter(adapter);
    }

    public void submitResults(List<SerialResult> data) {
        // Assumes the RecyclerView still holds the ItemAdapter set in the constructor; another
        // adapter type throws ClassCastException.
        ItemAdapter adapter = (ItemAdapter) listBinding.recyclerView.getAdapter();
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }
}
