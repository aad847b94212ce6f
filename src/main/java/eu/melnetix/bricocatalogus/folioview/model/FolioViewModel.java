package eu.melnetix.bricocatalogus.folioview.model;

import eu.melnetix.bricocatalogus.foliomodel.Overlay;
import eu.melnetix.bricocatalogus.foliomodel.VideoOverlay;
import eu.melnetix.bricocatalogus.model.Article;
import eu.melnetix.bricocatalogus.model.Folio;
import eu.melnetix.bricocatalogus.signal.ChangeSignalMessage;
import eu.melnetix.bricocatalogus.signal.Signal;
import eu.melnetix.bricocatalogus.signal.SignalFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The state of the folio view: the folio being read, and the view models of its video overlays.
 */
@Singleton
public class FolioViewModel {

    private final SignalFactory.SignalImpl<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;
    /**
     * Weak keys let an article's view models go once nothing else references the article.
     */
    private final Map<Article, Map<String, VideoOverlayViewModel>> _overlayModels =
            new WeakHashMap<Article, Map<String, VideoOverlayViewModel>>();
    private Folio _currentFolio;

    @Inject
    public FolioViewModel(SignalFactory signalFactory) {
        _currentFolioChangedSignal = signalFactory.createSignal();
    }

    public Folio getCurrentFolio() {
        return _currentFolio;
    }

    /** Dispatches the old and the new folio when the folio changes. */
    public void setCurrentFolio(Folio folio) {
        Folio oldFolio = _currentFolio;
        // The same folio by reference, including null to null, dispatches nothing.
        if (oldFolio != folio) {
            _currentFolio = folio;
            // The field is set before dispatch, so handlers read the new folio from
            // getCurrentFolio.
            _currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(oldFolio, folio));
        }
    }

    public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
        return _currentFolioChangedSignal;
    }

    /**
     * Returns the view model kept for the article's video overlay of that id, made on the first
     * request; null for an overlay of another kind.
     */
    public synchronized Object getOverlay(Overlay overlay, Article article) {
        if (!(overlay instanceof VideoOverlay)) {
            return null;
        }
        // Keyed by overlay id, so two overlay objects with the same id share one view model.
        // Synchronized because neither map is thread-safe on its own.
        return _overlayModels.computeIfAbsent(article, key -> new HashMap<String, VideoOverlayViewModel>())
                .computeIfAbsent(overlay.id, id -> new VideoOverlayViewModel((VideoOverlay) overlay, article));
    }
}
