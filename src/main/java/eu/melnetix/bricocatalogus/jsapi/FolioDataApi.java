package eu.melnetix.bricocatalogus.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JavaScript API's "folioDataService": it announces its path and handles no action.
 */
@Singleton
public class FolioDataApi extends JsApiService {

    @Inject
    public FolioDataApi() {
    }

    @Override
    public String getName() {
        return "folioDataService";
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
