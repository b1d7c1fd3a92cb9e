/*
 * Renders the app's screens to image files. start drives AppHost through the splash, the syncs and
 * the MainActivity, taps four tabs in order and stops the server it started. shoot draws the
 * window's decor view into an ARGB_8888 bitmap sized by the qualifier's 360x640 dp screen and
 * writes it as PNG to target/. The slideshow wait comes before the first shot, so the splash image
 * is not blank.
 */
package de.fenvovex.thankslocals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import de.fenvovex.thankslocals.activities.MainActivity;
import de.fenvovex.thankslocals.activities.SplashScreenActivity;
import de.fenvovex.thankslocals.thanks.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see the README): starts the app with the backend replacement as AppHost does
 * and writes a PNG of the splash and of each tab into target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    private static void shoot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which comes from the @Config qualifier.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream throws if target does
        // not exist.
        File file = new File("target", name + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }

    @Test
    public void start() throws Exception {
        SplashScreenActivity splash = AppHost.splash(null);
        System.out.println("Backend replacement at " + AppHost.server.url());
        // The slideshow's frames load in the background.
        ImageView slideshow = splash.findViewById(R.id.image_view_bg);
        // waitFor idles the looper and fails the test after 500 rounds if no drawable appears.
        AppHost.waitFor(() -> slideshow.getDrawable() != null);
        shoot(splash, "splash");
        MainActivity activity = AppHost.follow(splash);
        shoot(activity, "tab_map");
        // tabs and names are parallel arrays, so each index must name the same tab in both.
        int[] tabs = {R.id.nav_events, R.id.nav_favorites, R.id.nav_content, R.id.nav_radio};
        String[] names = {"tab_events", "tab_favorites", "tab_news", "tab_radio"};
        for (int i = 0; i < tabs.length; i++) {
            AppHost.openTab(activity, tabs[i]);
            shoot(activity, names[i]);
        }
        // Stopping the server frees its port; the next test's first splash also stops a server
        // left running.
        AppHost.server.stop();
    }
}
