package com.telvatia.mirtv.views;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a reference to {@link RecyclerView}
 */
public class RecyclerViewHolder {

  public final RecyclerView recyclerView;

  /**
   * The reference is final, so it stays fixed after construction.
   */
  public RecyclerViewHolder(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }
}
