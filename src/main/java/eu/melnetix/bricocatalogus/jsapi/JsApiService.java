/*
 * Base for a named service that the JavaScript bridge talks to. A mediator calls activate while it
 * initializes services; activate records the mediator and returns the JSON snapshot sent to the
 * page. processAction routes incoming actions to the add or call hooks, and sendUpdate pushes
 * changes to every recorded mediator under a dotted path that starts with getName. Updates are
 * dropped until the first activate has run.
 */
package eu.melnetix.bricocatalogus.jsapi;

import com.google.common.base.Strings;

import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public abstract class JsApiService {

    //#region JavaScript API Interface

    public abstract String getName();

    public JSONObject onActivate() {
        return getInitJson();
    }

    protected void add(JsApiAction action) {
        // Do nothing by default
    }

    protected void call(JsApiAction action) {
        // Do nothing by default
    }

    //#endregion

    //#region Activation

    protected boolean _active = false;

    //#endregion

    //#region Mediators

    protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<>();

    public JSONObject activate(JsApiMediator mediator) {
        _mediators.add(mediator);

        // Only the first activation runs onActivate, so subclasses that register listeners there
        // do so once even when several mediators activate the same service; later mediators just
        // receive the current snapshot.
        if (!_active) {
            _active = true;
            return onActivate();
        }

        return getInitJson();
    }

    //#endregion

    //#region Json

    public void processAction(JsApiAction action) {
        if (action.action.equals("add")) {
            add(action);
        } else if (action.action.equals("call")) {
            call(action);
        } else {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown JS action: %s", action.action);
        }
    }

    protected void sendUpdate(JSONObject json) {
        sendUpdate(json, null);
    }

    protected void sendUpdate(JSONObject json, String path) {
        if (!_active) return;

        String pathPrefix = getName();
        String jsonPath;

        if (Strings.isNullOrEmpty(path)) {
            jsonPath = pathPrefix;
        } else {
            // Example: name libraryService and path folioMap give libraryService.folioMap.
            jsonPath = pathPrefix + "." + path;
        }

        for (JsApiMediator mediator : _mediators) {
            mediator.sendJsonUpdate(json, jsonPath);
        }
    }

    protected abstract JSONObject getInitJson();

    //#endregion
}
