/*
 * Checks how OverlayFactory maps each Overlay kind and orientation to an IOverlayView, using
 * solid-colour PNGs written to a temporary folder. Every call goes through view(...), which passes
 * the shared Article and a null fourth argument. Images decode asynchronously, so waitFor polls a
 * condition while draining the main looper. assertShows and shownWidth read the bitmap out of the
 * view's ImageView drawable to check what is actually displayed. The cases cover type dispatch,
 * orientation-specific assets and layering, hyperlink buttons, multi-state readiness, and sharing
 * of video models within one article.
 */
package eu.melnetix.bricocatalogus.content.overlays;

import static eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle.ReadyState.LOADING;
import static eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle.ReadyState.READY_TO_DISPLAY;
import static eu.melnetix.bricocatalogus.model.Orientation.LANDSCAPE;
import static eu.melnetix.bricocatalogus.model.Orientation.PORTRAIT;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import eu.melnetix.bricocatalogus.MainApplication;
import eu.melnetix.bricocatalogus.content.IContent;
import eu.melnetix.bricocatalogus.foliomodel.*;
import eu.melnetix.bricocatalogus.model.Article;
import eu.melnetix.bricocatalogus.model.Orientation;

@RunWith(RobolectricTestRunner.class)
public class OverlayFactoryTest {

    @Rule public TemporaryFolder _temp = new TemporaryFolder();

    private final OverlayFactory _factory = MainApplication.getApplication().getApplicationGraph().get(OverlayFactory.class);
    private final Article _article = new Article(false);

    private IOverlayView view(Overlay overlay, Orientation orientation) {
        return _factory.contentForOverlay(MainApplication.getAppContext(), _article, overlay, null, orientation);
    }

    private Uri png(String name, int size) throws Exception {
        // A square image filled with black.
        return png(name, size, size, 0x000000);
    }

