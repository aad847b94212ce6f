package eu.melnetix.bricocatalogus.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action sent by the JavaScript API to a named service, for example
 * {"destination":"authenticationService","action":"call","data":{"method":"displaySignIn"}}.
 */
public class JsApiAction {

    public String action;
    public JSONObject data;

    private final String _destination;

    /**
     * @throws JSONException when the destination or the action name is missing
     */
    public JsApiAction(JSONObject json) throws JSONException {
        // getString throws on a missing key, so every action has a destination and a name.
        _destination = json.getString("destination");
        action = json.getString("action");
        // A missing data object reads as empty, so the service's own lookups report it.
        JSONObject jsonData = json.optJSONObject("data");
        data = jsonData != null ? jsonData : new JSONObject();
    }

    /** @return the name of the service the action is meant for */
    public String getDestination() {
        return _destination;
    }
}
