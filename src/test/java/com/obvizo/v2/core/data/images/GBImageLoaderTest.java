/*
 * Robolectric test of the GBImageLoader builder that list cells rely on: a request with a plugin
 * loads into a view and reports completion, a failing request with hideViewIfFails hides the view,
 * and a second request into the same view cancels the first. Recorder holds the last listener
 * callback, and TestSupport.waitUntil polls until a terminal one arrives.
 */
package com.obvizo.v2.core.data.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.v2.TestSupport;
import com.obvizo.v2.core.data.images.plugins.DisplaySettingsImagePlugin;
import com.obvizo.v2.core.data.images.plugins.FocalPointImagePlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image loader the list cells rest on: show + plugins + listener, hide on failure, last request wins. */
@RunWith(RobolectricTestRunner.class)
public class GBImageLoaderTest {

    /**
     * Keeps only the latest callback; done is true once any callback other than started has
     * arrived.
     */
    static class Recorder implements DisplayImageOptions.OnLoadingListener {
        String state;
        Bitmap bitmap;
        public void onLoadingStarted() { state = "started"; }
        public void onLoadingComplete(Bitmap b) { state = "complete"; bitmap = b; }
        public void onLoadingCancelled(String uri) { state = "cancelled"; }
        public void onLoadingFailed(String uri, View view, String reason) { state = "failed"; }
        boolean done() { return state != null && !state.equals("started"); }
    }

    @Test
    public void loadsIntoViewHidesOnFailureAndLastRequestWins() {
        // The image URLs below are relative, so they resolve against the backend started here.
        TestSupport.startBackend();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        Recorder ok = new Recorder();
        GBImageLoader.Companion.init().url("images/red.png").displayInto(view)
                .addImagePlugin(new FocalPointImagePlugin()).listener(ok).loadImage();
        TestSupport.waitUntil(ok::done);
        assertEquals("complete", ok.state);
        assertNotNull(view.getDrawable());
        // The focal point plugin is expected to leave the view on CENTER_CROP.
        assertEquals(ImageView.ScaleType.CENTER_CROP, view.getScaleType());

        Recorder ko = new Recorder();
        // Reuses the loaded view; hideViewIfFails sets it GONE when the image is missing.
        GBImageLoader.Companion.init().url("images/missing.png").displayInto(view)
                .hideViewIfFails().listener(ko).loadImage();
        TestSupport.waitUntil(ko::done);
        assertEquals("failed", ko.state);
        assertEquals(View.GONE, view.getVisibility());

        // A settings image id superseding a pending request into the same view
        ImageView other = new ImageView(RuntimeEnvironment.getApplication());
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        GBImageLoader.Companion.init().url("images/green.png").displayInto(other).listener(first).loadImage();
        // This request has no URL; the image comes from the plugin's settings image id "blue.png".
        GBImageLoader.Companion.init().displayInto(other).listener(second)
                .addImagePlugin(new DisplaySettingsImagePlugin("blue.png", DisplaySettingsImagePlugin.ImageType.FOCALPOINT, false))
                .loadImage();
        TestSupport.waitUntil(() -> first.done() && second.done());
        assertEquals("cancelled", first.state);
        // Cancelled, not completed: the first listener never received a bitmap.
        assertNull(first.bitmap);
        assertEquals("complete", second.state);
    }
}
