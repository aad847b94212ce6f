package eu.melnetix.bricocatalogus.jsapi;

import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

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
        // The init message carries the name as its path, {"path":"folioDataService"}, and nothing
        // else.
        return new JSONObject(Collections.singletonMap("path", getName()));
    }
}
