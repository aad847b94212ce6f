/*
 * Turns a folio Tile into displayable IContent, choosing the view by the runtime class of the
 * tile's content. A raster asset becomes a two-layer CrossfadeView, a PDF asset becomes a
 * three-layer CrossfadeView, and an HTML asset becomes an HtmlAssetView. The browse thumbnail is
 * used only when it is itself a raster asset; it then becomes the background layer on the raster
 * and PDF paths. Renderers come from the injected RendererFactory, and every view gets the shared
 * SignalFactory.
 */
package eu.melnetix.bricocatalogus.content;

import android.content.Context;

import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;
import eu.melnetix.bricocatalogus.foliomodel.HtmlAsset;
import eu.melnetix.bricocatalogus.foliomodel.PdfAsset;
import eu.melnetix.bricocatalogus.foliomodel.RasterAsset;
import eu.melnetix.bricocatalogus.foliomodel.Tile;
import eu.melnetix.bricocatalogus.folioview.controller.FolioViewUtils;
import eu.melnetix.bricocatalogus.folioview.model.FolioViewModel;
import eu.melnetix.bricocatalogus.image.BitmapFactory;
import eu.melnetix.bricocatalogus.model.Article;
import eu.melnetix.bricocatalogus.pdf.PdfManager;
import eu.melnetix.bricocatalogus.signal.SignalFactory;
import eu.melnetix.bricocatalogus.utils.ActivityLifecycleService;

import javax.inject.Inject;
import javax.inject.Singleton;

import static eu.melnetix.bricocatalogus.content.LoadPriority.ContentType.TILE_BACKGROUND;
import static eu.melnetix.bricocatalogus.content.LoadPriority.ContentType.TILE_FOREGROUND;
import static eu.melnetix.bricocatalogus.content.LoadPriority.ContentType.TILE_VIEWPORT;

@Singleton
public class ContentFactory
{
    /**
     * These fields are set by the injection adapter after construction, so they are still null
     * inside the constructor.
     */
    @Inject RendererFactory _rendererFactory;
    @Inject FolioViewUtils _folioViewUtils;
    @Inject BitmapFactory _bitmapFactory;
    @Inject PdfManager _pdfManager;
    @Inject FolioViewModel _folioViewModel;
    @Inject SignalFactory _signalFactory;
    @Inject ActivityLifecycleService _activityLifecycleService;

    @Inject
    public ContentFactory()
    {}

    /**
     * Returns null when tile is null, or when its content is none of the three handled asset
     * types, so callers must handle a null result. For example, a tile whose content is a PdfAsset
     * and whose browseThumbnail is also a PdfAsset gets a PDF view with a null background layer.
     */
    public IContent contentForTile(Article article, Tile tile, Context context)
    {
        IContent content = null;
        if (tile != null)
        {
            RasterAsset thumbnail = tile.browseThumbnail instanceof RasterAsset
                    ? (RasterAsset)tile.browseThumbnail : null;

            if (tile.content instanceof RasterAsset)
            {
                content = contentForRasterAsset(article, (RasterAsset)tile.content, thumbnail, context);
            }
            else if (tile.content instanceof PdfAsset)
            {
                content = contentForPdfAsset(article, (PdfAsset)tile.content, thumbnail, context);
            }
            else if (tile.content instanceof HtmlAsset)
            {
                content = contentForHtmlAsset(article, (HtmlAsset)tile.content, thumbnail, context);
            }
        }
        return content;
    }

    /**
     * Builds an optional thumbnail background view and a foreground view for the full asset, each
     * with its own renderer. It passes null for the third layer, so unlike the PDF path there is
     * no viewport view.
     */
    private CrossfadeView contentForRasterAsset(Article article, RasterAsset asset, RasterAsset thumbnail,
            Context context)
    {
        AssetView backgroundView = null;
        if (thumbnail != null)
        {
            Renderer thumbnailRenderer = _rendererFactory.rendererForAsset(article, thumbnail);
            backgroundView = new AssetView(context, thumbnail, thumbnailRenderer, TILE_BACKGROUND,
                    _signalFactory);
        }

        Renderer assetRenderer = _rendererFactory.rendererForAsset(article, asset);
        AssetView foregroundView = new AssetView(context, asset, assetRenderer, TILE_FOREGROUND,
                _signalFactory);
        return new CrossfadeView(context, TILE_BACKGROUND, backgroundView, foregroundView, null,
                _signalFactory,
                -1);
    }

    /**
     * Stacks three layers over one PDF page: thumbnail background, low-resolution foreground and
     * high-resolution viewport. As on the raster path, with no thumbnail the background view is
     * null.
     */
    private CrossfadeView contentForPdfAsset(Article article, PdfAsset asset, RasterAsset thumbnail,
            Context context)
    {
        // The ternary avoids dereferencing a missing thumbnail when logging, while asset.uri is
        // read unconditionally.
        DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", asset.uri.toString(),
                thumbnail == null ? null : thumbnail.uri.toString());

        // Thumbnail background view.
        AssetView backgroundView = null;
        if (thumbnail != null)
        {
            Renderer thumbnailRenderer = _rendererFactory.rendererForAsset(article, thumbnail);
            backgroundView = new AssetView(context, thumbnail, thumbnailRenderer, TILE_BACKGROUND,
                    _signalFactory);
        }

        // Foreground view.
        Renderer lowResForegroundRenderer = _rendererFactory.rendererForPdfAsset(article, asset, false,
                false);
        AssetView lowResForegroundView = new AssetView(context, asset, lowResForegroundRenderer,
                TILE_FOREGROUND, _signalFactory);

        // Viewport view.
        Renderer hiResViewportRenderer = _rendererFactory.rendererForPdfAsset(article, asset, false,
                true);
        AssetView hiResViewportView = new AssetView(context, asset, hiResViewportRenderer,
                TILE_VIEWPORT, _signalFactory);

        // Return our crossfade view to navigate among them.
        return new CrossfadeView(context, TILE_BACKGROUND, backgroundView, lowResForegroundView,
                hiResViewportView, _signalFactory,
                -1);
    }

    /**
     * Ignores the thumbnail and asks RendererFactory for no renderer. The HTML view is a single
     * foreground layer that receives the article's named anchor and trusted-content flag when it
     * is created, along with the ActivityLifecycleService that the other paths do not use.
     */
    private IContent contentForHtmlAsset(Article article, HtmlAsset asset, RasterAsset thumbnail,
            Context context)
    {
        DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");

        return new HtmlAssetView(context, asset, TILE_FOREGROUND, article.getAndResetNamedAnchor(),
                article.isTrustedContent(), _signalFactory, _activityLifecycleService);
    }
}
