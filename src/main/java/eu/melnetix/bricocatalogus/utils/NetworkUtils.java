package eu.melnetix.bricocatalogus.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import eu.melnetix.bricocatalogus.signal.Signal;
import eu.melnetix.bricocatalogus.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The device's active network, and a signal for each connectivity change.
 */
@Singleton
public class NetworkUtils {

    private final Context _context;
    private final SignalFactory.SignalImpl<NetworkInfo> _networkChangedSignal;

    @Inject
    public NetworkUtils(Context context, SignalFactory signalFactory) {
        // Uses the application context so the long-lived receiver registered below holds no
        // activity.
        _context = context.getApplicationContext();
        _networkChangedSignal = signalFactory.createSignal();

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Re-reads the active network instead of reading the intent, so handlers get null
                // when the device is offline.
                _networkChangedSignal.dispatch(getNetworkInfo());
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The system's broadcasts still reach a receiver that other apps cannot call.
            _context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            _context.registerReceiver(receiver, filter);
        }
    }

    /** @return the active network, or null when there is none */
    public NetworkInfo getNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network.
        return manager.getActiveNetworkInfo();
    }

    public boolean isOnline() {
        NetworkInfo networkInfo = getNetworkInfo();
        // A network can be active without being connected yet, so both checks are needed.
        return networkInfo != null && networkInfo.isConnected();
    }

    /** Dispatches the active network (null when offline) on each connectivity change. */
    public Signal<NetworkInfo> getNetworkChangedSignal() {
        return _networkChangedSignal;
    }
}
