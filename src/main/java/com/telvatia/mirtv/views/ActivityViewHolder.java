/*
 * Groups an activity with its fragment manager and progress bar so they travel as one object; the
 * constructor sets each public final field once.
 */
package com.telvatia.mirtv.views;

import android.app.Activity;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;

public class ActivityViewHolder {

  public final Activity activity;
  public final FragmentManager fragmentManager;
  public final ProgressBar progressBar;

  public ActivityViewHolder(Activity activity, FragmentManager fragmentManager, ProgressBar progressBar) {
    this.activity = activity;
    this.fragmentManager = fragmentManager;
    this.progressBar = progressBar;
  }
}
