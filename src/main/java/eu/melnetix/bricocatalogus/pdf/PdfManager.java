package eu.melnetix.bricocatalogus.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Renders PDF pages with the device's PDF engine.
 */
@Singleton
public class PdfManager {

    @Inject
    public PdfManager() {
    }

    /** Renders one page of the file to a bitmap of the given size; white unless transparent. */
    public synchronized Bitmap renderPage(File file, int pageIndex, int width, int height, boolean transparent)
            throws IOException {
        // Resources close in reverse order, page before renderer. The method is synchronized, so
        // one render runs at a time. A pageIndex out of range throws from openPage.
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                PdfRenderer renderer = new PdfRenderer(descriptor);
                PdfRenderer.Page page = renderer.openPage(pageIndex)) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (!transparent) {
                // A new bitmap is fully transparent, so without white a page with no background
                // shows through.
                bitmap.eraseColor(Color.WHITE);
            }
            // With null clip and transform, the whole page is scaled to width by height, so the
            // caller's size sets the aspect ratio.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        }
    }
}
