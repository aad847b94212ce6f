package eu.melnetix.bricocatalogus.folioview.model;

import eu.melnetix.bricocatalogus.foliomodel.VideoOverlay;
import eu.melnetix.bricocatalogus.model.Article;

/**
 * The state of one video overlay of an article, kept by FolioViewModel across its views.
 */
public class VideoOverlayViewModel {

    private final VideoOverlay _overlay;

    /**
     * The article is taken but not kept; only the overlay is stored.
     */
    public VideoOverlayViewModel(VideoOverlay overlay, Article article) {
        _overlay = overlay;
    }

    public VideoOverlay getOverlay() {
        return _overlay;
    }
}
