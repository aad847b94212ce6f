/*
 * Exposes the library's folio collection to the JavaScript page as the libraryService. The first
 * activation creates signal handlers, subscribes to folio additions and removals in LibraryModel,
 * and watches each folio already present; the initial snapshot lists every folio under folioMap.
 * After that, added or removed folios become add or remove messages on the folioMap path, and
 * per-folio changes go through sendFolioUpdate to that folio's entry. One instance is shared by
 * every mediator that asks for it.
 */
package eu.melnetix.bricocatalogus.jsapi;

import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;
import eu.melnetix.bricocatalogus.library.model.LibraryModel;
import eu.melnetix.bricocatalogus.model.Folio;
import eu.melnetix.bricocatalogus.signal.Signal;
import eu.melnetix.bricocatalogus.signal.collection.SignalingMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class LibraryApi extends FolioApiService {

    @Override
    public String getName() {
        return "libraryService";
    }

    //#region Folio Signal Handlers

    private Signal.Handler<List<Folio>> _folioRemovedHandler = null;
    private Signal.Handler<List<Folio>> _folioAddedHandler = null;

    //#endregion

    //#region Services

    private LibraryModel _libraryModel = null;

    //#endregion

    //#region Activation

    @Inject
    LibraryApi(LibraryModel libraryModel) {
        super();
        _libraryModel = libraryModel;
    }

    @Override
    public JSONObject onActivate() {
        // Must come before the subscriptions below, because the handler fields stay null until
        // init assigns them.
        init();

        SignalingMap<String, Folio> foliosSetMap = _libraryModel.getFolios();
        if (foliosSetMap != null) {
            // Subscription happens only on the first activation, since JsApiService calls
            // onActivate once.
            foliosSetMap.getAddSignal().add(_folioAddedHandler);
            foliosSetMap.getRemoveSignal().add(_folioRemovedHandler);

            // The add signal only reports later additions, so folios present at activation are
            // wired up here.
            for (Folio folio : foliosSetMap.values()) {
                addFolioSignals(folio);
            }
        }

        return super.onActivate();
    }

    //#endregion

    //#region Json

    @Override
    protected JSONObject getInitJson() {
        JSONObject json;

        try {
            String pathPrefix = getName();
            json = new JSONObject();
            json.put("path", pathPrefix);

            JSONObject update = new JSONObject();
            JSONArray jsonFolios = new JSONArray();
            // Iterate over a copy of the folio map
            SignalingMap<String, Folio> folios = _libraryModel.getFolios();
            Map<String, Folio> foliosSetMap = folios != null ? folios.clone() : null;
            if (foliosSetMap != null) {
                for (Folio folio : foliosSetMap.values()) {
                    jsonFolios.put(getFolioJson(folio));
                }
            }

            // The result looks like {"path":"libraryService","update":{"folioMap":[...]}}; with no
            // folio map the array stays empty.
            update.put("folioMap", jsonFolios);
            json.put("update", update);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            // A null result is skipped by the mediator when it builds its initialization batch.
            json = null;
        }

        return json;
    }

    //#endregion

    //#region Initialization

    @Override
    protected void init() {
        super.init();

        _folioAddedHandler = new Signal.Handler<List<Folio>>() {
            @Override
            public void onDispatch(List<Folio> message) {
                onFolioAdded(message);
            }
        };

        _folioRemovedHandler = new Signal.Handler<List<Folio>>() {
            @Override
            public void onDispatch(List<Folio> message) {
                onFolioRemoved(message);
            }
        };
    }

    //#endregion

    //#region Updates

    @Override
    protected void sendFolioUpdate(JSONObject jsonUpdate, Folio folio) throws JSONException {
        JSONObject jsonFolioUpdate = new JSONObject();
        jsonFolioUpdate.put("update", jsonUpdate);
        // For folio id 42 the path becomes folioMap['42'], which sendUpdate prefixes to
        // libraryService.folioMap['42'].
        sendUpdate(jsonFolioUpdate, "folioMap['" + folio.getId() + "']");
    }

    private void sendFolioMapUpdate(JSONObject json) throws JSONException {
        sendUpdate(json, "folioMap");
    }

    //#endregion

    //#region Folio Signal Handlers

    private void onFolioAdded(List<Folio> folios) {
        try {
            JSONObject json = new JSONObject();
            JSONArray add = new JSONArray();

            // Each new folio is wired for its own change updates before its JSON is queued, and
            // all of them go out in one add message.
            for (Folio folio : folios) {
                addFolioSignals(folio);
                add.put(getFolioJson(folio));
            }

            json.put("add", add);

            sendFolioMapUpdate(json);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    private void onFolioRemoved(List<Folio> folios) {
        try {
            JSONObject json = new JSONObject();
            JSONArray remove = new JSONArray();

            for (Folio folio : folios) {
                removeFolioSignals(folio);
                // Removals carry only folio ids, sent together in one remove message on
                // libraryService.folioMap.
                remove.put(folio.getId());
            }

            json.put("remove", remove);

            sendFolioMapUpdate(json);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    //#endregion

}
