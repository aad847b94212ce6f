package eu.melnetix.bricocatalogus.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JavaScript API's "dialogService": it announces its path and handles no action.
 */
@Singleton
public class DialogApi extends JsApiService {

    @Inject
    public DialogApi() {
    }

    @Override
    public String getName() {
        return "dialogService";
    }

    @Override
    protected JSONObject getInitJson() {
        try {
            return new JSONObject().put("path", getName());
        } catch (JSONException e) {
            return null;
        }
    }
}
