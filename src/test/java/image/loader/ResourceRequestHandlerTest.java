/*
 * Checks the image loader's handler for app resources by calling it directly with Picasso Request
 * objects. The requests are built both from an android.resource URI and from a resource id. The
 * tests cover which requests the handler accepts, the size of the bitmap it decodes and where it
 * reports the bitmap came from. They also check the FileNotFoundException and its message for an
 * unknown resource name.
 */
package image.loader;

import android.graphics.Bitmap;
import android.net.Uri;

import com.garvonor.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The image loader's handler for app resources, as a caller in its package uses it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceRequestHandlerTest {
    /**
     * Built on the Robolectric application, whose resources include the app's mipmaps.
     */
    private final ResourceRequestHandler handler = new ResourceRequestHandler(RuntimeEnvironment.getApplication());

    @Test
    public void loadsAResourceByUriAndByIdWithAResize() throws Exception {
        Request byUri = new Request.Builder(Uri.parse("android.resource://com.garvonor/mipmap/ic_brand")).build();
        assertTrue(handler.canHandle(byUri));
        // The second argument of Picasso's load is the network policy, and 0 sets no flags.
        RequestHandler.Result result = handler.load(byUri, 0);
        Bitmap bitmap = result.getBitmap();
        assertEquals(48, bitmap.getWidth());
        assertEquals(48, bitmap.getHeight());
        // A decoded resource is reported as loaded from DISK.
        assertEquals(Picasso.LoadedFrom.DISK, result.getLoadedFrom());

        Request byId = new Request.Builder(R.mipmap.ic_brand).resize(8, 8).build();
        assertTrue(handler.canHandle(byId));
        Bitmap resized = handler.load(byId, 0).getBitmap();
        // With a resize to 8 by 8, only bounds are checked: each side is positive and below the
        // full 48.
        assertTrue(resized.getWidth() > 0 && resized.getWidth() < 48);
        assertTrue(resized.getHeight() > 0 && resized.getHeight() < 48);
    }

    @Test
    public void refusesOtherSchemesAndUnknownResources() throws Exception {
        // A request with the https scheme is not handled.
        assertFalse(handler.canHandle(new Request.Builder(Uri.parse("https://img.invalid/a.png")).build()));
        try {
            handler.load(new Request.Builder(Uri.parse("android.resource://com.garvonor/mipmap/nope")).build(), 0);
            fail("an unknown resource loaded");
        } catch (FileNotFoundException e) {
            // Only the message prefix is checked, not the name that follows it.
            assertTrue(e.getMessage().startsWith("No resource found for: "));
        }
    }
}
