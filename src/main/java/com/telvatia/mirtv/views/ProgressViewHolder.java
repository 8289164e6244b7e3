/*
 * Pairs a circular progress button with a recycler view; the constructor sets both public final
 * fields once.
 */
package com.telvatia.mirtv.views;

import androidx.recyclerview.widget.RecyclerView;

import com.dd.CircularProgressButton;

public class ProgressViewHolder {

  public final CircularProgressButton button;
  public final RecyclerView recyclerView;

  public ProgressViewHolder(CircularProgressButton button, RecyclerView recyclerView) {
    this.button = button;
    this.recyclerView = recyclerView;
  }
}
