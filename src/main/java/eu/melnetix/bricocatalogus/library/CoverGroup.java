/*
 * Builds a horizontal row of numColumns cover views once, at construction, and hands them out by
 * index. All cells in the row share one load-priority generator and one preview provider.
 */
package eu.melnetix.bricocatalogus.library;

import android.app.Activity;
import android.widget.LinearLayout;

import eu.melnetix.bricocatalogus.library.preview.FolioPreviewProvider;
import eu.melnetix.bricocatalogus.library.preview.PreviewLoadPriority;

/**
 * One row of the cover grid: its columns share the width, with the spacings between them and
 * below the row.
 */
public class CoverGroup extends LinearLayout {

    private final CoverView[] _coverViews;

    public CoverGroup(Activity activity, int numColumns, int horizontalSpacing, int verticalSpacing,
            PreviewLoadPriority.PreviewLoadPriorityGenerator loadPriorityGenerator, FolioPreviewProvider previewProvider) {
        super(activity);
        setOrientation(HORIZONTAL);
        setPadding(0, 0, 0, verticalSpacing);
        _coverViews = new CoverView[numColumns];
        for (int c = 0; c < numColumns; c++) {
            _coverViews[c] = new CoverView(activity, loadPriorityGenerator, previewProvider);
            // A width of 0 with weight 1 splits the row's width evenly among the columns whatever
            // each cell holds, so three columns each take a third.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            // Spacing goes only between neighbours, so n columns get n−1 gaps and both edges of
            // the row stay flush.
            params.leftMargin = c > 0 ? horizontalSpacing : 0;
            addView(_coverViews[c], params);
        }
    }

    public int getNumColumns() {
        return _coverViews.length;
    }

    public CoverView getCoverView(int index) {
        return _coverViews[index];
    }
}
