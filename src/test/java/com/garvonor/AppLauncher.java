/*
 * Runs the app as a JUnit test under Robolectric with native graphics. It builds an intent from
 * system properties, starts the activity, and lets the main looper run while the stub server
 * answers. Then it walks the view tree to print visible texts and draws the decor view into a PNG.
 * collectTexts recurses depth-first, so texts come out in the order the children are drawn.
 */
package com.garvonor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.api.CouponApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command, not part of the test run: starts the stand-in API server, points the app at
 * it and starts an activity as Android would (MoneyApp first), like `adb shell am start`:
 * -Dactivity=.topic.TopicActivity -Dextras="--el id 3 --es name text". It lets the requests answer,
 * prints the screen's visible texts in order and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The server must be started and its address published before the activity runs, so the
        // app's first requests go to it.
        System.setProperty("api.base", CouponApiServer.start());
        String name = System.getProperty("activity", ".MainActivity");
        Intent intent = new Intent().setClassName("com.garvonor",
                name.startsWith(".") ? "com.garvonor" + name : name);
        // With no extras, splitting gives one empty string and the loop below never runs.
        String[] extras = System.getProperty("extras", "").trim().split("\\s+");
        // Extras are read as flag, key, value triples; a trailing group with fewer than three
        // parts is ignored.
        for (int i = 0; i + 2 < extras.length; i += 3) {
            if (extras[i].equals("--el")) {
                intent.putExtra(extras[i + 1], Long.parseLong(extras[i + 2]));
            } else if (extras[i].equals("--ei")) {
                intent.putExtra(extras[i + 1], Integer.parseInt(extras[i + 2]));
            } else {
                // Any flag other than --el or --ei, --es included, puts the value as a String.
                intent.putExtra(extras[i + 1], extras[i + 2]);
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Forty rounds move the main looper's clock 4 s in total; the real 25 ms sleeps give
        // network threads time to reply and post their results.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("=== " + type.getName() + "\n" + texts);
        // This needs the decor view to have been laid out; a width or height of 0 would fail here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown is false when the view or any of its parents is not visible, so hidden subtrees
        // are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) {
                texts.append(text.getText()).append('\n');
            } else if (text.getHint() != null) {
                texts.append("(hint) ").append(text.getHint()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
