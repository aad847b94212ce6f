/*
 * Keeps the reader's analytics choice in a private shared-preferences file and turns each tracking
 * call into one debug log line. The two public track methods pass a fixed list of names, paired by
 * position with their values, plus ten custom variables, into track. While tracking is off, track
 * drops the event. Otherwise it writes the event type, then the purchase type when one is given,
 * then name=value for each non-empty value. Changing the choice stores it and dispatches the new
 * value to the signal's listeners.
 */
package eu.melnetix.bricocatalogus.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Strings;

import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;
import eu.melnetix.bricocatalogus.signal.Signal;
import eu.melnetix.bricocatalogus.signal.SignalFactory;
import eu.melnetix.bricocatalogus.utils.SharedPreferencesFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tracks analytics events while the reader allows it (the default). Each tracked event is logged
 * with its type and its non-empty variables; while tracking is off, events are dropped.
 */
@Singleton
public class TrackerService {

    /**
     * The file and key under which the choice is stored; renaming either makes earlier choices
     * unreadable, so tracking would fall back to on.
     */
    private static final String PREFERENCES = "analytics";
    private static final String KEY_ENABLED = "trackerEnabled";

    private final SharedPreferencesFactory _sharedPreferencesFactory;
    /**
     * Kept as the implementation so this class can dispatch, while callers only get the Signal
     * view.
     */
    private final SignalFactory.SignalImpl<Boolean> _trackerEnabledSignal;

    @Inject
    public TrackerService(SharedPreferencesFactory sharedPreferencesFactory, SignalFactory signalFactory) {
        _sharedPreferencesFactory = sharedPreferencesFactory;
        _trackerEnabledSignal = signalFactory.createSignal();
    }

    public boolean getTrackerEnabled() {
        // A missing key reads as true, so tracking stays on until the reader turns it off.
        return getPreferences().getBoolean(KEY_ENABLED, true);
    }

    /** Stores the choice and dispatches it on the tracker-enabled signal. */
    public void setTrackerEnabled(boolean enabled) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // getTrackerEnabled sees the new value immediately. The dispatch comes after the store, so
        // listeners that read back the setting get the new value.
        getPreferences().edit().putBoolean(KEY_ENABLED, enabled).apply();
        _trackerEnabledSignal.dispatch(enabled);
    }

    public Signal<Boolean> getTrackerEnabledSignal() {
        return _trackerEnabledSignal;
    }

    public void trackFolioPurchaseExtra(TrackEventType eventType, PurchaseType purchaseType, String productId,
            String issueId, String folioManifestId, String purchasePrice, String transactionId, String failureReason,
            String screenId, String stackId, String stackTitle, String customVariable1, String customVariable2,
            String customVariable3, String customVariable4, String customVariable5, String customVariable6,
            String customVariable7, String customVariable8, String customVariable9, String customVariable10) {
        // Both arrays must match in length and order, because track reads values[i] for names[i].
        track(eventType, purchaseType,
                new String[] {"productId", "issueId", "folioManifestId", "purchasePrice", "transactionId",
                        "failureReason", "screenId", "stackId", "stackTitle"},
                new String[] {productId, issueId, folioManifestId, purchasePrice, transactionId, failureReason,
                        screenId, stackId, stackTitle},
                customVariable1, customVariable2, customVariable3, customVariable4, customVariable5,
                customVariable6, customVariable7, customVariable8, customVariable9, customVariable10);
    }

    public void trackCustom(TrackEventType eventType, String productId, String folioManifestId,
            String purchasePrice, String screenId, String stackId, String stackTitle, String customVariable1,
            String customVariable2, String customVariable3, String customVariable4, String customVariable5,
            String customVariable6, String customVariable7, String customVariable8, String customVariable9,
            String customVariable10) {
        // Passes no purchase type, so the log line has only the event type before the variables.
        track(eventType, null,
                new String[] {"productId", "folioManifestId", "purchasePrice", "screenId", "stackId", "stackTitle"},
                new String[] {productId, folioManifestId, purchasePrice, screenId, stackId, stackTitle},
                customVariable1, customVariable2, customVariable3, customVariable4, customVariable5,
                customVariable6, customVariable7, customVariable8, customVariable9, customVariable10);
    }

    private void track(TrackEventType eventType, PurchaseType purchaseType, String[] names, String[] values,
            String... customVariables) {
        // The preference is read on every event, so a change takes effect on the next call.
        if (!getTrackerEnabled()) return;

        StringBuilder line = new StringBuilder(eventType.name());
        if (purchaseType != null) {
            line.append(' ').append(purchaseType.name());
        }
        for (int i = 0; i < names.length; i++) {
            appendVariable(line, names[i], values[i]);
        }
        for (int i = 0; i < customVariables.length; i++) {
            // Numbering starts at 1: customVariables[0] is logged as customVariable1. For example,
            // trackCustom with productId "p1", every other value null or "", and customVariable2
            // "x" logs "CUSTOM_EVENT1 productId=p1 customVariable2=x".
            appendVariable(line, "customVariable" + (i + 1), customVariables[i]);
        }
        DpsLog.d(DpsLogCategory.ANALYTICS, "%s", line);
    }

    private static void appendVariable(StringBuilder line, String name, String value) {
        // Null and empty values are both left out, with no name written.
        if (!Strings.isNullOrEmpty(value)) {
            line.append(' ').append(name).append('=').append(value);
        }
    }

    private SharedPreferences getPreferences() {
        return _sharedPreferencesFactory.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
