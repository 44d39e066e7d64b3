package com.zendenia.elmagoapps;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Closes the app whenever any network event finds a VPN active.
 */
class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    final PlayerActivity activity;

    public NetworkChangeCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        // Esta llamada se activa cuando el estado de red cambia (por ejemplo, al conectar o desconectar VPN)
        if (activity.isVpnActive()) {
            // Callbacks arrive on a ConnectivityManager thread, so the toast and exit are posted
            // to the UI thread.
            activity.runOnUiThread(new PlayerActionTask(activity, 5));
        }

    }

    @Override
    public void onAvailable(Network network) {
        if (activity.isVpnActive()) {
            activity.runOnUiThread(new PlayerActionTask(activity, 5));
        }

    }

    @Override
    public void onLost(Network network) {
        if (activity.isVpnActive()) {
            activity.runOnUiThread(new PlayerActionTask(activity, 5));
        }

    }
}
