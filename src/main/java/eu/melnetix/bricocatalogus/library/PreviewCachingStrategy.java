/*
 * Registers itself as the cover grid's scroll listener. On each scroll callback it requests
 * previews for the item just past the visible range. The requests use PRELOAD priorities and a
 * null callback, so nothing is drawn from them here.
 */
package eu.melnetix.bricocatalogus.library;

import android.widget.AbsListView;

import eu.melnetix.bricocatalogus.library.preview.FolioPreviewProvider;
import eu.melnetix.bricocatalogus.library.preview.PreviewLoadPriority;
import eu.melnetix.bricocatalogus.model.Folio;

import java.util.List;

/**
 * Preloads the previews of the cover row that comes after the last visible one.
 */
public class PreviewCachingStrategy implements AbsListView.OnScrollListener {

    private final FolioPreviewProvider _previewProvider;
    private final PreviewLoadPriority.PreviewLoadPriorityGenerator _loadPriorityGenerator =
            new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.PRELOAD);

    public PreviewCachingStrategy(CoverGridView coverGridView, FolioPreviewProvider previewProvider) {
        _previewProvider = previewProvider;
        coverGridView.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int nextPosition = firstVisibleItem + visibleItemCount;
        // When nothing is visible there is nothing to follow, and at the end of the list no next
        // position exists: first 4, visible 3, total 7 gives next 7, which returns.
        if (visibleItemCount == 0 || nextPosition >= totalItemCount) {
            return;
        }
        // Header positions hold no row of folios.
        Object row = view.getItemAtPosition(nextPosition);
        if (row instanceof List) {
            for (Object folio : (List<?>) row) {
                _previewProvider.getPreview((Folio) folio, _loadPriorityGenerator.next(), null);
            }
        }
    }
}
