/*
 * Exposes the folio currently open in FolioViewModel to the JavaScript page as the readingService.
 * The first activation creates the change handler, watches the current folio and subscribes to
 * current-folio changes; the snapshot and each change send the folio's JSON under
 * update.currentFolio. When the current folio switches, signals move from the old folio to the new
 * one, and per-folio changes are sent to readingService.currentFolio.
 */
package eu.melnetix.bricocatalogus.jsapi;

import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;
import eu.melnetix.bricocatalogus.folioview.model.FolioViewModel;
import eu.melnetix.bricocatalogus.model.Folio;
import eu.melnetix.bricocatalogus.signal.ChangeSignalMessage;
import eu.melnetix.bricocatalogus.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ReadingApi extends FolioApiService {

    //#region Services

    private FolioViewModel _folioViewModel;

    //#endregion

    //#region Signal Handler

    private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChanged = null;

    //#endregion

    @Inject
    public ReadingApi(FolioViewModel folioViewModel) {
        super();
        _folioViewModel = folioViewModel;
    }

    @Override
    public String getName() {
        return "readingService";
    }

    //#region JSON

    @Override
    protected JSONObject getInitJson() {
        JSONObject json;

        try {
            json = getFolioUpdateJson(getCurrentFolio());
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            json = null;
        }

        return json;
    }

    //#endregion

    //#region Activation

    @Override
    public JSONObject onActivate() {
        // init must run first, because the handler field stays null until init assigns it.
        init();

        Folio currentFolio = getCurrentFolio();
        addFolioSignals(currentFolio);

        _folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChanged);

        return super.onActivate();
    }

    //#endregion

    //#region Initialization

    @Override
    protected void init() {
        super.init();

        _currentFolioChanged = new Signal.Handler<ChangeSignalMessage<Folio>>() {
            @Override
            public void onDispatch(ChangeSignalMessage<Folio> message) {
                // The message carries both values so the handler can detach from the previous
                // folio before attaching to the new one.
                onCurrentFolioChanged(message.getOldValue(), message.getNewValue());
            }
        };
    }

    //#endregion

    //#region Updates

    @Override
    protected void sendFolioUpdate(JSONObject jsonUpdate, Folio folio) throws JSONException {
        JSONObject jsonFolioUpdate = new JSONObject();
        jsonFolioUpdate.put("update", jsonUpdate);
        // Every folio change targets the single currentFolio entry, giving the path
        // readingService.currentFolio; the folio argument is not used.
        sendUpdate(jsonFolioUpdate, "currentFolio");
    }

    //#endregion

    //#region Current Folio Handlers

    private Folio getCurrentFolio() {
        return _folioViewModel.getCurrentFolio();
    }

    private void onCurrentFolioChanged(Folio oldFolio, Folio newFolio) {
        removeFolioSignals(oldFolio);

        // When no folio is open afterwards, nothing is sent, so the page keeps its previous
        // currentFolio.
        if (newFolio != null) {
            addFolioSignals(newFolio);

            try {
                JSONObject json = getFolioUpdateJson(newFolio);
                // With no path, sendUpdate uses just readingService; the mediator overwrites the
                // path already put in the JSON with that same value.
                sendUpdate(json);
            } catch (JSONException e) {
                DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            }
        }
    }

    private JSONObject getFolioUpdateJson(Folio newFolio) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("path", getName());

        JSONObject update = new JSONObject();
        JSONObject jsonFolio = getFolioJson(newFolio);
        update.put("currentFolio", jsonFolio);
        json.put("update", update);

        return json;
    }

    //#endregion
}
