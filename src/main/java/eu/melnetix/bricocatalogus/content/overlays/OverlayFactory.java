/*
 * Turns folio overlay model objects into IOverlayView instances for one article and one
 * orientation. contentForOverlay checks the overlay's concrete type and either builds the matching
 * view directly or hands off to a private builder. Image overlays become a single image view or a
 * crossfade stack of thumbnail, main image and PDF viewport layers. Hyperlink overlays are
 * rewritten into a synthetic ButtonOverlay with a click binding and built as button views.
 * Multi-state views get the factory itself so they can call createStateView for their states. All
 * services come from the injected fields, which the inject adapter sets after construction.
 */
package eu.melnetix.bricocatalogus.content.overlays;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import eu.melnetix.bricocatalogus.MainApplication;
import eu.melnetix.bricocatalogus.R;
import eu.melnetix.bricocatalogus.analytics.overlays.OverlayTracker;
import eu.melnetix.bricocatalogus.content.LoadPriority;
import eu.melnetix.bricocatalogus.content.MediaPlaybackManager;
import eu.melnetix.bricocatalogus.content.RendererFactory;
import eu.melnetix.bricocatalogus.content.overlays.binding.OverlayBindingActionService;
import eu.melnetix.bricocatalogus.content.overlays.web.WebOverlayView;
import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;
import eu.melnetix.bricocatalogus.foliomodel.Asset;
import eu.melnetix.bricocatalogus.foliomodel.AudioOverlay;
import eu.melnetix.bricocatalogus.foliomodel.ButtonOverlay;
import eu.melnetix.bricocatalogus.foliomodel.Dimension;
import eu.melnetix.bricocatalogus.foliomodel.HyperlinkOverlay;
import eu.melnetix.bricocatalogus.foliomodel.ImageOverlay;
import eu.melnetix.bricocatalogus.foliomodel.ImagePanOverlay;
import eu.melnetix.bricocatalogus.foliomodel.ImageSequenceOverlay;
import eu.melnetix.bricocatalogus.foliomodel.MultiStateOverlay;
import eu.melnetix.bricocatalogus.foliomodel.OnEventOverlayBinding;
import eu.melnetix.bricocatalogus.foliomodel.OpenLinkAction;
import eu.melnetix.bricocatalogus.foliomodel.Overlay;
import eu.melnetix.bricocatalogus.foliomodel.PdfAsset;
import eu.melnetix.bricocatalogus.foliomodel.RasterAsset;
import eu.melnetix.bricocatalogus.foliomodel.ScrollableFrameOverlay;
import eu.melnetix.bricocatalogus.foliomodel.VideoOverlay;
import eu.melnetix.bricocatalogus.foliomodel.WebviewOverlay;
import eu.melnetix.bricocatalogus.folioview.controller.FolioViewUtils;
import eu.melnetix.bricocatalogus.folioview.model.FolioViewModel;
import eu.melnetix.bricocatalogus.folioview.model.VideoOverlayViewModel;
import eu.melnetix.bricocatalogus.image.BitmapFactory;
import eu.melnetix.bricocatalogus.model.Article;
import eu.melnetix.bricocatalogus.model.Orientation;
import eu.melnetix.bricocatalogus.pdf.PdfManager;
import eu.melnetix.bricocatalogus.signal.SignalFactory;
import eu.melnetix.bricocatalogus.utils.ActivityLifecycleService;
import eu.melnetix.bricocatalogus.utils.BitmapUtils;
import eu.melnetix.bricocatalogus.utils.MediaUtils;
import eu.melnetix.bricocatalogus.utils.concurrent.BackgroundExecutor;
import eu.melnetix.bricocatalogus.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class OverlayFactory {
    /**
     * These fields stay null on an instance made with new outside the inject adapter, and most
     * builders below pass them straight into view constructors.
     */
    @Inject RendererFactory _rendererFactory;

    @Inject FolioViewUtils _folioViewUtils;
    @Inject BitmapFactory _bitmapFactory;
    @Inject PdfManager _pdfManager;
    @Inject FolioViewModel _folioViewModel;
    @Inject ThreadUtils _threadUtils;
    @Inject SignalFactory _signalFactory;
    @Inject ActivityLifecycleService _activityLifecycleService;
    @Inject OverlayBindingActionService _bindingService;
    @Inject BitmapUtils _bitmapUtils;
    @Inject BackgroundExecutor _executor;
    @Inject MediaPlaybackManager _mediaManager;
    @Inject MediaUtils _mediaUtils;

    /**
     * The checks run in order and the first matching type wins. Any type not listed, and a null
     * overlay (instanceof is false for null), yields null, so callers must handle a null view.
     */
    public IOverlayView contentForOverlay(Context context, Article article, Overlay overlay, IOverlayDataStore dataStore, Orientation orientation) {
        if (overlay instanceof ImageOverlay) {
            return contentForImageOverlay(context, article, (ImageOverlay) overlay, orientation);
        }
        if (overlay instanceof HyperlinkOverlay) {
            return contentForHyperlinkOverlay(context, article, (HyperlinkOverlay) overlay, dataStore, orientation);
        }
        if (overlay instanceof MultiStateOverlay) {
            return contentForContainerOverlay(context, article, (MultiStateOverlay) overlay, dataStore, orientation);
        }
        if (overlay instanceof ButtonOverlay) {
            return contentForButtonOverlay(context, article, (ButtonOverlay) overlay, dataStore, orientation);
        }
        if (overlay instanceof WebviewOverlay) {
            return new WebOverlayView(context, article, (WebviewOverlay) overlay, dataStore, _activityLifecycleService, _signalFactory);
        }
        if (overlay instanceof VideoOverlay) {
            // The video view takes the view model held by FolioViewModel rather than the raw
            // overlay, and the cast relies on getOverlay returning a VideoOverlayViewModel for a
            // VideoOverlay.
            VideoOverlayViewModel model = (VideoOverlayViewModel) _folioViewModel.getOverlay(overlay, article);
            return new VideoOverlayView(context, article, model, orientation, _bindingService, _activityLifecycleService, _signalFactory);
        }
        if (overlay instanceof ScrollableFrameOverlay) {
            return new ScrollableFrameOverlayView(context, article, (ScrollableFrameOverlay) overlay, orientation, _signalFactory);
        }
        if (overlay instanceof ImageSequenceOverlay) {
            return new ImageSequenceOverlayView(article, (ImageSequenceOverlay) overlay, context, orientation, _bitmapUtils, _activityLifecycleService);
        }
        if (overlay instanceof ImagePanOverlay) {
            return new ImagePanOverlayView(context, article, (ImagePanOverlay) overlay, orientation, _signalFactory);
        }
        if (overlay instanceof AudioOverlay) {
            return new AudioOverlayView(context, article, (AudioOverlay) overlay, orientation, _bindingService, _executor, _activityLifecycleService, _threadUtils, _mediaUtils, _mediaManager, _bitmapFactory, _bitmapUtils, _signalFactory);
        }
        return null;
    }

    /**
     * Chooses the asset and optional PDF thumbnail for the requested orientation. For example,
     * LANDSCAPE reads landscapeAsset and landscapePdfThumbnail, and any orientation other than
     * PORTRAIT takes this branch.
     */
    private IOverlayView contentForImageOverlay(Context context, Article article, ImageOverlay overlay, Orientation orientation) {
        Asset asset, thumbAsset;
        if (orientation == Orientation.PORTRAIT) {
            asset = overlay.portraitAsset;
            thumbAsset = overlay.portraitPdfThumbnail;
        } else {
            asset = overlay.landscapeAsset;
            thumbAsset = overlay.landscapePdfThumbnail;
        }

        IOverlayView imageView;
        ImageOverlayView thumbView = null;
        ImageOverlayView viewportImageView = null;
        // A missing main asset logs a warning and returns null even if a thumbnail exists, because
        // every layer below needs the main asset.
        if (asset == null) {
            DpsLog.w(DpsLogCategory.OVERLAYS, "OverlayFactory.contentForImageOverlay asset is NULL for %s", orientation);
            return null;
        }
        boolean isPdf = asset instanceof PdfAsset;
        if (thumbAsset != null) {
            // For a PDF the thumbnail layer is rendered from thumbAsset. For a raster asset the
            // renderer comes from the main asset, although the view is still given thumbAsset.
            thumbView = new ImageOverlayView(context, article, overlay, thumbAsset, orientation,
                    isPdf ? _rendererFactory.rendererForAsset(article, thumbAsset)
                            : _rendererFactory.rendererForAsset(article, asset),
                    LoadPriority.ContentType.OVERLAY_BACKGROUND, _signalFactory, !isPdf);
        }
        // The main layer uses the PDF renderer with flags (true, false) for a PdfAsset and the
        // generic asset renderer otherwise. The final argument is false only for PDFs, here and in
        // both other layers.
        imageView = new ImageOverlayView(context, article, overlay, asset, orientation,
                isPdf ? _rendererFactory.rendererForPdfAsset(article, (PdfAsset) asset, true, false)
                        : _rendererFactory.rendererForAsset(article, asset),
                LoadPriority.ContentType.OVERLAY, _signalFactory, !isPdf);
        if (isPdf) {
            // Only PDFs get the third, viewport layer, which is built from the same asset with the
            // second renderer flag set to true.
            viewportImageView = new ImageOverlayView(
                    context, article, overlay, asset, orientation,
                    _rendererFactory.rendererForPdfAsset(article, (PdfAsset) asset, true, true),
                    LoadPriority.ContentType.OVERLAY_VIEWPORT, _signalFactory, !isPdf);
        }
        // Stack thumbnail, main image and PDF viewport rendering in a crossfade view
        if (viewportImageView != null || thumbView != null) {
            // Wrapping happens whenever a thumbnail or viewport layer exists. For example, a
            // raster asset with no thumbnail returns the bare ImageOverlayView. A PDF with no
            // thumbnail gets a crossfade of a null thumbnail, the main layer and the viewport
            // layer.
            imageView = new CrossfadeOverlayView(context, LoadPriority.ContentType.OVERLAY, thumbView, imageView, viewportImageView, _signalFactory, article, overlay, -1);
        }

        if (overlay.contentDescriptionForAutomation != null) {
            // The description is set on the outermost view, which is the crossfade wrapper when
            // one was created, not on the inner layers.
            imageView.getView().setContentDescription(overlay.contentDescriptionForAutomation);
        }

        return imageView;
    }

    /**
     * Returns null when the current orientation has no bounds. Otherwise it builds a ButtonOverlay
     * that opens the hyperlink's URI on click and renders it through the normal button path.
     */
    private ButtonOverlayView contentForHyperlinkOverlay(Context context, Article article, HyperlinkOverlay overlay,
                                     IOverlayDataStore dataStore, Orientation orientation) {
        Rect bounds = null;
        if (orientation == Orientation.PORTRAIT) {
            bounds = overlay.portraitBounds;
        } else {
            bounds = overlay.landscapeBounds;
        }

        if (bounds == null) {
            return null;
        }

        // The synthetic button reuses the hyperlink's id and copies both orientations' bounds,
        // even though only the current orientation was checked for null.
        ButtonOverlay buttonOverlay = new ButtonOverlay(overlay.id);
        buttonOverlay.portraitBounds = overlay.portraitBounds;
        buttonOverlay.landscapeBounds = overlay.landscapeBounds;
        buttonOverlay.contentDescriptionForAutomation = overlay.contentDescriptionForAutomation;

        // The single CLICK binding carries the URI together with the confirmation and
        // open-in-application settings unchanged.
        OnEventOverlayBinding clickBinding = new OnEventOverlayBinding(OnEventOverlayBinding.Type.CLICK);
        clickBinding.action = new OpenLinkAction(overlay.uri, overlay.requestNavigationConfirmation, overlay.openInApplication);
        buttonOverlay.bindings.add(clickBinding);

        if (overlay.upStateAssetUri != null) {
            // One RasterAsset instance serves both orientations and is sized from the current
            // orientation's bounds. For example, portrait bounds of 200x80 give Dimension(200, 80)
            // for the landscape field too. When the URI is null the normal assets stay unset.
            buttonOverlay.portraitNormalAsset = buttonOverlay.landscapeNormalAsset = new RasterAsset(overlay.upStateAssetUri, new Dimension(bounds.width(), bounds.height()));
        }

        if (overlay.downStateAssetUri != null) {
            buttonOverlay.portraitDownAsset = buttonOverlay.landscapeDownAsset = new RasterAsset(overlay.downStateAssetUri, new Dimension(bounds.width(), bounds.height()));
        }

        ButtonOverlayView view = contentForButtonOverlay(context, article, buttonOverlay, dataStore, orientation);
        // This switches off tracking on the button view's own tracker, so the synthetic button
        // does not track itself.
        view.getTracker().setOwnTrackingEnabled(false);
        return view;
    }

    private ButtonOverlayView contentForButtonOverlay(Context context, Article article, ButtonOverlay overlay,
                                                             IOverlayDataStore dataStore, Orientation orientation) {
        // The factory keeps no reference to the view it creates. Each call builds a new
        // ButtonOverlayView from the injected services.
        return new ButtonOverlayView(article, overlay, dataStore, context, orientation, _bindingService, _rendererFactory, _signalFactory, _threadUtils, _bitmapUtils);
    }

    private MultiStateOverlayView contentForContainerOverlay(Context context, Article article, MultiStateOverlay overlay,
                                                             IOverlayDataStore dataStore, Orientation orientation) {
        // Passing this lets the multi-state view build its states through createStateView. Each
        // view gets its own new PlaySlideshowTaskFactory.
        return new MultiStateOverlayView(article, overlay, dataStore, context, orientation, this, _activityLifecycleService, 
            new MultiStateOverlayView.PlaySlideshowTaskFactory(), _signalFactory, _threadUtils, _bindingService);
    }

    /**
     * Package-private so views in this package can call it. The factory passes itself on, together
     * with the caller's tracker, to each StateView.
     */
    StateView createStateView(Context context, Article article, MultiStateOverlay.State state, IOverlayDataStore dataStore, Orientation orientation, OverlayTracker tracker) {
        return new StateView(context, article, state, dataStore, orientation, this, _folioViewUtils, _threadUtils, tracker, _signalFactory);
    }

    RemoteViews getViewForAudioNotification() {
        // The package name comes from the application context held by MainApplication, not from
        // any caller's context, and each call inflates a fresh RemoteViews for the
        // audio_notification layout.
        return new RemoteViews(MainApplication.getAppContext().getPackageName(), R.layout.audio_notification);
    }

    NotificationCompat.Builder getBuilderForAudioNotification(Context applicationContext) {
        // Returns a new builder on every call, so settings applied to one notification never carry
        // over to the next.
        return new NotificationCompat.Builder(applicationContext);
    }
}
