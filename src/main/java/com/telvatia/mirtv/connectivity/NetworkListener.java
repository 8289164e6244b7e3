/*
 * Callback that is handed the new NetworkInfo when the network changes.
 */
package com.telvatia.mirtv.connectivity;

import android.net.NetworkInfo;

public interface NetworkListener {
    void onNetworkChanged(NetworkInfo networkInfo);
}
