/*
 * Static drawing helpers: dp-to-pixel conversion, alpha scaling of colours, a view's vertical
 * offset inside an ancestor, GradientDrawable backgrounds, settings icons drawn into bitmaps, and
 * bitmap tinting.
 */
package com.obvizo.v2.core.common.utils.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;

public class UiUtils {

    /**
     * Uses the system density rather than a context's, so any per-context display override is
     * ignored; 24 dp at density 2.625 gives round(63.0) = 63.
     */
    public static int convertDpToPixel(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int convertDpToPixel(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int addOpacity(int color, float opacity) {
        // Scales the colour's own alpha, so opacity 0.5 on alpha 200 gives 100; opacity outside
        // 0..1 is clamped first.
        float clamped = Math.max(0f, Math.min(1f, opacity));
        int alpha = Math.round(Color.alpha(color) * clamped);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int calculateTopOffsetChildToParent(View child, View parent) {
        int offset = 0;
        View view = child;
        // Sums each view's top while climbing the parents; a child at top 10 inside a view at top
        // 30 inside parent gives 40, and reaching a non-View parent before parent gives 0.
        while (view != null && view != parent) {
            offset += view.getTop();
            if (!(view.getParent() instanceof View)) return 0;
            view = (View) view.getParent();
        }
        return view == null ? 0 : offset;
    }

    public static Drawable createRectangleBackground(int color, int radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        // The pixel radius applies to all four corners.
        drawable.setCornerRadius(radiusPx);
        drawable.setColor(color);
        return drawable;
    }

    public static Drawable createOvalBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    // Drawable "ic_settings_<name>" in a 24 dp bitmap (empty when missing).
    public static Bitmap generateSettingsIconBitmap(String name) {
        Context context = GBApplication.getAppContext();
        int size = convertDpToPixel(24);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Looks the drawable up by name at runtime; an unknown name gives id 0, and the bitmap
        // stays fully transparent.
        int id = context.getResources().getIdentifier("ic_settings_" + name, "drawable", context.getPackageName());
        Drawable drawable = id != 0 ? ContextCompat.getDrawable(context, id) : null;
        if (drawable != null) {
            drawable.setBounds(0, 0, size, size);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    public static Bitmap createColoredBitmap(Bitmap source, int color) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps the source's alpha but replaces every pixel's colour, so the result is a
        // single-colour silhouette of the source.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    public static Drawable generateButtonShapeClone(Context context, GBSettingsButton button) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(button.getBackground().getColor());
        // The 1 dp border width uses the given context's density, unlike the single-argument
        // overload.
        drawable.setStroke(convertDpToPixel(1f, context), button.getBorderColor());
        drawable.setCornerRadius(button.getCornerRadiusPx());
        return drawable;
    }
}
