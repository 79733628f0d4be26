/*
 * Base for image loaders that turn a request into a bitmap or a raw stream. Subclasses say which
 * requests they accept through canHandle and produce a Result from load; the retry and reload
 * hooks default to no retry and no reload. The static helpers support a two-pass decode.
 * createOptions asks for bounds only when the request has a target size, and calculateSampleSize
 * turns the measured size into an inSampleSize and turns full decoding back on.
 */
package image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.io.IOException;
import java.io.InputStream;

public abstract class RequestHandler {

    /**
     * Holds exactly one of a bitmap or a stream, plus where the data came from and an EXIF
     * rotation, which the public constructors set to 0.
     */
    public static final class Result {
        private final Bitmap bitmap;
        private final InputStream stream;
        private final Picasso.LoadedFrom loadedFrom;
        private final int exifRotation;

        /** Creates a Result. */
        public Result(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            this(ImageUtils.checkNotNull(bitmap, "bitmap == null"), null, loadedFrom, 0);
        }

        /** Creates a Result. */
        public Result(InputStream stream, Picasso.LoadedFrom loadedFrom) {
            this(null, ImageUtils.checkNotNull(stream, "stream == null"), loadedFrom, 0);
        }

        Result(Bitmap bitmap, InputStream stream, Picasso.LoadedFrom loadedFrom, int exifRotation) {
            // The XOR of the two presence flags is 1 only when exactly one is set; both null or
            // both non-null give 0 and fail.
            if (((stream == null ? 0 : 1) ^ (bitmap == null ? 0 : 1)) == 0) {
                throw new AssertionError();
            }
            this.bitmap = bitmap;
            this.stream = stream;
            this.loadedFrom = ImageUtils.checkNotNull(loadedFrom, "loadedFrom == null");
            this.exifRotation = exifRotation;
        }

        /** Returns the loaded {@link Bitmap}. Mutually exclusive with {@link #getStream()}. */
        public Bitmap getBitmap() {
            return bitmap;
        }

        /** Returns an input stream of the loaded bitmap data. Mutually exclusive with {@link #getBitmap()}. */
        public InputStream getStream() {
            return stream;
        }

        int getExifRotation() {
            return exifRotation;
        }

        /** Returns the source of the image data. */
        public Picasso.LoadedFrom getLoadedFrom() {
            return loadedFrom;
        }
    }
    /**
     * Whether or not this {@link RequestHandler} can handle a request with the given {@link Request}.
     */
    public abstract boolean canHandle(Request data);

    /**
     * Loads an image for the given {@code data}.
     */
    public abstract Result load(Request data, int networkPolicy) throws IOException;

    /**
     * By default a handler has no retries, no retry on a network change, and no reload; subclasses
     * override these to opt in.
     */
    int getRetryCount() {
        return 0;
    }

    boolean shouldRetry(boolean airplaneMode, NetworkInfo info) {
        return false;
    }

    boolean supportsReload() {
        return false;
    }

    static BitmapFactory.Options createOptions(Request data) {
        BitmapFactory.Options options;
        // A target size means decoding only the bounds first so a sample size can be picked, and a
        // config alone still needs an options object. With neither, null makes BitmapFactory use
        // its defaults.
        boolean justBounds = data.hasSize();
        boolean hasConfig = data.config != null;
        if (justBounds || hasConfig) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = justBounds;
            if (hasConfig) {
                options.inPreferredConfig = data.config;
            }
        } else {
            options = null;
        }
        return options;
    }

    static boolean isJustDecodeBounds(BitmapFactory.Options options) {
        return options != null && options.inJustDecodeBounds;
    }

    static void calculateSampleSizeFromOptions(int reqWidth, int reqHeight, BitmapFactory.Options options, Request data) {
        calculateSampleSize(reqWidth, reqHeight, options.outWidth, options.outHeight, options, data);
    }

    static void calculateSampleSize(int reqWidth, int reqHeight, int actualWidth, int actualHeight, BitmapFactory.Options options, Request data) {
        double heightScale;
        double widthScale;
        int widthRatio;
        int heightRatio;
        int inSampleSize = 1;
        // An image that already fits within both targets keeps inSampleSize 1, so it is never
        // scaled up.
        if (actualHeight > reqHeight || actualWidth > reqWidth) {
            // A zero target height leaves width as the only limit, so an image 1000 wide with
            // target 300 gives floor(3.33) = 3.
            if (reqHeight == 0) {
                widthScale = Math.floor((float) actualWidth / (float) reqWidth);
                inSampleSize = (int) widthScale;
            } else if (reqWidth == 0) {
                heightScale = Math.floor((float) actualHeight / (float) reqHeight);
                inSampleSize = (int) heightScale;
            } else {
                heightRatio = (int) Math.floor((float) actualHeight / (float) reqHeight);
                widthRatio = (int) Math.floor((float) actualWidth / (float) reqWidth);
                // centerInside takes the larger ratio so both sides fit inside the target;
                // otherwise the smaller ratio keeps both sides at least as large as the target.
                // For example, 4000x3000 into 1000x500 gives width ratio 4 and height ratio 6, so
                // 6 with centerInside and 4 without it.
                if (data.centerInside) {
                    inSampleSize = Math.max(heightRatio, widthRatio);
                } else {
                    inSampleSize = Math.min(heightRatio, widthRatio);
                }
            }
        }
        options.inSampleSize = inSampleSize;
        // Reset so the next decode with these options produces pixels rather than only bounds.
        options.inJustDecodeBounds = false;
    }
}
