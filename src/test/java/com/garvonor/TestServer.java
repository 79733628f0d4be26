package com.garvonor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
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

    /** Points the app at a server on this machine that gives every request this answer. */
    public static void answer(final String json) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("api.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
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

    /** As loadMore, but the first load-more fails (no server on its port) and the next asks again. */
    public static void loadMoreAfterAFailure(RecyclerView list, int firstPage, int total) throws Exception {
        waitForRows(list, firstPage);
        String base = System.getProperty("api.base");
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("api.base", "http://127.0.0.1:" + closed.getLocalPort() + "/api/");
        }
        final SwipeToLoadLayout swipe = (SwipeToLoadLayout) list.getParent();
        swipe.setLoadingMore(true);
        waitFor(() -> !swipe.isLoadingMore());
        assertEquals(firstPage, list.getAdapter().getItemCount());
        System.setProperty("api.base", base);
        loadMore(list, firstPage, total);
    }

    /** Runs the main looper for about a second, for answers that change nothing to wait on. */
    public static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            waitFor(() -> true);
            Thread.sleep(50);
        }
    }

    /** The row view at that adapter position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
