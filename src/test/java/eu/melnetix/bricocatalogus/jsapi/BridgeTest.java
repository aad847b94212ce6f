package eu.melnetix.bricocatalogus.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import eu.melnetix.bricocatalogus.MainApplication;

/**
 * Drives a mediator's out(...) as its page would and reads what its WebView is sent.
 */
abstract class BridgeTest {

    WebView _webView;
    JsApiMediator _mediator;

    /** "Library" or "Reading": the start of the page's event names. */
    abstract String api();

    static <T> T get(Class<T> type) {
        return MainApplication.getApplication().getApplicationGraph().get(type);
    }

    void bridge(WebView webView) {
        _webView = webView;
        // The mediator is the object the page reaches under the name "nativeBridge".
        _mediator = (JsApiMediator) shadowOf(webView).getJavascriptInterface("nativeBridge");
    }

    void out(String message) {
        _mediator.out(message);
        // Replies are posted to the main looper, so it is run after every message.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's first two events; returns the paths of the init messages, in order. */
    List<String> ready() throws JSONException {
        // BridgeInitialized names "bridge" as the page object. The outgoing javascript: URLs call
        // it as bridge.input(...).
        out("{event:{type:'BridgeInitialized',bridgeLocation:'bridge'}}");
        out("{event:{type:'" + api() + "APIReady',version:'1.0',id:'test'}}");
        // All init messages go out in a single call, marked "_initialize".
        assertTrue(lastUrl().endsWith(",\"_initialize\")"));
        List<String> paths = new ArrayList<String>();
        for (int i = 0; i < sent().length(); i++) {
            paths.add(sent().getJSONObject(i).getString("path"));
        }
        return paths;
    }

    /** The update of the init message for the path. */
    JSONObject init(String path) throws JSONException {
        // An absent path gives index -1, and getJSONObject then throws JSONException.
        int index = ready().indexOf(path);
        return sent().getJSONObject(index).getJSONObject("update");
    }

    void call(String service, String data) {
        out("{event:{type:'" + api() + "APIActions',actions:[{destination:'" + service + "',action:'call',data:" + data + "}]}}");
    }

    String lastUrl() {
        return shadowOf(_webView).getLastLoadedUrl();
    }

    JSONArray sent() throws JSONException {
        String url = lastUrl();
        assertTrue(url, url.startsWith("javascript:bridge.input("));
        // The URL reads javascript:bridge.input([...],"_update"). The tokener reads only the
        // leading array and ignores the rest.
        return (JSONArray) new JSONTokener(url.substring("javascript:bridge.input(".length())).nextValue();
    }

    /** The message last sent, checked to be the one update, to the path. */
    JSONObject message(String path) throws JSONException {
        assertTrue(lastUrl().endsWith(",\"_update\")"));
        // Exactly one message was sent, and it is addressed to the path.
        assertEquals(1, sent().length());
        assertEquals(path, sent().getJSONObject(0).getString("path"));
        return sent().getJSONObject(0);
    }

    JSONObject update(String path) throws JSONException {
        return message(path).getJSONObject("update");
    }
}
