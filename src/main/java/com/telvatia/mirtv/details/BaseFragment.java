/*
 * Base fragment that keeps a presenter and a CompositeSubscription for its subclasses. The
 * subscription set is created in onCreate, and onDestroy tells the presenter to clean up and
 * unsubscribes everything added to the set; a helper turns screen width into a poster column
 * count.
 */
package com.telvatia.mirtv.details;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvatia.mirtv.presenter.Presenter;

import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends Fragment {

    protected Presenter presenter;
    private final String tag = getClass().getSimpleName();

    protected CompositeSubscription subscriptions;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.e(tag, "onCreate");
        super.onCreate(savedInstanceState);

        // Subclasses can add subscriptions only after this point, because the field stays null
        // until onCreate runs.
        subscriptions = new CompositeSubscription();
    }

    // number of poster columns that fit the screen width
    protected int getColumnCount(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth  = displayMetrics.widthPixels / displayMetrics.density;

        // Width in dp is divided by 130 and rounded to the nearest whole number by adding 0.5
        // before truncating; for example 1080 px at density 3.0 is 360 dp, 360 / 130 = 2.77, plus
        // 0.5 gives 3.27, so 3 columns.
        return (int) (dpWidth / 130.0F + 0.5);
    }

    @Override
    public void onDestroy() {
        Log.e(tag, "onDestroy");
        super.onDestroy();
        // Both fields are checked because subclasses may never assign a presenter.
        if(presenter != null) {
            presenter.onDestroy();
        }
        if(subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }
}
