/*
 * Wraps one view in a public final field set by the constructor.
 */
package com.telvatia.mirtv.views;

import android.view.View;

public class SingleViewHolder {

  public final View view;

  public SingleViewHolder(View view) {
    this.view = view;
  }
}
