package eu.melnetix.bricocatalogus.content;

import android.graphics.Bitmap;

import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;
import eu.melnetix.bricocatalogus.foliomodel.Asset;
import eu.melnetix.bricocatalogus.foliomodel.PdfAsset;
import eu.melnetix.bricocatalogus.image.BitmapFactory;
import eu.melnetix.bricocatalogus.model.Article;
import eu.melnetix.bricocatalogus.pdf.PdfManager;
import eu.melnetix.bricocatalogus.utils.concurrent.BackgroundExecutor;
import eu.melnetix.bricocatalogus.utils.concurrent.ThreadUtils;

import java.io.File;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the renderers of assets: each renders on the background executor and hands the bitmap
 * (null on failure) to the UI thread.
 */
@Singleton
public class RendererFactory {

    private final BackgroundExecutor _executor;
    private final ThreadUtils _threadUtils;
    private final BitmapFactory _bitmapFactory;
    private final PdfManager _pdfManager;

    @Inject
    public RendererFactory(BackgroundExecutor executor, ThreadUtils threadUtils, BitmapFactory bitmapFactory,
            PdfManager pdfManager) {
        _executor = executor;
        _threadUtils = threadUtils;
        _bitmapFactory = bitmapFactory;
        _pdfManager = pdfManager;
    }

    /** Decodes the image file at the asset's uri, sampled down to about the asset's size. */
    public Renderer rendererForAsset(Article article, final Asset asset) {
        // Decoding runs on the background executor, not when the renderer is made.
        return renderer(() -> _bitmapFactory.decodeFile(asset.uri.getPath(), asset.size.width, asset.size.height));
    }

    /**
     * Renders the asset's page at its size, twice that for the viewport, on a transparent
     * background for an overlay.
     */
    public Renderer rendererForPdfAsset(Article article, final PdfAsset asset, final boolean overlay,
            boolean viewport) {
        // Example: a 300×200 page renders at 600×400 for the viewport.
        final int scale = viewport ? 2 : 1;
        return renderer(() -> _pdfManager.renderPage(new File(asset.uri.getPath()), asset.pageIndex,
                asset.size.width * scale, asset.size.height * scale, overlay));
    }

    private Renderer renderer(final Callable<Bitmap> work) {
        // Nothing runs until render() is called, and each call does the work again.
        return onRendered -> _executor.execute(() -> {
            Bitmap bitmap = null;
            try {
                // An Exception from the work turns into a null bitmap.
                bitmap = work.call();
            } catch (Exception e) {
                DpsLog.w(DpsLogCategory.FOLIO_VIEW, e, "Rendering failed");
            }
            final Bitmap rendered = bitmap;
            // The handler is called on the UI thread whether the work succeeded or threw an
            // Exception.
            _threadUtils.runOnUiThread(() -> onRendered.onDispatch(rendered));
        });
    }
}
