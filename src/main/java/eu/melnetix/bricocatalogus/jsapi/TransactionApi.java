package eu.melnetix.bricocatalogus.jsapi;

import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The JavaScript API's "transactionService": it announces its path and handles no action.
 */
@Singleton
public class TransactionApi extends JsApiService {

    @Inject
    public TransactionApi() {
    }

    @Override
    public String getName() {
        return "transactionService";
    }

    @Override
    protected JSONObject getInitJson() {
        // The init message carries the name as its path, {"path":"transactionService"}, and
        // nothing else.
        return new JSONObject(Collections.singletonMap("path", getName()));
    }
}
