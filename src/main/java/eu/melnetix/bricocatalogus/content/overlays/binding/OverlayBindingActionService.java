/*
 * Turns an open-link action into an ACTION_VIEW intent started from the current activity. It is a
 * singleton whose only state is the injected ExternalIntentHandler, which is asked whether the uri
 * can be handled before anything is started.
 */
package eu.melnetix.bricocatalogus.content.overlays.binding;

import android.app.Activity;
import android.content.Intent;

import eu.melnetix.bricocatalogus.MainApplication;
import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;
import eu.melnetix.bricocatalogus.foliomodel.OpenLinkAction;
import eu.melnetix.bricocatalogus.utils.ExternalIntentHandler;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs the actions that overlay bindings fire.
 */
@Singleton
public class OverlayBindingActionService {

    private final ExternalIntentHandler _externalIntentHandler;

    @Inject
    public OverlayBindingActionService(ExternalIntentHandler externalIntentHandler) {
        _externalIntentHandler = externalIntentHandler;
    }

    /** Opens the link's uri in an activity that handles it, started from the current activity. */
    public void execute(OpenLinkAction action) {
        Activity activity = MainApplication.getCurrentActivity();
        // A missing current activity and an unhandled uri both just log a warning and return, so
        // neither case throws from a click.
        if (activity == null || !_externalIntentHandler.canHandleUri(action.uri)) {
            DpsLog.w(DpsLogCategory.OVERLAYS, "OverlayBindingActionService cannot open %s", action.uri);
            return;
        }
        // The intent is started from the current activity, so the opened app appears on top of it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, action.uri));
    }
}
