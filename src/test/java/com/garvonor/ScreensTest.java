/*
 * Opens each screen that sits over the tabs by an explicit intent, with the API base pointed at
 * the local test server. It runs the main looper until the answers arrive, then checks the rows
 * and the intent each tap starts. A started intent is taken from the activity's shadow and passed
 * to TestServer.launch. Because launch checks that the intent names the expected class, each step
 * feeds the next screen with exactly what the app sent. The error test instead points every
 * request at a server that answers with one fixed JSON reply.
 */
package com.garvonor;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garvonor.banner.BannerPager;
import com.garvonor.rank.RankActivity;
import com.garvonor.search.SearchAtivity;
import com.garvonor.search.SearchListActivity;
import com.garvonor.topic.TopicActivity;
import com.garvonor.widget.FlowLayout;
import com.garvonor.widget.UWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens that open over the tabs, each started by intent as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void start() {
        // Sets the api.base property before any activity is built, so the screens' first requests
        // reach the server; a later TestServer.answer call replaces that base.
        TestServer.start();
    }

    /**
     * The intent names the class inside the com.garvonor package, as launch requires, and setup()
     * takes the activity through create, start and resume.
     */
    private static <T extends Activity> T start(Class<T> type) {
        return TestServer.launch(type, new Intent().setClassName("com.garvonor", type.getName()));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void rankMarksTheFirstThreeApart() throws Exception {
        RankActivity rank = start(RankActivity.class);
        RecyclerView list = rank.findViewById(R.id.recyclerView);
        // Waits for exactly 20 rows that have also been laid out; any other count times out after
        // about ten seconds of looper time.
        TestServer.waitForRows(list, 20);
        View first = TestServer.row(list, 0).findViewById(R.id.rankBadge);
        View fourth = TestServer.row(list, 3).findViewById(R.id.rankBadge);
        assertEquals("1", ((TextView) first).getText().toString());
        assertEquals("4", ((TextView) fourth).getText().toString());
        // getCreatedFromResId tells which drawable the badge background came from: rank 1 gets
        // first while rank 4 gets number.
        assertEquals(R.drawable.first, shadowOf(first.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.number, shadowOf(fourth.getBackground()).getCreatedFromResId());
    }

    @Test
    public void searchShowsHotWordsSuggestsAndPagesResults() throws Exception {
        SearchAtivity search = start(SearchAtivity.class);
        final FlowLayout hot = search.findViewById(R.id.score_pnl);
        final FlowLayout more = search.findViewById(R.id.suggestions_pnl);
        TestServer.waitFor(() -> hot.getChildCount() == 10);
        // Eighteen words: ten here, the next five in the second panel; the hint is the last group.
        assertEquals(5, more.getChildCount());
        assertEquals("口红", ((TextView) more.getChildAt(0)).getText().toString());
        EditText edit = search.findViewById(R.id.keyword_edit);
        assertEquals("洗衣液\t|\t拖鞋\t|\t雨伞\t\t", edit.getHint().toString());

        edit.setText("包邮");
        // Typing replaces the second panel's children with suggestions, so the wait ends once its
        // first child contains the typed word.
        TestServer.waitFor(() -> ((TextView) more.getChildAt(0)).getText().toString().contains("包邮"));
        search.findViewById(R.id.search_btn).performClick();

        Intent intent = shadowOf(search).getNextStartedActivity();
        // The keyword travels under the extra key spelled keyworld, and the same key is read back
        // below.
        assertEquals("包邮", intent.getStringExtra("keyworld"));
        SearchListActivity results = TestServer.launch(SearchListActivity.class, intent);
        RecyclerView list = results.findViewById(R.id.results_list_view);
        // A first page of 20 rows, then one load-more brings the list to 27, so the second page
        // holds 7.
        TestServer.loadMore(list, 20, 27);

        hot.getChildAt(0).performClick();
        // getNextStartedActivity consumes started intents in order, and the search-button intent
        // was already taken above, so this one comes from the hot-word tap.
        assertEquals("零食", shadowOf(search).getNextStartedActivity().getStringExtra("keyworld"));
    }

    @Test
    public void topicsDropThoseWithoutBannersAndABannerOpensItsGoods() throws Exception {
        TopicActivity topics = start(TopicActivity.class);
        RecyclerView list = topics.findViewById(R.id.swipe_target);
        TestServer.waitForRows(list, 4);
        final BannerPager pager = TestServer.row(list, 0).findViewById(R.id.banner_pager);
        // The pager fills its pages only after the row is bound and its own data arrives, so the
        // click waits for a child.
        TestServer.waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();

        Intent intent = shadowOf(topics).getNextStartedActivity();
        // The topic id travels as a long extra; the 0 default would show that it was missing.
        assertEquals(1, intent.getLongExtra("topicId", 0));
        com.garvonor.topic.ListActivity goods = TestServer.launch(com.garvonor.topic.ListActivity.class, intent);
        RecyclerView rows = goods.findViewById(R.id.swipe_target);
        // The first page holds 10 rows. A load-more aimed at a closed port fails and must leave
        // those 10 rows unchanged, and the retry against the real server brings the list to 14.
        TestServer.loadMoreAfterAFailure(rows, 10, 14);
    }

    @Test
    public void detailShowsItsHeaderAndOneRowPerPictureAndOpensTheBrand() throws Exception {
        DetailActivity detail = TestServer.launch(DetailActivity.class,
                new Intent().setClassName("com.garvonor", DetailActivity.class.getName()).putExtra("id", 7L));
        RecyclerView list = detail.findViewById(R.id.swipe_target);
        TestServer.waitForRows(list, 5);
        View header = TestServer.row(list, 0);
        assertEquals("山核桃仁 奶油味", text(header, R.id.good_title));
        assertEquals("现价：￥29.9", text(header, R.id.discount_price));
        assertEquals("悦味坊旗舰店", text(header, R.id.shop_name));
        assertEquals("物流：4.6", text(header, R.id.ship_score));
        // The header's banner holds 2 pictures.
        assertEquals(2, ((BannerPager) header.findViewById(R.id.banner)).getAdapter().getItemCount());

        header.findViewById(R.id.shop_button).performClick();
        Intent brand = shadowOf(detail).getNextStartedActivity();
        // Two ListActivity classes exist in different packages, so the full class name shows that
        // the brand screen was opened.
        assertEquals(com.garvonor.brand.ListActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("101", brand.getStringExtra("brand"));
        header.findViewById(R.id.get_coupon).performClick();
        // The coupon button hands on the goods id as a string, the same value the web page test
        // feeds to WebviewActivity.
        assertEquals("600000000007", shadowOf(detail).getNextStartedActivity().getStringExtra("goodsId"));
    }

    @Test
    public void detailOfAnUnknownIdShowsNoRowsAndStopsItsIndicators() throws Exception {
        final DetailActivity detail = TestServer.launch(DetailActivity.class,
                new Intent().setClassName("com.garvonor", DetailActivity.class.getName()).putExtra("id", 999L));
        SwipeToLoadLayout swipe = detail.findViewById(R.id.swipeToLoadLayout);
        RecyclerView list = detail.findViewById(R.id.swipe_target);
        // The answer carries no data; give it time to arrive.
        TestServer.settle();
        // On a reply with no data, the list stays empty and both the refresh and the load-more
        // indicators are switched off.
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(swipe.isRefreshing());
        assertFalse(swipe.isLoadingMore());
    }

    @Test
    public void webPageLoadsThePrivilegeLinkOfAGoods() throws Exception {
        WebviewActivity web = TestServer.launch(WebviewActivity.class, new Intent()
                .setClassName("com.garvonor", WebviewActivity.class.getName()).putExtra("goodsId", "600000000007"));
        // A dialog is already showing once setup returns, before the link has loaded.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        final UWebView view = web.findViewById(R.id.webview);
        TestServer.waitFor(() -> shadowOf(view).getLastLoadedUrl() != null);
        assertEquals("https://coupon.invalid/c/600000000007", shadowOf(view).getLastLoadedUrl());

        // After a link in the page, Back goes back to the page before and stays on the screen.
        shadowOf(view).pushEntryToHistory("https://coupon.invalid/c/600000000007");
        shadowOf(view).pushEntryToHistory("https://coupon.invalid/next");
        // onKeyDown returns true, so Back is consumed; the page goes back once and the activity
        // does not finish.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
    }

    @Test
    public void anErrorReplyLeavesSearchTopicsAndTopicGoodsEmpty() throws Exception {
        // Every request now gets a code 1 reply. It is set before the three screens start, so all
        // of their first requests see it.
        TestServer.answer("{\"code\":1,\"msg\":\"签名错误\"}");
        SearchAtivity search = start(SearchAtivity.class);
        TopicActivity topics = start(TopicActivity.class);
        // The goods screen is started without a topicId extra.
        com.garvonor.topic.ListActivity goods = start(com.garvonor.topic.ListActivity.class);
        TestServer.settle();
        // With no hot words, the keyword box keeps its plain hint instead of the one built from
        // the last word group.
        assertEquals("搜索", ((EditText) search.findViewById(R.id.keyword_edit)).getHint().toString());
        assertEquals(0, ((RecyclerView) topics.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
        // The goods screen's refresh ends even though the reply is an error.
        assertFalse(((SwipeToLoadLayout) goods.findViewById(R.id.swipeToLoadLayout)).isRefreshing());
    }
}
