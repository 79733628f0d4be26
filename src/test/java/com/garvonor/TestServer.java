package com.garvonor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.api.CouponApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in API server once and points ApiClient at it; runs the main looper until the
 * answers have arrived.
 */
public final class TestServer {
    private TestServer() {
    }

    public static void start() {
        System.setProperty("api.base", CouponApiServer.start());
    }

    /** Starts the activity that the intent names, checking that it is of that type. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The fragment that the bottom tabs show. */
    public static Fragment shownTab(AppCompatActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /** Runs the main looper, moving its clock, until the condition holds; fails after about 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }

    /** Waits until the list holds that many rows and has laid them out. */
    public static void waitForRows(final RecyclerView list, final int count) throws Exception {
        waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
    }

    /** Waits for the first page, loads more through the list's swipe layout and waits for them. */
    public static void loadMore(RecyclerView list, int firstPage, int total) throws Exception {
        waitForRows(list, firstPage);
        ((SwipeToLoadLayout) list.getParent()).setLoadingMore(true);
        waitForRows(list, total);
    }

    /** The row view at that adapter position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
