/*
 * Orders Program objects by ascending start, returning -1, 0 or 1; any other argument type fails
 * the cast with ClassCastException.
 */
package com.telvatia.mirtv.utils;

import com.telvatia.mirtv.retrofit.Program;

import java.util.Comparator;

public class ProgramStartComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByStart((Program) lhs, (Program) rhs);
    }

    public int compareByStart(Program p1, Program p2) {
        if (p1.getStart() > p2.getStart())
            return 1;
        else if (p1.getStart() < p2.getStart())
            return -1;
        else
            return 0;
    }
}
