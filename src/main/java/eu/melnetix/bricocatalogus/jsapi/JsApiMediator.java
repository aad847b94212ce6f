package eu.melnetix.bricocatalogus.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import eu.melnetix.bricocatalogus.MainApplication;
import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;
import eu.melnetix.bricocatalogus.utils.Version;
import eu.melnetix.bricocatalogus.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Bridges a WebView's JavaScript API and a set of named services. Subclasses register the services
 * in _services and supply the event type names.
 */
public class JsApiMediator {

    @JavascriptInterface
    public void out(String data) {
        try {
            // nextValue accepts either one message object or an array of them. Any other top-level
            // value is ignored.
            JSONTokener tokener = new JSONTokener(data);
            Object jsonData = tokener.nextValue();
            if (jsonData instanceof JSONArray) {
                JSONArray dataArray = (JSONArray)jsonData;
                int length = dataArray.length();
                for (int i = 0; i < length; i++) {
                    // getJSONObject throws if an element is not an object, so the remaining
                    // elements of that array are not processed.
                    processJson(dataArray.getJSONObject(i));
                }
            } else if (jsonData instanceof JSONObject) {
                processJson((JSONObject)jsonData);
            }
        } catch (JSONException e) {
            // Any shape error inside processJson also ends here and is only logged, including a
            // missing "event", "type" or "actions" key.
            DpsLog.e(DpsLogCategory.JS_BRIDGE, "Can't parse JSON data from bridge: %s", data);
        }
    }

    public void sendJsonUpdate(JSONObject json, String path) {
        try {
            // This mutates the caller's object: "path" is added to it before it is wrapped in a
            // one-element array.
            json.put("path", path);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(json);
            sendToBridge(jsonArray, "_update");
        } catch (JSONException ex) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
        }
    }

    public JsApiMediator(WebView webView) {
        _webView = webView;

        MainApplication app = (MainApplication)MainApplication.getApplication();
        // Subclass constructors use their injected services right after super(webView), so
        // injection has to happen here.
        app.getApplicationGraph().inject(this);
    }

    //#region Services

    protected Map<String, JsApiService> _services = new LinkedHashMap<>();

    //#endregion

    //#region Message chunk size

    public static int MESSAGE_CHUNK_SIZE = 1048576;

    //#endregion

    //#region Dagger injected services

    @Inject
    ThreadUtils _threadUtils;

    //#endregion

    //#region Bridge state

    private String _bridgeLocation = null;
    private Version _apiVersion = null;
    private String _apiId = null;

    // We MUST receive the bridge location and the API config version+id before sending anything.

    //#endregion

    //#region Bridge capabilities and web view

    private Boolean _canSendPartialInput = null;

    private WebView _webView = null;

    //#endregion

    //#region Event types (overridden by subclasses)

    protected String getJsApiReadyEventType() { return ""; }

    protected String getJsApiActionsEventType() { return ""; }

    //#endregion

    //#region Service Initialization Utility Methods

    /**
     * Prepare all our services, one by one, for communication with the JavaScript API.
     */
    private void initializeServices() {
        // Services whose activate returns null are left out, so the array can be shorter than
        // _services or empty. It is still sent.
        JSONArray jsonInit = new JSONArray();

        // LinkedHashMap keeps registration order, so services are activated and reported in that
        // order.
        for (JsApiService service : _services.values()) {
            JSONObject json = service.activate(this);
            if (json != null) {
                jsonInit.put(json);
            }
        }

        sendToBridge(jsonInit, "_initialize");
    }

    //#endregion

    //#region Event Dispatching Utility Methods

    /**
     * Dispatch an incoming message from the JSAPI.
     * <p/>
     * <p>
     * We handle a number of events from the JSAPI:
     * <ul>
     * <li>BridgeInitialized : the JSAPI gives us the location of the bridge object.</li>
     * <li>the ready event : the JSAPI is initialized, and we get back its ID and version.</li>
     * <li>the actions event : the JSAPI is asking our services to perform some actions.</li>
     * </ul>
     *
     * @param jsonObject the message object holding the event
     */
    private void processJson(JSONObject jsonObject) throws JSONException {
        JSONObject jsonEvent = jsonObject.getJSONObject("event");

        String eventType = jsonEvent.getString("type");
        // BridgeInitialized must arrive before anything is sent, since _bridgeLocation names the
        // object called in every javascript: URL.
        if (eventType.equals("BridgeInitialized")) {
            _bridgeLocation = jsonEvent.getString("bridgeLocation");
        } else if (eventType.equals(getJsApiReadyEventType())) {
            _apiVersion = Version.fromString(jsonEvent.getString("version"));
            _apiId = jsonEvent.getString("id");
            DpsLog.v(DpsLogCategory.JS_BRIDGE, "%s: version: %s id: %s", getJsApiReadyEventType(),
                    _apiVersion, _apiId);
            // Each ready event runs initialization again and resends every service's init JSON.
            initializeServices();
        } else if (eventType.equals(getJsApiActionsEventType())) {
            JSONArray jsonActions = jsonEvent.getJSONArray("actions");
            int actionsLength = jsonActions.length();
            for (int i = 0; i < actionsLength; i++) {
                JSONObject jsonActionObject = jsonActions.getJSONObject(i);
                JsApiAction jsonAction = new JsApiAction(jsonActionObject);

                // Actions addressed to a service name that is not registered are dropped silently.
                if (_services.containsKey(jsonAction.getDestination())) {
                    _services.get(jsonAction.getDestination()).processAction(jsonAction);
                }
            }
        }
    }

    //#endregion

    //#region Calling Bridge Methods

    private boolean canSendPartialInput() {
        if (_canSendPartialInput == null) {
            // This is true only for API versions above 1.0. It is computed once and cached.
            _canSendPartialInput = _apiVersion.compareTo(new Version(1, 0)) > 0;
        }

        return _canSendPartialInput;
    }

    private void sendToBridge(JSONArray json, String appStateVariablePath) {
        final String messageString = json.toString();
        // quote turns the path into an escaped JavaScript string literal, so _update becomes
        // "_update" with its quotes.
        final String quotedPath = JSONObject.quote(appStateVariablePath);

        if (canSendPartialInput() && messageString.length() > MESSAGE_CHUNK_SIZE) {
            // Chunked input is not sent; the whole message goes out below.
        }

        // WebView methods must run on the UI thread, and JavascriptInterface calls arrive on a
        // background thread.
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message JSON is inlined as a literal, for example
                // bridge.input([{"path":"x"}],"_update").
                _webView.loadUrl(String.format(Locale.US, "javascript:%s.input(%s,%s)", _bridgeLocation, messageString, quotedPath));
            }
        });
    }

    //#endregion

    //#region Getters/setters

    public String getId() {
        return _apiId;
    }

    //#endregion
}
