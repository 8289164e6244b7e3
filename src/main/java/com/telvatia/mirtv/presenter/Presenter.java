/*
 * Lifecycle pair: onCreate receives the activity and saved state, and onDestroy ends the
 * presenter's work.
 */
package com.telvatia.mirtv.presenter;

import android.app.Activity;
import android.os.Bundle;

public interface Presenter {
  void onCreate(Activity activity, Bundle savedInstanceState);
  void onDestroy();
}
