/*
 * Builds the button overlay's view for one orientation: the constructor picks the portrait or
 * landscape normal and down assets and asks the renderer factory for a renderer for each. Each
 * delivered bitmap is stored in its field before showImage is called. showImage is the one place
 * that picks the displayed bitmap, so the render callbacks and setPressed all go through it, and
 * the shown image stays consistent whichever bitmap arrives first. The content lifecycle reports
 * readiness. The tracker, also handed out by getTracker, records each click after the click
 * bindings have run.
 */
package eu.melnetix.bricocatalogus.content.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import eu.melnetix.bricocatalogus.analytics.overlays.OverlayTracker;
import eu.melnetix.bricocatalogus.content.RendererFactory;
import eu.melnetix.bricocatalogus.content.delegates.ContentLifecycle;
import eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle;
import eu.melnetix.bricocatalogus.content.overlays.binding.OverlayBindingActionService;
import eu.melnetix.bricocatalogus.foliomodel.Asset;
import eu.melnetix.bricocatalogus.foliomodel.ButtonOverlay;
import eu.melnetix.bricocatalogus.foliomodel.OnEventOverlayBinding;
import eu.melnetix.bricocatalogus.model.Article;
import eu.melnetix.bricocatalogus.model.Orientation;
import eu.melnetix.bricocatalogus.signal.SignalFactory;
import eu.melnetix.bricocatalogus.utils.BitmapUtils;
import eu.melnetix.bricocatalogus.utils.concurrent.ThreadUtils;

/**
 * A button overlay: shows the orientation's normal image, the down image while pressed, and runs
 * its click bindings on a click. Ready once the normal image is rendered, or at once without one.
 */
public class ButtonOverlayView extends ImageView implements IOverlayView {

    private final ButtonOverlay _overlay;
    private final ContentLifecycle _lifecycle;
    private final OverlayTracker _tracker;
    /**
     * Null until the normal asset's renderer delivers, and stays null when the orientation has no
     * normal asset.
     */
    private Bitmap _normalBitmap;
    /**
     * Null until the down asset's renderer delivers, and stays null when there is no down asset.
     */
    private Bitmap _downBitmap;

    public ButtonOverlayView(Article article, ButtonOverlay overlay, IOverlayDataStore dataStore, Context context,
                             Orientation orientation, final OverlayBindingActionService bindingService,
                             RendererFactory rendererFactory, SignalFactory signalFactory, ThreadUtils threadUtils,
                             BitmapUtils bitmapUtils) {
        super(context);
        _overlay = overlay;
        _lifecycle = new ContentLifecycle(this, signalFactory);
        _tracker = new OverlayTracker(overlay);
        setContentDescription(overlay.contentDescriptionForAutomation);

        // Any orientation other than PORTRAIT uses the landscape assets.
        boolean portrait = orientation == Orientation.PORTRAIT;
        Asset normalAsset = portrait ? overlay.portraitNormalAsset : overlay.landscapeNormalAsset;
        Asset downAsset = portrait ? overlay.portraitDownAsset : overlay.landscapeDownAsset;
        // Without a down asset, showImage keeps showing the normal bitmap while pressed. The down
        // image never affects readiness.
        if (downAsset != null) {
            rendererFactory.rendererForAsset(article, downAsset).render(bitmap -> {
                _downBitmap = bitmap;
                showImage();
            });
        }
        // With nothing to wait for, the view is ready at once and shows no image unless it is
        // pressed and a down bitmap has arrived.
        if (normalAsset == null) {
            _lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
        } else {
            // LOADING is set before render is called, so even a renderer that answers
            // synchronously leaves READY_TO_DISPLAY as the last state.
            _lifecycle.setReadyState(IContentLifecycle.ReadyState.LOADING);
            rendererFactory.rendererForAsset(article, normalAsset).render(bitmap -> {
                _normalBitmap = bitmap;
                showImage();
                // Readiness is set after showImage, so listeners told the view is ready find the
                // bitmap already in place.
                _lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
            });
        }

        // Only bindings of type CLICK run, in list order; then the click is tracked once, even
        // when no binding matched.
        setOnClickListener(view -> {
            for (OnEventOverlayBinding binding : _overlay.bindings) {
                if (binding.type == OnEventOverlayBinding.Type.CLICK) {
                    bindingService.execute(binding.action);
                }
            }
            _tracker.trackClick();
        });
    }

    public OverlayTracker getTracker() {
        return _tracker;
    }

    @Override
    public void setPressed(boolean pressed) {
        // The super call comes first so that isPressed() inside showImage already reads the new
        // pressed state.
        super.setPressed(pressed);
        showImage();
    }

    private void showImage() {
        // When pressed with _downBitmap still null, this falls back to _normalBitmap; when not
        // pressed it shows _normalBitmap, which may be null.
        setImageBitmap(isPressed() && _downBitmap != null ? _downBitmap : _normalBitmap);
    }

    @Override
    public ButtonOverlay getData() {
        return _overlay;
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }

    @Override
    public View getView() {
        return this;
    }
}
