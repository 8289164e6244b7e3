package com.telvatia.mirtv.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callback that receives an adapter's view holder.
 */
public interface ViewHolderListener {
    /**
     * Receives the holder itself, so the callee can read its current position and views.
     */
    void onHolderAction(RecyclerView.ViewHolder holder);
}
