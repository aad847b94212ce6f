package eu.melnetix.bricocatalogus.jsapi;

import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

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
        // The init message carries the name as its path, {"path":"dialogService"}, and nothing
        // else.
        return new JSONObject(Collections.singletonMap("path", getName()));
    }
}
