package eu.melnetix.bricocatalogus.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on.
 */
public enum NetworkType {
    WIFI,
    MOBILE,
    UNKNOWN;

    /** @return the network's kind; UNKNOWN for null or any other kind */
    public static NetworkType getNetworkType(NetworkInfo networkInfo) {
        if (networkInfo == null) return UNKNOWN;

        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return MOBILE;
            // Every other transport, such as ethernet or bluetooth, lands here.
            default:
                return UNKNOWN;
        }
    }
}
