/*
 * Logs a click on its overlay, with the overlay's id, only while its own tracking flag is on; the
 * flag starts on and setOwnTrackingEnabled switches it.
 */
package eu.melnetix.bricocatalogus.analytics.overlays;

import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;
import eu.melnetix.bricocatalogus.foliomodel.Overlay;

/**
 * Records the events of one overlay while its own tracking is on.
 */
public class OverlayTracker {

    private final Overlay _overlay;
    private boolean _ownTrackingEnabled = true;

    public OverlayTracker(Overlay overlay) {
        _overlay = overlay;
    }

    public void setOwnTrackingEnabled(boolean enabled) {
        _ownTrackingEnabled = enabled;
    }

    public void trackClick() {
        if (_ownTrackingEnabled) {
            DpsLog.d(DpsLogCategory.OVERLAYS, "OverlayTracker click on overlay %s", _overlay.id);
        }
    }
}
