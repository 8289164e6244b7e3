/*
 * Callback interface with one method that receives an int id.
 */
package com.telvatia.mirtv.utils;

public interface SelectionListener {
    void onSelected(int id);
}
