/*
 * Tracks the device's network state and passes changes on to registered listeners. The monitor is
 * itself a NetworkListener and builds its NetworkChangeReceiver around itself. registerReceiver
 * and unregisterReceiver attach and detach that receiver for connectivity broadcasts. Both
 * onNetworkChanged and isConnected write the cached networkInfo. That cached value is also the
 * baseline onNetworkChanged compares against, so polling isConnected affects which later changes
 * reach listeners.
 */
package com.telvatia.mirtv.connectivity;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor implements NetworkListener {
    private Context context;
    private NetworkChangeReceiver receiver;
    private List<NetworkListener> listeners;
    private NetworkInfo networkInfo;

    /**
     * Leaves context, receiver and listeners null; only the Context constructor sets them up.
     */
    public NetworkMonitor() {
    }

    public NetworkMonitor(Context context) {
        this.context = context;
        receiver = new NetworkChangeReceiver(this);
        listeners = new ArrayList<>();
    }

    private void updateNetworkInfo() {
        networkInfo = getConnectivityManager().getActiveNetworkInfo();
    }

    private ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Refreshes the cache from the active network and logs the result; every call overwrites what
     * onNetworkChanged last stored.
     */
    private NetworkInfo refreshNetworkInfo() {
        updateNetworkInfo();
        logNetworkState();
        return networkInfo;
    }

    /**
     * Prefers the active network. Only when there is none does it query the mobile and wifi types
     * one by one, returning true if either is connected or connecting. Example: no active network
     * but a connecting wifi entry gives true.
     */
    public boolean isConnected() {
        NetworkInfo networkInfo = refreshNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isConnectedOrConnecting();
        }
        NetworkInfo mobileNetwork = getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetwork = getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mobileNetwork != null && mobileNetwork.isConnectedOrConnecting() || wifiNetwork != null && wifiNetwork.isConnectedOrConnecting();
    }

    private void logNetworkState() {
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            Log.d("NetworkManager", "Network " + networkInfo.getTypeName() + " connected");
        } else {
            Log.d("NetworkManager", "There's no network connectivity");
        }
    }

    public void registerReceiver() {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterReceiver() {
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onNetworkChanged(NetworkInfo newNetworkInfo) {
        // Listeners hear only real changes: if the cached info matches on connection state, type
        // and subtype, nothing happens. Because isSameNetwork treats null as different, each null
        // report notifies again, even right after another null.
        if (!isSameNetwork(networkInfo, newNetworkInfo)) {
            networkInfo = newNetworkInfo;
            logNetworkState();
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onNetworkChanged(networkInfo);
            }
        }
    }

    /**
     * Compare two {@link NetworkInfo} are same by connection state, type and subtype.
     *
     * @return true if both are non-null and these network infos are same. Otherwise, false.
     */
    private static boolean isSameNetwork(NetworkInfo networkInfo1, NetworkInfo networkInfo2) {
        if (networkInfo1 != null && networkInfo2 != null) {
            return networkInfo1.isConnectedOrConnecting() == networkInfo2.isConnectedOrConnecting()
                    && networkInfo1.getType() == networkInfo2.getType()
                    && networkInfo1.getSubtype() == networkInfo2.getSubtype();
        }
        return false;
    }

    /**
     * Duplicates are kept, so a listener added twice is notified twice; removeListener drops one
     * occurrence.
     */
    public void addListener(NetworkListener listener) {
        listeners.add(listener);
    }

    public void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }
}
