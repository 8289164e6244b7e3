/*
 * Shows two parallel lists in the platform two-line row: ArrayAdapter writes keys to text1, and
 * getView adds the description at the same position to text2.
 */
package com.telvatia.mirtv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Settings rows: a header over its description.
 */
public class SettingsAdapter extends ArrayAdapter<String> {
    /**
     * Indexed by the same position as keys, so it needs at least as many entries.
     */
    private final ArrayList<String> desc;

    public SettingsAdapter(Context context, ArrayList<String> keys, ArrayList<String> desc) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, keys);
        this.desc = desc;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text2)).setText(desc.get(position));
        return view;
    }
}
