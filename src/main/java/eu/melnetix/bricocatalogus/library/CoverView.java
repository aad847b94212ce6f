/*
 * Builds a vertical cell with a fixed-height preview image above a one-line title. On each
 * setFolio it shows a placeholder and asks the preview provider for the folio's bitmap. A cell can
 * be given a new folio before an earlier request answers, so _folio records the latest folio and
 * the callback draws only if it still matches.
 */
package eu.melnetix.bricocatalogus.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.melnetix.bricocatalogus.R;
import eu.melnetix.bricocatalogus.library.preview.FolioPreviewProvider;
import eu.melnetix.bricocatalogus.library.preview.PreviewLoadPriority;
import eu.melnetix.bricocatalogus.model.Folio;

/**
 * One cover: the folio's preview over its title.
 */
public class CoverView extends LinearLayout {

    private final ImageView _preview;
    private final TextView _title;
    private final PreviewLoadPriority.PreviewLoadPriorityGenerator _loadPriorityGenerator;
    private final FolioPreviewProvider _previewProvider;
    private Folio _folio;

    CoverView(Context context, PreviewLoadPriority.PreviewLoadPriorityGenerator loadPriorityGenerator, FolioPreviewProvider previewProvider) {
        super(context);
        _loadPriorityGenerator = loadPriorityGenerator;
        _previewProvider = previewProvider;
        setOrientation(VERTICAL);

        _preview = new ImageView(context);
        _preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The height comes from a dimension resource, so every cover's image area has the same
        // height whatever the shape of its bitmap; FIT_CENTER letterboxes the bitmap inside that
        // area.
        addView(_preview, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.cover_preview_height)));

        _title = new TextView(context);
        _title.setGravity(Gravity.CENTER_HORIZONTAL);
        _title.setSingleLine();
        _title.setEllipsize(TextUtils.TruncateAt.END);
        addView(_title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the folio: its title and a placeholder until its preview comes. A null folio leaves
     * the cell empty.
     */
    public void setFolio(final Folio folio) {
        _folio = folio;
        if (folio == null) {
            // INVISIBLE rather than GONE keeps the cell's weighted width, so the other cells in a
            // short row do not widen.
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        _title.setText(folio.getTitle());
        // The placeholder is set before the request, so the previous folio's image is not left
        // showing while the new one loads.
        _preview.setImageResource(R.color.cover_placeholder);
        // Each request takes the next priority from the generator shared by the row.
        _previewProvider.getPreview(folio, _loadPriorityGenerator.next(), bitmap -> {
            if (_folio == folio) {
                _preview.setImageBitmap(bitmap);
            }
        });
    }
}
