/*
 * Builds MainActivity through Robolectric's full setup and drains the main looper so that the
 * fragment transactions queued in onCreate have run. It then prints the bar title, the now-playing
 * text and each list row. Finally it draws the window's decor view into an ARGB bitmap using
 * native graphics and writes it as a PNG. FileOutputStream needs the target directory to exist.
 */
package com.brivira.newbornheartrates;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app on its host here, Robolectric, as Android starts it, prints what the screen
 * shows and saves it as target/screen.png. A start, not a test: run it with
 * {@code mvn -B test -Dtest=AppLauncher}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1400dp") // tall enough for all 21 rows
public class AppLauncher {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A committed fragment transaction runs later on the main looper; without idling here, the
        // list fragment may not be in the view tree yet.
        ShadowLooper.idleMainLooper();

        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Now playing: "
                + ((TextView) activity.findViewById(R.id.toolbar_now_playing_title)).getText());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.soundBitesListRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Row: " + ((TextView) list.getChildAt(i)).getText());
        }

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality argument of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
