/*
 * Checks three helper rules without a device. The first is the signed query built from a sorted
 * parameter map. The second is the banner and channel cache, which keeps a list in memory and also
 * stores it through the Context, so a new instance can read it back. The third is comma splitting,
 * which gives null for null or empty input.
 */
package com.garvonor;

import android.content.Context;

import com.garvonor.data.Banner;
import com.garvonor.data.ChannelItem;
import com.garvonor.util.DataCache;
import com.garvonor.util.RequestSigner;
import com.garvonor.util.StringSplitter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules the screens rest on: signing, the banner and channel cache and splitting. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void signsSortedPairsWithTheSecretAndLeavesAnEmptyMapUnsigned() {
        // TreeMap keeps its keys sorted, so appKey is signed before version whatever the put
        // order; the expected digest depends on that order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("version", "v1");
        params.put("appKey", "k");
        // MD5 of "appKey=k&version=v1&key=s", upper case.
        assertEquals("EB6CCA2841696E566BEF9C712BE20744", RequestSigner.buildSignedQuery(params, "s"));
        // An empty map yields an empty string, not a digest of the secret alone.
        assertEquals("", RequestSigner.buildSignedQuery(new TreeMap<String, String>(), "s"));
    }

    @Test
    public void cachesBannersAndChannelsInMemoryAndInPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing saved, a fresh cache gives null rather than an empty list.
        assertNull(new DataCache(context).loadBanners());

        ArrayList<Banner> banners = new ArrayList<>();
        Banner banner = new Banner();
        banner.id = 35;
        banner.pic = "//img.invalid/g/35.jpg";
        banners.add(banner);
        DataCache cache = new DataCache(context);
        assertTrue(cache.saveBanners(banners));
        // Getting the very same instance back shows that the saving cache serves the list from
        // memory.
        assertSame(banners, cache.loadBanners());
        // A new DataCache starts with empty memory, so reading the pic back proves the list was
        // stored and rebuilt.
        assertEquals("//img.invalid/g/35.jpg", new DataCache(context).loadBanners().get(0).pic);

        // Clearing empties the memory too.
        assertFalse(cache.saveBanners(null));
        assertNull(cache.loadBanners());
        // A new instance also gets null, so saving null removes the stored copy as well as the one
        // in memory.
        assertNull(new DataCache(context).loadBanners());
        ArrayList<ChannelItem> channels = new ArrayList<>();
        channels.add(new ChannelItem(2, "美食", 1, 1));
        assertTrue(cache.saveChannels(channels));
        // Channels follow the same rule: saving null returns false and leaves nothing to load,
        // even after a successful save.
        assertFalse(cache.saveChannels(null));
        assertNull(cache.loadChannels());
    }

    @Test
    public void splitsOnCommasAndGivesNullForNothing() {
        assertEquals(2, StringSplitter.splitComma("a,b").length);
        // Both null and the empty string give null, not an empty array.
        assertNull(StringSplitter.splitComma(null));
        assertNull(StringSplitter.splitComma(""));
    }
}
