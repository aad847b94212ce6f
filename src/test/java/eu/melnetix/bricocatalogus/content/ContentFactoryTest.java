/*
 * Checks how the application's ContentFactory turns a Tile's content asset and browse thumbnail
 * into an IContent view. Raster assets point at real 8x8 PNG files written to a temporary folder.
 * Each case builds a Tile through content(...) and then inspects the returned view's children, its
 * ready state, or, for HTML, the URL it loaded. Image loading finishes asynchronously, so
 * readiness is polled by sleeping and draining the Robolectric main looper.
 */
package eu.melnetix.bricocatalogus.content;

import static eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle.ReadyState.LOADING;
import static eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle.ReadyState.READY_TO_DISPLAY;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eu.melnetix.bricocatalogus.MainApplication;
import eu.melnetix.bricocatalogus.foliomodel.*;
import eu.melnetix.bricocatalogus.model.Article;

@RunWith(RobolectricTestRunner.class)
public class ContentFactoryTest {

    /**
     * JUnit makes a fresh folder for each test, so names like "page.png" can repeat across tests.
     * Within one test each name must be new, because newFile throws if the file already exists.
     */
    @Rule public TemporaryFolder _temp = new TemporaryFolder();

    /**
     * Taken from the application's object graph, so the factory gets the same dependencies the app
     * uses.
     */
    private final ContentFactory _factory = MainApplication.getApplication().getApplicationGraph().get(ContentFactory.class);
    private final Article _article = new Article(false);

    private IContent content(Asset asset, Asset thumbnail) {
        Tile tile = new Tile();
        tile.content = asset;
        tile.browseThumbnail = thumbnail;
        return _factory.contentForTile(_article, tile, MainApplication.getAppContext());
    }

    private RasterAsset png(String name) throws Exception {
        File file = _temp.newFile(name);
        // A blank 8x8 RGB image; the Dimension below states the same 8x8 size.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return new RasterAsset(Uri.fromFile(file), new Dimension(8, 8));
    }

    @Test
    public void rasterTileBecomesReadyOnceALayerIsRendered() throws Exception {
        // With both a page and a thumbnail, the result is a CrossfadeView holding two AssetView
        // layers, and it starts out LOADING.
        CrossfadeView view = (CrossfadeView) content(png("page.png"), png("thumb.png"));
        assertEquals(2, view.getChildCount());
        assertTrue(view.getChildAt(0) instanceof AssetView && view.getChildAt(1) instanceof AssetView);
        assertEquals(LOADING, view.getLifecycleDelegate().getReadyState());

        // Polls at most 500 times, 10 ms apart (about five seconds). Each pass idles the main
        // looper so that callbacks posted by the loader run and can change the state.
        for (int i = 0; i < 500 && view.getLifecycleDelegate().getReadyState() != READY_TO_DISPLAY; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(READY_TO_DISPLAY, view.getLifecycleDelegate().getReadyState());
    }

    @Test
    public void layersFollowTheTileKind() throws Exception {
        // A raster page with no thumbnail gives a single layer.
        assertEquals(1, ((ViewGroup) content(png("page.png"), null).getView()).getChildCount());

        // The PDF file is never created, yet the layer counts still hold. A PDF tile gets one more
        // layer than a raster tile: three with a thumbnail and two without.
        PdfAsset pdf = new PdfAsset(Uri.fromFile(new File(_temp.getRoot(), "missing.pdf")), 0, new Dimension(8, 8));
        assertEquals(3, ((ViewGroup) content(pdf, png("thumb.png")).getView()).getChildCount());
        assertEquals(2, ((ViewGroup) content(pdf, null).getView()).getChildCount());

        // A null tile and an Asset subclass the factory does not know both give null.
        assertNull(_factory.contentForTile(_article, null, MainApplication.getAppContext()));
        assertNull(content(new Asset() {}, null));
    }

    @Test
    public void htmlTileOpensAtTheArticlesAnchorOnce() {
        _article.setNamedAnchor("part2");
        HtmlAssetView view = (HtmlAssetView) content(new HtmlAsset(Uri.parse("file:///folio/page.html")), null);

        // The article's anchor is appended as a URL fragment. Reading it back afterwards gives
        // null, so building the view consumed the anchor.
        assertEquals("file:///folio/page.html#part2", shadowOf(view).getLastLoadedUrl());
        assertNull(_article.getAndResetNamedAnchor());
        assertFalse(view.getSettings().getJavaScriptEnabled());
    }
}
