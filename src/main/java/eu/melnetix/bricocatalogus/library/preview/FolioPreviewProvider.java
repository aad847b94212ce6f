/*
 * Serves folio preview bitmaps by url. A hit in the memory cache is answered at once. A miss
 * becomes a Load task on one background thread, which fetches the image relative to the server url
 * setting, decodes it, caches it and answers. Both paths call the handler on the UI thread. Queued
 * loads are ordered by PreviewLoadPriority: covers in view go before preloads, and newer requests
 * before older ones. Failed loads are logged and never reach the handler.
 */
package eu.melnetix.bricocatalogus.library.preview;

import android.graphics.Bitmap;
import android.util.LruCache;

import eu.melnetix.bricocatalogus.configuration.SettingsService;
import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;
import eu.melnetix.bricocatalogus.image.BitmapFactory;
import eu.melnetix.bricocatalogus.model.Folio;
import eu.melnetix.bricocatalogus.signal.Signal;
import eu.melnetix.bricocatalogus.utils.concurrent.ThreadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Folio preview images: answered from a memory cache, else loaded from the catalogue server on
 * one worker thread, highest priority first.
 */
@Singleton
public class FolioPreviewProvider {

    private final SettingsService _settingsService;
    private final BitmapFactory _bitmapFactory;
    private final ThreadUtils _threadUtils;

    /**
     * The cache budget is an eighth of the heap limit, in bytes, and each bitmap is measured by
     * its byte count. With a 256 MB limit, previews may fill 32 MB before the least recently used
     * are evicted.
     */
    private final LruCache<String, Bitmap> _cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    /**
     * One core and one maximum thread over an unbounded queue, so extra loads wait in the queue
     * instead of starting more threads.
     */
    private final ThreadPoolExecutor _worker = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());

    @Inject
    public FolioPreviewProvider(SettingsService settingsService, BitmapFactory bitmapFactory, ThreadUtils threadUtils) {
        _settingsService = settingsService;
        _bitmapFactory = bitmapFactory;
        _threadUtils = threadUtils;
        // Lets the lone thread end after 30 idle seconds; the next execute starts a new one.
        _worker.allowCoreThreadTimeOut(true);
    }

    /**
     * Gets the folio's preview; the handler, when given, is called on the UI thread once the
     * preview is there. A folio without a preview url or a failed load calls nothing.
     */
    public void getPreview(Folio folio, PreviewLoadPriority priority, Signal.Handler<Bitmap> handlerOrNull) {
        String previewUrl = folio.getPreviewUrl();
        if (previewUrl == null) {
            return;
        }
        Bitmap cached = _cache.get(previewUrl);
        if (cached != null) {
            answer(handlerOrNull, cached);
        } else {
            // Tasks must go through execute, not submit. submit would wrap them in a FutureTask,
            // which the priority queue cannot compare.
            _worker.execute(new Load(previewUrl, priority, handlerOrNull));
        }
    }

    private void answer(final Signal.Handler<Bitmap> handler, final Bitmap bitmap) {
        if (handler != null) {
            _threadUtils.runOnUiThread(() -> handler.onDispatch(bitmap));
        }
    }

    /** One queued load; the queue takes the highest priority first. */
    private class Load implements Runnable, Comparable<Load> {

        private final String _previewUrl;
        private final PreviewLoadPriority _priority;
        private final Signal.Handler<Bitmap> _handler;

        Load(String previewUrl, PreviewLoadPriority priority, Signal.Handler<Bitmap> handler) {
            _previewUrl = previewUrl;
            _priority = priority;
            _handler = handler;
        }

        @Override
        public int compareTo(Load other) {
            return _priority.compareTo(other._priority);
        }

        @Override
        public void run() {
            // The cache is checked again because several loads for one url may be queued. The
            // first one to run fills the cache, and the rest answer from it.
            Bitmap bitmap = _cache.get(_previewUrl);
            if (bitmap == null) {
                // The preview url is resolved against the ServerUrl setting. A relative path is
                // joined to the server, and an absolute url replaces it. A malformed url also
                // lands in the IOException catch.
                try (InputStream in = new URL(new URL(_settingsService.getString("ServerUrl")), _previewUrl).openStream()) {
                    bitmap = _bitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    DpsLog.w(DpsLogCategory.LIBRARY, e, "Can't load the preview %s", _previewUrl);
                }
                // A failed download, or a stream that decodes to nothing, ends here without
                // caching anything or calling the handler.
                if (bitmap == null) {
                    return;
                }
                _cache.put(_previewUrl, bitmap);
            }
            answer(_handler, bitmap);
        }
    }
}
