package eu.melnetix.bricocatalogus.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tells whether another activity can show a uri.
 */
@Singleton
public class ExternalIntentHandler {

    private final Context _context;

    @Inject
    public ExternalIntentHandler(Context context) {
        _context = context;
    }

    /** True when some activity resolves ACTION_VIEW for the uri. */
    public boolean canHandleUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity is null when no installed activity matches, which lets callers skip
        // starting an intent that nothing can handle.
        return intent.resolveActivity(_context.getPackageManager()) != null;
    }
}
