/*
 * Gives presenters a CompositeSubscription that lasts from onCreate to onDestroy, plus helpers
 * that order an actor's movie or serial credits newest first. onCreate creates the container and
 * onDestroy unsubscribes it, so subclasses add their subscriptions to it between these two calls.
 * Each sort helper sorts the list in place in ascending order with a date comparator and then
 * reverses it. Both comparators parse yyyy-MM-dd strings through the single dateFormat field of
 * this instance.
 */
package com.telvatia.mirtv.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.telvatia.mirtv.retrofit.tmdb.actor.ActorMoviesCast;
import com.telvatia.mirtv.retrofit.tmdb.actor.ActorSerialsCast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import rx.subscriptions.CompositeSubscription;

public class BasePresenter implements Presenter {
    protected CompositeSubscription subscriptions;
    /**
     * Both comparators share this formatter, and SimpleDateFormat is not thread-safe, so sorts
     * that use it must not run at the same time on different threads.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        // onDestroy can run without onCreate having created the container, so the null check
        // avoids a NullPointerException.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    void sortSerialsByDate(List<ActorSerialsCast> list) {
        try {
            // Trace with dates 2010-05-01, 2015-01-01 and an empty date: the ascending sort gives
            // [empty, 2010, 2015] and the reverse gives [2015, 2010, empty]. Entries with equal
            // dates also end up in reverse of their sorted order.
            Collections.sort(list, new SerialDateComparator());
            Collections.reverse(list);
        } catch (Exception e) {
            // A failure here is only logged, and the caller gets no signal that the list may be
            // unsorted.
            Log.e("error", "sortActorMovieListByDateRelease", e);
        }
    }

    void sortMoviesByDate(List<ActorMoviesCast> list) {
        try {
            Collections.sort(list, new MovieDateComparator());
            Collections.reverse(list);
        } catch (Exception e) {
            Log.e("error", "sortActorMovieListByDateRelease", e);
        }
    }

    /**
     * Raw Comparator, so compare casts each element; a list holding anything but ActorMoviesCast
     * throws ClassCastException, which the sort helper catches.
     */
    private class MovieDateComparator implements Comparator {

        public int compare(Object a, Object b) {
            return compareReleaseDates((ActorMoviesCast) a, (ActorMoviesCast) b);
        }

        /**
         * A null or empty date counts as Long.MIN_VALUE, before any real date, so such entries
         * sort as oldest and end up last after the reverse.
         */
        public int compareReleaseDates(ActorMoviesCast itemA, ActorMoviesCast itemB) {
            long aTime = Long.MIN_VALUE;
            long bTime = Long.MIN_VALUE;
            try {
                if (itemA.getReleaseDate() != null && !itemA.getReleaseDate().isEmpty()) {
                    // If itemA's date fails to parse, the catch also skips itemB's parse, so bTime
                    // stays Long.MIN_VALUE for that comparison.
                    aTime = dateFormat.parse(itemA.getReleaseDate()).getTime();
                }
                if (itemB.getReleaseDate() != null && !itemB.getReleaseDate().isEmpty()) {
                    bTime = dateFormat.parse(itemB.getReleaseDate()).getTime();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The code compares explicitly instead of returning aTime - bTime, because that
            // subtraction overflows when one side is Long.MIN_VALUE.
            if (aTime > bTime) {
                return 1;
            } else if (aTime < bTime) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    private class SerialDateComparator implements Comparator {

        public int compare(Object a, Object b) {
            return compareFirstAirDates((ActorSerialsCast) a, (ActorSerialsCast) b);
        }

        /**
         * Uses the same rules as compareReleaseDates, but reads first air dates: a missing or
         * empty date counts as Long.MIN_VALUE and sorts as oldest.
         */
        public int compareFirstAirDates(ActorSerialsCast itemA, ActorSerialsCast itemB) {
            long aTime = Long.MIN_VALUE;
            long bTime = Long.MIN_VALUE;
            try {
                if (itemA.getFirstAirDate() != null && !itemA.getFirstAirDate().isEmpty()) {
                    aTime = dateFormat.parse(itemA.getFirstAirDate()).getTime();
                }
                if (itemB.getFirstAirDate() != null && !itemB.getFirstAirDate().isEmpty()) {
                    bTime = dateFormat.parse(itemB.getFirstAirDate()).getTime();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (aTime > bTime) {
                return 1;
            } else if (aTime < bTime) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
