/*
 * Three constants, declared as LAST, CURRENT, NEXT, so ordinal() follows that order.
 */
package com.telvatia.mirtv.details;

public enum ProgramPeriod {
    LAST,
    CURRENT,
    NEXT
}
