package eu.melnetix.bricocatalogus.jsapi;

import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;
import eu.melnetix.bricocatalogus.model.Folio;
import eu.melnetix.bricocatalogus.model.PropertyChange;
import eu.melnetix.bricocatalogus.signal.Signal;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service that reports folios to the JavaScript API: it turns each change of a hooked folio
 * into a {name: newValue} update and hands it to the subclass.
 */
public abstract class FolioApiService extends JsApiService {

    /** The folio-changed handler of each hooked folio, by identity. */
    private Map<Folio, Signal.Handler<List<PropertyChange<Folio>>>> _folioChangedHandlers = null;

    /**
     * Creates the folio-changed handlers' store. Subclasses call it before hooking any folio.
     */
    protected void init() {
        // Identity keys hook each Folio object separately, even when two of them compare equal.
        _folioChangedHandlers = Collections.synchronizedMap(
                new IdentityHashMap<Folio, Signal.Handler<List<PropertyChange<Folio>>>>());
    }

    /** Reports the folio's later changes. A folio already hooked, or null, is left as it is. */
    protected void addFolioSignals(final Folio folio) {
        // Throws NullPointerException if init() has not run. The guard keeps a second handler
        // away, which would send every update twice.
        if (folio == null || _folioChangedHandlers.containsKey(folio)) return;

        Signal.Handler<List<PropertyChange<Folio>>> handler = new Signal.Handler<List<PropertyChange<Folio>>>() {
            @Override
            public void onDispatch(List<PropertyChange<Folio>> changes) {
                onFolioChanged(folio, changes);
            }
        };
        // Stored so that removeFolioSignals can detach this exact handler.
        _folioChangedHandlers.put(folio, handler);
        folio.getChangedSignal().add(handler);
    }

    /** Stops reporting the folio's changes. Null does nothing. */
    protected void removeFolioSignals(Folio folio) {
        if (folio == null) return;

        // A folio that was never hooked yields null and its signal is left untouched.
        Signal.Handler<List<PropertyChange<Folio>>> handler = _folioChangedHandlers.remove(folio);
        if (handler != null) {
            folio.getChangedSignal().remove(handler);
        }
    }

    /** @return the folio's facts for the JavaScript API, or null for null */
    protected JSONObject getFolioJson(Folio folio) throws JSONException {
        if (folio == null) return null;

        JSONObject json = new JSONObject();
        json.put("id", folio.getId());
        json.put("productId", folio.getProductId());
        json.put("title", folio.getTitle());
        // A Date becomes the UTC string built by toJsonValue; null stays null.
        json.put("publicationDate", toJsonValue(folio.getPublicationDate()));
        json.put("installedVersion", folio.getInstalledVersion());
        return json;
    }

    /** Sends one {name: newValue} update for the folio. */
    protected abstract void sendFolioUpdate(JSONObject update, Folio folio) throws JSONException;

    private void onFolioChanged(Folio folio, List<PropertyChange<Folio>> changes) {
        try {
            // One update per change, so a batch of three changes sends three messages.
            for (PropertyChange<Folio> change : changes) {
                JSONObject update = new JSONObject();
                Object value = toJsonValue(change.getNewValue());
                // JSONObject.put with a null value removes the key, so null goes out as
                // JSONObject.NULL to keep the key.
                update.put(change.getPropertyName(), value != null ? value : JSONObject.NULL);
                sendFolioUpdate(update, folio);
            }
        } catch (JSONException e) {
            // A change that fails ends the rest of the batch; the error is only logged.
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    /** Dates go out as ISO 8601 in UTC, other values as they are. */
    private static Object toJsonValue(Object value) {
        if (!(value instanceof Date)) return value;

        // A new formatter on each call, because SimpleDateFormat is not thread-safe; Locale.US
        // keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format((Date) value);
    }
}
