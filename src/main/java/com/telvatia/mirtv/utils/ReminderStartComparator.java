/*
 * Sorts ReminderObj items by ascending start time, returning -1, 0 or 1; equal starts give 0, and
 * non-ReminderObj arguments throw ClassCastException.
 */
package com.telvatia.mirtv.utils;

import com.telvatia.mirtv.retrofit.ReminderObj;

import java.util.Comparator;

public class ReminderStartComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByStart((ReminderObj)lhs, (ReminderObj)rhs);
    }

    public int compareByStart(ReminderObj r1, ReminderObj r2 ) {
        if( r1.getStart() > r2.getStart() )
            return 1;
        else if ( r1.getStart() < r2.getStart() )
            return -1;
        else
            return 0;
    }
}
