/*
 * Single no-argument callback with no result, run for its side effects.
 */
package com.telvatia.mirtv.utils;

public interface Action {
    void run();
}
