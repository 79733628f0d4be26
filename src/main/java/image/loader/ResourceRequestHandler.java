/*
 * Loads images from app resources. It accepts a request that carries a non-zero resource id or an
 * android.resource URI. load resolves the Resources and the id through ImageUtils, decodes the
 * bitmap, and reports the source as disk.
 */
package image.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.io.IOException;

class ResourceRequestHandler extends RequestHandler {
    private final Context context;

    ResourceRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandle(Request data) {
        if (data.resourceId != 0) {
            return true;
        }
        // Reached only when resourceId is 0, so the URI scheme must then mark it as a resource.
        return "android.resource".equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request data, int networkPolicy) throws IOException {
        Resources res = ImageUtils.getResources(this.context, data);
        return new Result(decodeResource(res, ImageUtils.getResourceId(res, data), data), Picasso.LoadedFrom.DISK);
    }

    private static Bitmap decodeResource(Resources resources, int id, Request data) {
        BitmapFactory.Options options = createOptions(data);
        // With a target size, the first call only fills outWidth and outHeight; the sample size is
        // then set, and the second call decodes the scaled bitmap.
        if (isJustDecodeBounds(options)) {
            BitmapFactory.decodeResource(resources, id, options);
            calculateSampleSizeFromOptions(data.targetWidth, data.targetHeight, options, data);
        }
        return BitmapFactory.decodeResource(resources, id, options);
    }
}
