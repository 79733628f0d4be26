/*
 * Robolectric tests that start MainActivity against TestServer and check the home screen. Each
 * test opens with start(), which waits until the goods list shows 21 rows. The tests cover the
 * back-key exit, the home content, which screens the home taps open, and how a channel opens the
 * category tab. TestServer helpers drive waiting, row lookup, paging and finding the shown tab
 * fragment. Later checks read state the earlier steps produced, such as the banner cache filled
 * after the banners load.
 */
package com.garvonor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvonor.banner.BannerPager;
import com.garvonor.brand.BrandFragment;
import com.garvonor.category.CategoryFragment;
import com.garvonor.data.Banner;
import com.garvonor.home.HomeFragment;
import com.garvonor.n2n.N2nFragment;
import com.garvonor.rank.RankActivity;
import com.garvonor.search.SearchAtivity;
import com.garvonor.util.DataCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;

import me.haowen.textbanner.TextBannerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    /**
     * The home goods list; row 0 holds the header with the banner pager and the buttons, and the
     * goods start at row 1.
     */
    private RecyclerView goods;

    @Before
    public void start() throws Exception {
        // Started before the activity is built, so the first requests of onCreate reach it.
        TestServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        goods = activity.findViewById(R.id.swipe_target);
        TestServer.waitForRows(goods, 21);
    }

    @Test
    public void showsFiveTabsHomeFirstAndASecondKeyPressWithinTwoSecondsEnds() {
        // The tab bar's second child is the row that holds the tab views.
        LinearLayout tabs = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.tab_bar)).getChildAt(1);
        assertEquals(5, tabs.getChildCount());
        assertTrue(TestServer.shownTab(activity) instanceof HomeFragment);

        // Other keys go on as usual.
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // false means the key was not consumed, and no toast appears.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
        assertNull(ShadowToast.getLatestToast());

        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the toast; the activity keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, key));
        assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The second press calls System.exit: a security manager turns that into an exception.
        SecurityManager before = System.getSecurityManager();
        // Other permission checks are allowed, so only the exit call throws.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission permission) {
            }

            @Override public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, key);
            fail("the second press ends the app");
        } catch (SecurityException expected) {
            // finish has already been called before System.exit is reached.
            assertTrue(activity.isFinishing());
        } finally {
            // Restored even when the assertion fails, so later tests can exit normally.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void homeShowsChannelsBannersHotWordsAndPagedGoods() throws Exception {
        final LinearLayout channels = activity.findViewById(R.id.channel_container);
        // Channels load asynchronously, so the test waits until all six are present.
        TestServer.waitFor(() -> channels.getChildCount() == 6);
        assertEquals("推荐", ((TextView) channels.getChildAt(0)).getText().toString());
        assertEquals("美食", ((TextView) channels.getChildAt(2)).getText().toString());

        BannerPager banners = TestServer.row(goods, 0).findViewById(R.id.banner_layout);
        TestServer.waitFor(() -> banners.getAdapter().getItemCount() == 3);
        // The top three of the ranking are cached for the next start.
        ArrayList<Banner> cached = new DataCache(activity).loadBanners();
        assertEquals(3, cached.size());
        // The cached list keeps the ranking order: the first banner has id 35.
        assertEquals(35, cached.get(0).id);

        // Three hot words a line, each of the eighteen once.
        View searchBanner = activity.findViewById(R.id.searchBanner);
        // The text banner gives no getter for its adapter, so the private field is read by
        // reflection.
        TextBannerAdapter lines = (TextBannerAdapter) findAdapter(searchBanner);
        // Eighteen hot words at three per line make six lines.
        TestServer.waitFor(() -> lines.getCount() == 6);
        // Each line joins its words with a tab, a bar and a tab, and ends with two tabs.
        assertEquals("零食\t|\t包邮\t|\t连衣裙\t\t", lines.getItem(0));
        assertEquals("坚果\t|\t收纳盒\t|\t面膜\t\t", lines.getItem(1));
        assertEquals("洗衣液\t|\t拖鞋\t|\t雨伞\t\t", lines.getItem(5));

        // Scrolls the list so it grows from 21 to 24 rows.
        TestServer.loadMore(goods, 21, 24);
        // Row 1 still opens good 10 after paging, so the new page was appended and did not replace
        // the list.
        assertEquals(10, firstGoodsId());
    }

    /**
     * getDeclaredField only finds fields declared on the runtime class itself, not ones it
     * inherits.
     */
    private static Object findAdapter(View banner) throws Exception {
        java.lang.reflect.Field field = banner.getClass().getDeclaredField("adapter");
        field.setAccessible(true);
        return field.get(banner);
    }

    private long firstGoodsId() {
        // Tapping a goods row starts DetailActivity with the good's id as a long extra; -1 shows
        // that the extra is missing.
        TestServer.row(goods, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail.getLongExtra("id", -1);
    }

    @Test
    public void homeTapsOpenTheirScreens() throws Exception {
        View row = TestServer.row(goods, 1);
        row.findViewById(R.id.coupon_price).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // Tapping the coupon price opens the web screen with the coupon URL and the good's id as
        // strings.
        assertEquals("https://coupon.invalid/c/600000000010", web.getStringExtra("url"));
        assertEquals("600000000010", web.getStringExtra("goodsId"));

        View header = TestServer.row(goods, 0);
        header.findViewById(R.id.rank_entrance).performClick();
        assertEquals(RankActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.searchBanner).performClick();
        assertEquals(SearchAtivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The two header buttons switch tabs within MainActivity instead of starting activities.
        header.findViewById(R.id.home_btn_1).performClick();
        assertTrue(TestServer.shownTab(activity) instanceof N2nFragment);
        header.findViewById(R.id.home_btn_2).performClick();
        assertTrue(TestServer.shownTab(activity) instanceof BrandFragment);
    }

    @Test
    public void aChannelOpensTheCategoryTabOnItsCategory() throws Exception {
        final LinearLayout channels = activity.findViewById(R.id.channel_container);
        TestServer.waitFor(() -> channels.getChildCount() == 6);
        channels.getChildAt(2).performClick();
        // The third channel selects tab index 2, the category tab.
        assertEquals(2, activity.getSelectedTab());
        assertTrue(TestServer.shownTab(activity) instanceof CategoryFragment);
        final RecyclerView left = TestServer.shownTab(activity).getView().findViewById(R.id.left_list);
        TestServer.waitForRows(left, 5);
        // The third channel (index 2) selects row 1 of the category list, and row 0 stays
        // unselected.
        assertTrue(TestServer.row(left, 1).findViewById(R.id.title).isSelected());
        assertFalse(TestServer.row(left, 0).findViewById(R.id.title).isSelected());

        // Back home, another channel: the category tab, shown again, turns to its subcategories.
        ((LinearLayout) ((LinearLayout) activity.findViewById(R.id.tab_bar)).getChildAt(1)).getChildAt(0).performClick();
        channels.getChildAt(3).performClick();
        final LinearLayout right = TestServer.shownTab(activity).getView().findViewById(R.id.right_container);
        // The right pane fills asynchronously; the wait ends once its first grid's first
        // subcategory shows the expected name.
        TestServer.waitFor(() -> {
            RecyclerView grid = (RecyclerView) right.getChildAt(0);
            return grid.getChildCount() > 0
                    && "收纳".equals(((TextView) grid.getChildAt(0).findViewById(R.id.sub_name)).getText().toString());
        });
    }
}
