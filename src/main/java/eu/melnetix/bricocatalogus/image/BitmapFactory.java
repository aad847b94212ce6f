package eu.melnetix.bricocatalogus.image;

import android.graphics.Bitmap;

import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decodes bitmaps.
 */
@Singleton
public class BitmapFactory {

    @Inject
    public BitmapFactory() {
    }

    public Bitmap decodeStream(InputStream in) {
        return android.graphics.BitmapFactory.decodeStream(in);
    }

    /** Decodes the file, sampled down by powers of two while both sides stay at least the size asked for. */
    public Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        // If the size can't be read, outWidth is -1, so the loop never runs and the factor stays
        // 1.
        int sampleSize = 1;
        // Example: 1000x800 asked at 300x300 gives 2 (500x400); 4 would give 250x200, which is too
        // small.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return android.graphics.BitmapFactory.decodeFile(path, options);
    }
}
