package com.telvatia.mirtv.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Hands each connectivity broadcast on to its listener with the active network, or null.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final NetworkListener listener;

    public NetworkChangeReceiver(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        listener.onNetworkChanged(cm.getActiveNetworkInfo());
    }
}
