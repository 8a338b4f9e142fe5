/*
 * A thumbnail view that adds three features to its base. It draws a one-shot overlay bitmap
 * centered over its normal content. It sets its shape from settings models, choosing which of
 * setShape's four flags to switch off according to where text sits beside the image. Its
 * deprecated image loading builds a GBImageLoader with a display plugin and skips the load when
 * the view is already tagged with the same image name.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.obvizo.gbuikit.components.thumbnail.GBUIThumbnail;
import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.DisplaySettingsImagePlugin;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.data.SettingsConstants;

public class GBImageView extends GBUIThumbnail {

    private static final String TAG = GBImageView.class.getSimpleName();

    //region Private fields
    private boolean mIsGif = false;
    private boolean mIsAnimating = true;

    /**
     * addOverlayBitmap sets this, and addOverlayToCanvas clears it after one draw.
     */
    private Bitmap mOverlayBitmap;
    //endregion

    public GBImageView(Context context) {
        super(context);
    }

    public GBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The overlay goes on top of what super.onDraw produced, with scale 1.
        if (mOverlayBitmap != null) {
            addOverlayToCanvas(canvas, 1);
        }
    }

    public void addOverlayBitmap (Bitmap image) {
        mOverlayBitmap = image;
        invalidate();
    }

    /**
     * The bitmap is centered: a 200x100 view, scale 1 and a 40x40 bitmap give position (80, 30).
     * The reference is dropped after drawing, so the overlay appears in a single draw pass and a
     * later redraw leaves it out unless addOverlayBitmap is called again.
     */
    private void addOverlayToCanvas(Canvas canvas, float scaleFactor) {
        if (mOverlayBitmap == null) {
            return;
        }

        try {
            canvas.drawBitmap(mOverlayBitmap,
                    (this.getWidth() / scaleFactor - mOverlayBitmap.getWidth()) / 2,
                    (this.getHeight() / scaleFactor - mOverlayBitmap.getHeight()) / 2,
                    null);

            mOverlayBitmap = null;

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void setGBSettingsShape(GBSettingsShape gbSettingsShape) {
        // This form passes true for all four flags, and the position-aware overload reuses it for
        // NONE.
        GBUIShape shape = GBUISettingsHelper.INSTANCE.buildGBUIShape(gbSettingsShape);

        setShape(shape,
                true,
                true,
                true,
                true);
    }

    /**
     * @deprecated use {@link #setGBSettingsShape(GBSettingsShape, SettingsConstants.ContentPosition)} instead.
     */
    @Deprecated
    public void setGBSettingsShapeWithRules(CommonListCellBaseUIParameters cellParam, SettingsConstants.ContentPosition textPosition) {
        // Without horizontal margins, the type of the caller's own mThumbShape is set to SHARP, so
        // the change stays in cellParam. With margins, a transparent cell background or NONE
        // applies the shape with all flags true.
        boolean marginsExists = cellParam.hasHorizontalMargins();
        int cellBackgroundColor = cellParam.mCellBackgroundColor;

        GBUIShape shape;

        if (marginsExists){
            if (cellBackgroundColor != Color.TRANSPARENT) {
                // The first and third flags follow layout direction. LEFT_OF_IMAGE in LTR gives
                // false, true, true, true, which matches the newer overload, and in RTL gives
                // true, true, false, true, which matches the newer RIGHT_OF_IMAGE.
                switch (textPosition) {
                    case LEFT_OF_IMAGE:
                        shape = GBUISettingsHelper.INSTANCE.buildGBUIShape(cellParam.mThumbShape);
                        setShape( shape,
                                  cellParam.mIsRtl,
                                  true,
                                  (!cellParam.mIsRtl),
                                  true);
                        break;
                    case RIGHT_OF_IMAGE:
                        shape = GBUISettingsHelper.INSTANCE.buildGBUIShape(cellParam.mThumbShape);
                        setShape( shape,
                                  (!cellParam.mIsRtl),
                                  true,
                                  cellParam.mIsRtl,
                                  true);
                        break;
                    case BOTTOM_OF_IMAGE:
                        shape = GBUISettingsHelper.INSTANCE.buildGBUIShape(cellParam.mThumbShape);
                        setShape( shape,
                                  true,
                                  true,
                                  true,
                                  false);
                        break;
                    case NONE:
                        setGBSettingsShape(cellParam.mThumbShape);
                        break;
                }
            } else {
                setGBSettingsShape(cellParam.mThumbShape);
            }
        }
        else {
            cellParam.mThumbShape.setType(GBUIShape.ShapeType.SHARP);
            setGBSettingsShape(cellParam.mThumbShape);
        }
    }

    public void setGBSettingsShape(GBSettingsShape gbSettingsShape, SettingsConstants.ContentPosition textPosition) {
        GBUIShape shape;

        // Each position switches off one flag: the first for LEFT_OF_IMAGE, the third for
        // RIGHT_OF_IMAGE and the fourth for BOTTOM_OF_IMAGE. This overload ignores layout
        // direction.
        switch (textPosition) {
            case LEFT_OF_IMAGE:
                shape = GBUISettingsHelper.INSTANCE.buildGBUIShape(gbSettingsShape);
                setShape( shape,
                          false,
                          true,
                          true,
                          true);
                break;
            case RIGHT_OF_IMAGE:
                shape = GBUISettingsHelper.INSTANCE.buildGBUIShape(gbSettingsShape);
                setShape( shape,
                          true,
                          true,
                          false,
                          true);
                break;
            case BOTTOM_OF_IMAGE:
                shape = GBUISettingsHelper.INSTANCE.buildGBUIShape(gbSettingsShape);
                setShape( shape,
                          true,
                          true,
                          true,
                          false);
                break;
            case NONE:
                setGBSettingsShape(gbSettingsShape);
                break;
        }
    }

    /**
     * Sets an image imageData on the current {@link GBImageView} using {@link GBImageLoader}.
     * @deprecated use {@link GBImageLoader} instead
     * @param imageData
     *            The image data
     * @param hideViewIfFails
     *            if set to true, the view will be hidden if the display of the
     *            provided imageData fails (null value or invalid value)
     */
    @Deprecated
    public void setGBSettingsImage(GBSettingsImage imageData, boolean hideViewIfFails) {
        setGBSettingsImage(imageData, hideViewIfFails, false);
    }

    /**
     * Sets an image imageData on the current {@link GBImageView} using {@link GBImageLoader}.
     * @deprecated use {@link GBImageLoader} instead
     * @param image
     *            The image data
     * @param hideViewIfFails
     *            if set to true, the view will be hidden if the display of the
     *            provided imageData fails (null value or invalid value)
     * @param autoPlayStopped
     *            passed to the image plugin when the image is given by its id
     */
    @Deprecated
    public void setGBSettingsImage(GBSettingsImage image, boolean hideViewIfFails,
                                   boolean autoPlayStopped) {

        // The loader is bound to this view, and the hide-on-failure option is set before any load
        // starts.
        GBImageLoader loader = GBImageLoader.Companion.init().displayInto(this);
        if (hideViewIfFails) {
            loader.hideViewIfFails();
        }

        String imageName = null;
        DisplaySettingsImagePlugin plugin = null;

        // A null or invalid image clears the drawable and, if asked, hides the view, and no load
        // starts.
        if (image != null && image.isValid() ) {

            // An image id takes precedence over a URL. The id uses FOCALPOINT and passes
            // autoPlayStopped, while a URL uses DEFAULT and always passes true.
            if (Utils.isStringValid(image.getImageId())) {
                imageName = image.getImageId();
                plugin = new DisplaySettingsImagePlugin(imageName, DisplaySettingsImagePlugin.ImageType.FOCALPOINT, autoPlayStopped);
            } else if (Utils.isStringValid(image.getImageUrl())) {
                imageName = image.getImageUrl();
                plugin = new DisplaySettingsImagePlugin(imageName, DisplaySettingsImagePlugin.ImageType.DEFAULT, true);
            }

            //Check to avoid displaying the same image twice
            if (!hasTagData(R.id.view_tag_image_name_id, imageName)) {
                // This is also reached when neither the id nor the URL is valid. imageName is then
                // null, the tag check fails, and with no plugin nothing loads and the tag is
                // unchanged.
                GBLog.d(TAG, "Display image: " + imageName);
                if (plugin != null) {
                    //Store what image is being displayed to avoid reloading it when it's not necessary
                    this.setTag(R.id.view_tag_image_name_id, imageName);

                    //Add the plugin to the loader
                    loader.addImagePlugin(plugin);

                    //Start the loading of the image
                    loader.loadImage();
                }
            } else {
                // The match ignores case, so names that differ only in case count as the same
                // image and are not reloaded.
                GBLog.d(TAG, "Image " + imageName + " is already displaying the same ImageData");
            }
        } else {
            setImageDrawable(null);

            if (hideViewIfFails) {
                this.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This is true only when the tag under the key is a String equal to the value ignoring case,
     * and a null value always gives false.
     */
    private boolean hasTagData(int key, String value) {
        return getTag(key) != null && getTag(key) instanceof String
                && ( (String) getTag(key) ).equalsIgnoreCase(value);
    }
}
