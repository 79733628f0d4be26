/*
 * Helpers used when reading images from resources. getResources picks this app's resources or
 * those of the package in an android.resource URI. getResourceId then turns the request into a
 * numeric id within those resources. Both throw FileNotFoundException when nothing fits.
 */
package image.loader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.squareup.picasso.Request;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * Helpers of the image loader's request handlers that Picasso keeps package-private.
 */
final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * Returns the value unchanged, so it can wrap an argument inside an expression.
     */
    static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /**
     * A numeric id or a request without a URI reads this app's resources; an android.resource URI
     * reads those of the package named by its authority.
     */
    static Resources getResources(Context context, Request data) throws FileNotFoundException {
        // A non-zero resourceId takes priority even when a URI is also set.
        if (data.resourceId != 0 || data.uri == null) {
            return context.getResources();
        }
        String pkg = data.uri.getAuthority();
        if (pkg == null) {
            throw new FileNotFoundException("No package provided: " + data.uri);
        }
        try {
            // Reading another package's resources needs that package to be installed; a
            // NameNotFoundException is reported as FileNotFoundException.
            return context.getPackageManager().getResourcesForApplication(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            throw new FileNotFoundException("Unable to obtain resources for package: " + data.uri);
        }
    }

    /**
     * android.resource://package/id or android.resource://package/type/name.
     */
    static int getResourceId(Resources resources, Request data) throws FileNotFoundException {
        // This mirrors the check in getResources, so both calls agree on which resources the id
        // belongs to.
        if (data.resourceId != 0 || data.uri == null) {
            return data.resourceId;
        }
        String pkg = data.uri.getAuthority();
        List<String> segments = data.uri.getPathSegments();
        try {
            // For example, ".../123" parses to 123; ".../drawable/icon" looks up the name "icon"
            // of type "drawable" in the authority's package; any other segment count falls through
            // to the exception.
            if (segments.size() == 1) {
                return Integer.parseInt(segments.get(0));
            } else if (segments.size() == 2) {
                int id = resources.getIdentifier(segments.get(1), segments.get(0), pkg);
                if (id != 0) {
                    return id;
                }
            }
        } catch (NumberFormatException e) {
            // Reported below.
        }
        throw new FileNotFoundException("No resource found for: " + data.uri);
    }
}
