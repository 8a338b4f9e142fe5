/*
 * Starts the local test backend and launches a chosen activity with intent extras taken from
 * system properties. It then idles the main looper for three seconds, prints the visible view tree
 * and saves a PNG of the decor view.
 */
package com.obvizo.v2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.obvizo.v2.core.common.activities.HomeRootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (not a test: surefire's default patterns skip it).
 * mvn -q test -Dtest=AppStart [-DsectionId=...] [-Dactivity=CLASS [-Dextra.NAME=value ...]] [-Dscreenshot=target/screen.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        String url = TestSupport.startBackend();
        System.out.println("Server stand-in at " + url);

        // The activity property must be a fully qualified class name: an unknown name makes
        // Class.forName throw, and a class that is not an Activity makes asSubclass throw
        // ClassCastException.
        Class<? extends Activity> activityClass = Class.forName(System.getProperty("activity", HomeRootActivity.class.getName())).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        String sectionId = System.getProperty("sectionId");
        // An empty sectionId is treated as absent, so no extra is added.
        if (sectionId != null && !sectionId.isEmpty()) {
            intent.putExtra("sectionId", sectionId);
        }
        // Each -Dextra.NAME=value becomes a string extra NAME, e.g. -Dextra.title=Home puts
        // "title" = "Home". These run after sectionId, so -Dextra.sectionId replaces that value.
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("extra.")) {
                intent.putExtra(name.substring("extra.".length()), System.getProperty(name));
            }
        }
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // Lets the section load its items and images from the server
        long end = System.currentTimeMillis() + 3000;
        // The condition is only elapsed time, so waitUntil keeps idling the looper for 3 s, well
        // inside its own 10 s limit.
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);

        View root = activity.getWindow().getDecorView();
        printTree(root, "");

        // The bitmap takes the decor view's laid-out size, set by the @Config qualifiers; a zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String path = System.getProperty("screenshot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot written to " + path);
    }

    /**
     * Depth-first print indented two spaces per level; a view that is not VISIBLE is skipped with
     * its whole subtree, so INVISIBLE and GONE branches print nothing.
     */
    private static void printTree(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views add their text in quotes after the class name, e.g. TextView "Back".
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTree(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
