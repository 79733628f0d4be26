/*
 * Drives MainActivity through its bottom tab bar as a user would, with the API base pointed at the
 * test server. Each test first sets up the activity, then taps a button in the tab strip. It takes
 * the view of the one fragment that is not hidden and checks the rows loaded from the server. A
 * started intent is then launched to check the screen it opens. The remaining tests swap in fixed
 * replies (an error and an empty list) to check that lists stay empty and loading dialogs close.
 */
package com.garvonor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garvonor.widget.UWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category, brand, 9.9 and me tabs, each opened by its tab as a user does. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * Kept so that a test can pause, stop and destroy the activity while a request is still
     * running.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        TestServer.start();
        // The server base is set before the activity is built, so the first tab's requests already
        // reach it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private View openTab(int index) {
        // The tab buttons are the children of the second child of tab_bar, counted from 0; the
        // tests use 1 for category, 2 for brand, 3 for 9.9 and 4 for me.
        LinearLayout tabs = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.tab_bar)).getChildAt(1);
        tabs.getChildAt(index).performClick();
        // shownTab returns the first fragment that is not hidden, so the click must already have
        // switched the fragments.
        return TestServer.shownTab(activity).getView();
    }

    @Test
    public void categoryShowsTheFirstCategoryByDefaultAnotherOnATapAndASubcategorysGoods() throws Exception {
        View tab = openTab(1);
        RecyclerView left = tab.findViewById(R.id.left_list);
        final LinearLayout right = tab.findViewById(R.id.right_container);
        TestServer.waitForRows(left, 5);
        // The selected tab 0 is no category, so the first one is chosen.
        assertTrue(TestServer.row(left, 0).findViewById(R.id.title).isSelected());
        // The right side's first child is the grid for the default category, holding 2 items.
        assertEquals(2, ((RecyclerView) right.getChildAt(0)).getAdapter().getItemCount());

        TestServer.row(left, 1).findViewById(R.id.title).performClick();
        // Tapping left row 1 selects tab 2, that is row index plus one, which is why tab 0 earlier
        // matched no category.
        assertEquals(2, activity.getSelectedTab());
        // The click puts a new grid in place, so child 0 is read again instead of reusing the
        // earlier grid.
        RecyclerView grid = (RecyclerView) right.getChildAt(0);
        TestServer.waitForRows(grid, 3);
        View cell = TestServer.row(grid, 0);
        assertEquals("零食", ((TextView) cell.findViewById(R.id.sub_name)).getText().toString());
        cell.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The subcategory id travels as a long extra, and 2021 comes from the first cell.
        assertEquals(2021, intent.getLongExtra("subcid", 0));
        com.garvonor.category.ListActivity list = TestServer.launch(com.garvonor.category.ListActivity.class, intent);
        RecyclerView goods = list.findViewById(R.id.swipe_target);
        // 10 goods on the first page and 12 after one load-more.
        TestServer.loadMore(goods, 10, 12);
    }

    @Test
    public void brandListsBrandsAndABrandsGoods() throws Exception {
        View tab = openTab(2);
        RecyclerView brands = tab.findViewById(R.id.swipe_target);
        TestServer.waitForRows(brands, 7);
        TestServer.row(brands, 0).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("101", intent.getStringExtra("brand"));
        com.garvonor.brand.ListActivity list = TestServer.launch(com.garvonor.brand.ListActivity.class, intent);
        // The brand screen's title shows the brand name it received for id 101.
        assertEquals("悦味坊", ((TextView) list.findViewById(R.id.main_center_choose)).getText().toString());
        RecyclerView goods = list.findViewById(R.id.swipe_target);
        TestServer.loadMore(goods, 10, 11);
    }

    @Test
    public void nineNineListsCheapGoodsAndLoadsMore() throws Exception {
        View tab = openTab(3);
        RecyclerView goods = tab.findViewById(R.id.recyclerView);
        // 20 goods, then one load-more that fails against a closed port and keeps 20, then a retry
        // that reaches 25.
        TestServer.loadMoreAfterAFailure(goods, 20, 25);
        assertEquals("精选", ((TextView) tab.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void anErrorReplyLeavesBrandsEmptyAndClosesTheCategoryDialog() throws Exception {
        TestServer.answer("{\"code\":1,\"msg\":\"签名错误\"}");
        RecyclerView brands = openTab(2).findViewById(R.id.swipe_target);
        // The list's parent is its SwipeToLoadLayout; the first refresh must end even on an error
        // reply.
        final SwipeToLoadLayout swipe = (SwipeToLoadLayout) brands.getParent();
        TestServer.waitFor(() -> !swipe.isRefreshing());
        assertEquals(0, brands.getAdapter().getItemCount());

        openTab(1);
        // Opening the category tab shows a dialog that must close once the error reply arrives.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void categoryClosesItsDialogOnAnEmptyListAndBearsBeingLeftBeforeTheAnswer() throws Exception {
        // A success code with an empty data array.
        TestServer.answer("{\"code\":0,\"msg\":\"成功\",\"data\":[]}");
        openTab(1);
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Another category asked for, then the screen left before the answer comes.
        TestServer.start();
        // Selecting tab 3, then leaving category and coming back, makes the category tab ask
        // again, which shows the dialog again.
        activity.setSelectedTab(3);
        openTab(0);
        openTab(1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The activity is destroyed while that answer is still pending. settle then lets the
        // answer arrive, and the test passes only if handling it after destruction throws nothing.
        controller.pause().stop().destroy();
        TestServer.settle();
    }

    @Test
    public void meShowsTheVersionAndOpensTheBundledPrivacyPage() throws Exception {
        View tab = openTab(4);
        assertEquals("1.0.2.0724", ((TextView) tab.findViewById(R.id.mine_version)).getText().toString());
        tab.findViewById(R.id.policy).performClick();

        WebviewActivity web = TestServer.launch(WebviewActivity.class, shadowOf(activity).getNextStartedActivity());
        // trim() is applied because only the address itself is compared.
        String url = shadowOf((UWebView) web.findViewById(R.id.webview)).getLastLoadedUrl().trim();
        assertEquals("file:///android_asset/privacy2.html", url);
        // The asset opens and its first byte reads back as a positive value, so the page is
        // bundled with the app.
        assertTrue(web.getAssets().open("privacy2.html").read() > 0);
    }
}