    /**
     * Fills every pixel with rgb, so the colour read back at the centre tells which image is on
     * screen.
     */
    private Uri png(String name, int width, int height, int rgb) throws Exception {
        File file = _temp.newFile(name);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    private static void assertShows(View view, int width, int height, int rgb) {
        android.graphics.Bitmap bitmap = shown(view);
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
        // The PNG is opaque RGB, so the bitmap pixel has full alpha. OR-ing in 0xFF000000 builds
        // the expected ARGB value: 0xFF8000 becomes 0xFFFF8000, read at (2, 2) for a 5x5 image.
        assertEquals(0xFF000000 | rgb, bitmap.getPixel(width / 2, height / 2));
    }

    private RasterAsset raster(String name) throws Exception {
        return new RasterAsset(png(name, 8), new Dimension(8, 8));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 500 times, 10 ms apart, idling the main looper on each pass. The final
        // assert fails if the condition is still false after about five seconds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void waitReady(IContent content) throws InterruptedException {
        waitFor(() -> content.getLifecycleDelegate().getReadyState() == READY_TO_DISPLAY);
    }

    private static android.graphics.Bitmap shown(View view) {
        // Expects an ImageView holding a BitmapDrawable; any other view or drawable throws
        // ClassCastException.
        return ((BitmapDrawable) ((android.widget.ImageView) view).getDrawable()).getBitmap();
    }

    private static int shownWidth(View view) {
        return shown(view).getWidth();
    }

    @Test
    public void eachOverlayKindGivesItsView() throws Exception {
        ImageOverlay image = new ImageOverlay();
        image.portraitAsset = raster("image.png");
        HyperlinkOverlay link = new HyperlinkOverlay();
        link.portraitBounds = new Rect(0, 0, 8, 8);
        MultiStateOverlay multi = new MultiStateOverlay();
        multi.states = Collections.emptyList();
        WebviewOverlay web = new WebviewOverlay();
        web.uri = Uri.parse("http://localhost/page.html");
        VideoOverlay video = new VideoOverlay();
        video.uri = Uri.parse("file:///folio/video.mp4");
        ImageSequenceOverlay sequence = new ImageSequenceOverlay();
        sequence.images = Arrays.asList(png("orange.png", 5, 5, 0xFF8000), png("pink.png", 5, 5, 0xFFC0CB));
        ImagePanOverlay pan = new ImagePanOverlay();
        pan.image = png("magenta.png", 50, 20, 0xFF00FF);
        AudioOverlay audio = new AudioOverlay();
        audio.audio = Uri.parse("file:///folio/sound.mp3");

        // The two arrays are paired by index. Both the hyperlink and the plain ButtonOverlay map
        // to ButtonOverlayView, and even minimal overlays, such as a multi-state overlay with no
        // states, still get a view.
        Overlay[] overlays = {image, link, multi, new ButtonOverlay("button"), web, video,
                new ScrollableFrameOverlay(), sequence, pan, audio};
        Class<?>[] views = {ImageOverlayView.class, ButtonOverlayView.class, MultiStateOverlayView.class,
                ButtonOverlayView.class, eu.melnetix.bricocatalogus.content.overlays.web.WebOverlayView.class,
                VideoOverlayView.class, ScrollableFrameOverlayView.class, ImageSequenceOverlayView.class,
                ImagePanOverlayView.class, AudioOverlayView.class};
        for (int i = 0; i < overlays.length; i++) {
            assertEquals(views[i], view(overlays[i], PORTRAIT).getClass());
        }
        // An Overlay subclass the factory does not know gives null.
        assertNull(view(new Overlay() {}, PORTRAIT));
        IOverlayView shownSequence = view(sequence, PORTRAIT);
        // A fresh view is made here so its state can be checked right after creation. The image
        // sequence is already READY_TO_DISPLAY and shows its first (orange) frame, and the pan
        // view shows its 50x20 image at full size, both without any wait.
        assertEquals(READY_TO_DISPLAY, shownSequence.getLifecycleDelegate().getReadyState());
        assertShows(shownSequence.getView(), 5, 5, 0xFF8000);
        assertShows(view(pan, PORTRAIT).getView(), 50, 20, 0xFF00FF);
    }

    @Test
    public void imageOverlayLayersFollowTheOrientationsAssets() throws Exception {
        ImageOverlay image = new ImageOverlay();
        image.contentDescriptionForAutomation = "photo";
        image.portraitAsset = raster("portrait.png");
        image.portraitPdfThumbnail = raster("thumb.png");
        image.landscapeAsset = new PdfAsset(Uri.fromFile(new File(_temp.getRoot(), "page.pdf")), 0, new Dimension(8, 8));
        image.landscapePdfThumbnail = raster("landscape-thumb.png");

        // In portrait there is a raster asset plus a thumbnail, which gives a two-layer
        // CrossfadeOverlayView. In landscape a PDF plus a thumbnail gives three layers. The
        // automation description is carried onto the view.
        IOverlayView portrait = view(image, PORTRAIT);
        assertEquals(CrossfadeOverlayView.class, portrait.getClass());
        assertEquals(2, ((ViewGroup) portrait).getChildCount());
        assertEquals("photo", portrait.getView().getContentDescription());
        assertEquals(3, ((ViewGroup) view(image, LANDSCAPE)).getChildCount());

        // Without the portrait thumbnail the result is a plain ImageOverlayView. It starts LOADING
        // and shows the 8-pixel image once loaded.
        image.portraitPdfThumbnail = null;
        IOverlayView plain = view(image, PORTRAIT);
        assertEquals(ImageOverlayView.class, plain.getClass());
        assertEquals("photo", plain.getView().getContentDescription());
        assertEquals(LOADING, plain.getLifecycleDelegate().getReadyState());
        waitReady(plain);
        assertEquals(8, shownWidth(plain.getView()));

        // With no landscape asset, no landscape view is made.
        image.landscapeAsset = null;
        assertNull(view(image, LANDSCAPE));
    }

    @Test
    public void hyperlinkButtonOpensTheUriInAnActivityThatHandlesIt() throws Exception {
        // A running activity is set up so that intents started by the button can be read from its
        // shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HyperlinkOverlay link = new HyperlinkOverlay();
        link.id = "link";
        link.uri = Uri.parse("https://localhost/catalogue");
        link.portraitBounds = new Rect(0, 0, 16, 16);
        ButtonOverlayView button = (ButtonOverlayView) view(link, PORTRAIT);
        // The link only has portrait bounds, so there is no landscape view.
        assertNull(view(link, LANDSCAPE));

        button.performClick();
        // No activity resolves the link yet, so the click starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers a handler for exactly this ACTION_VIEW intent. After the log is cleared, the
        // click starts that intent and logs nothing under OVERLAYS.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, link.uri), browser);
        ShadowLog.clear();
        button.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(link.uri, started.getData());
        assertTrue(ShadowLog.getLogsForTag("OVERLAYS").isEmpty());

        // A ButtonOverlay that is not a hyperlink does log under OVERLAYS when clicked.
        view(new ButtonOverlay("plain"), PORTRAIT).getView().performClick();
        assertFalse(ShadowLog.getLogsForTag("OVERLAYS").isEmpty());
    }

    @Test
    public void hyperlinkButtonShowsTheDownImageWhilePressed() throws Exception {
        HyperlinkOverlay link = new HyperlinkOverlay();
        link.uri = Uri.parse("https://localhost/catalogue");
        link.portraitBounds = new Rect(0, 0, 16, 16);
        // The up image is 8 pixels wide and the down image 16, so the displayed width tells which
        // one is shown.
        link.upStateAssetUri = png("up.png", 8);
        link.downStateAssetUri = png("down.png", 16);
        ButtonOverlayView button = (ButtonOverlayView) view(link, PORTRAIT);
        assertEquals(LOADING, button.getLifecycleDelegate().getReadyState());
        waitReady(button);
        assertEquals(8, shownWidth(button));

        // Pressing loads the down image asynchronously, hence the wait. Releasing brings the
        // 8-pixel image back at once, with no wait.
        button.setPressed(true);
        waitFor(() -> shownWidth(button) == 16);
        button.setPressed(false);
        assertEquals(8, shownWidth(button));
    }

    @Test
    public void multiStateShowsItsFirstStateOnceTheStatesChildrenAreReady() throws Exception {
        ImageOverlay image = new ImageOverlay();
        image.portraitAsset = raster("image.png");
        MultiStateOverlay.State first = new MultiStateOverlay.State();
        // The first state holds an image plus an overlay the factory does not know. The unknown
        // one yields no view, so the state ends up with one child.
        first.overlays = Arrays.asList(image, new Overlay() {});
        MultiStateOverlay.State second = new MultiStateOverlay.State();
        second.overlays = Arrays.<Overlay>asList(new ScrollableFrameOverlay());
        MultiStateOverlay multi = new MultiStateOverlay();
        multi.states = Arrays.asList(first, second);

        MultiStateOverlayView view = (MultiStateOverlayView) view(multi, PORTRAIT);
        assertEquals(2, view.getChildCount());
        StateView shown = (StateView) view.getChildAt(0);
        StateView hidden = (StateView) view.getChildAt(1);
        // Only the first state is visible; the second is GONE.
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(View.GONE, hidden.getVisibility());
        assertEquals(1, shown.getChildCount());
        assertTrue(shown.getChildAt(0) instanceof ImageOverlayView);
        // The hidden state, whose only child is a scrollable frame, is ready at once. The shown
        // state and the whole view stay LOADING until the image loads; waiting on the view ends
        // with the shown state ready too.
        assertEquals(READY_TO_DISPLAY, hidden.getLifecycleDelegate().getReadyState());
        assertEquals(LOADING, shown.getLifecycleDelegate().getReadyState());
        assertEquals(LOADING, view.getLifecycleDelegate().getReadyState());

        waitReady(view);
        assertEquals(READY_TO_DISPLAY, shown.getLifecycleDelegate().getReadyState());
    }

    @Test
    public void videoViewsOfOneOverlayShareTheArticlesModel() {
        VideoOverlay video = new VideoOverlay();
        video.id = "video";
        video.uri = Uri.parse("file:///folio/video.mp4");
        VideoOverlay sameId = new VideoOverlay();
        sameId.id = "video";
        sameId.uri = video.uri;

        // Within one article, overlays with the same id get the first overlay object as their
        // data, whatever the orientation. A new Article gets its own model, so there sameId
        // returns itself.
        assertSame(video, view(video, PORTRAIT).getData());
        assertSame(video, view(sameId, LANDSCAPE).getData());
        assertSame(sameId, _factory.contentForOverlay(MainApplication.getAppContext(), new Article(false), sameId,
                null, PORTRAIT).getData());
    }
}
