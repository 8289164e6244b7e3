/*
 * Shows an actor's serial credits in a RecyclerView inside the holder's view, with a label that
 * counts them. The constructor installs an empty adapter from BaseRecyclerFactory, and showSerials
 * later replaces its items and redraws the whole list.
 */
package com.telvatia.mirtv.serial;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.R;
import com.telvatia.mirtv.adapter.ItemAdapter;
import com.telvatia.mirtv.retrofit.tmdb.actor.ActorSerialsCast;
import com.telvatia.mirtv.views.SingleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ActorSerialsView extends BaseRecyclerFactory {
    private Context context;
    private SingleViewHolder binding;
    private RecyclerView recyclerView;

    public ActorSerialsView(Context context, SingleViewHolder binding) {
        this.binding = binding;
        this.context =context;
        ItemAdapter adapter = createActorSerialAdapter(new ArrayList<ActorSerialsCast>());
        recyclerView =  binding.view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
    }

    public void showSerials(List<ActorSerialsCast> items) {
        TextView textView = binding.view.findViewById(R.id.count_tv);
        // The label ends with the list size, so 7 credits give a text ending in "7"; a null list
        // throws here.
        textView.setText("Сериалов с участием "+items.size());
        // The cast depends on the adapter that the constructor installed; notifyDataSetChanged
        // then redraws every row.
        ItemAdapter adapter = (ItemAdapter) recyclerView.getAdapter();
        adapter.setItems(items);
        adapter.notifyDataSetChanged();

    }
}
