/*
 * A frame cell that inflates the layout it is given. That layout must contain the
 * article_cell_title and article_cell_thumb views. refresh sets the title and loads the thumbnail
 * from its URL, using the image cache.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.commerce.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.images.GBImageLoader;

public class ArticleListCell extends FrameLayout {

    private final TextView mTitle;
    private final ImageView mThumb;

    // thumbHeightDp 0 keeps the layout's height
    public ArticleListCell(Context context, int layoutRes, int thumbHeightDp) {
        super(context);
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        mTitle = findViewById(R.id.article_cell_title);
        mThumb = findViewById(R.id.article_cell_thumb);
        // Negative heights are ignored as well; a positive height replaces the layout's height, in
        // pixels.
        if (thumbHeightDp > 0) mThumb.getLayoutParams().height = UiUtils.convertDpToPixel(thumbHeightDp);
    }

    public void refresh(String title, String thumbnailUrl) {
        mTitle.setText(title);
        // The placeholder goes in first, so a reused cell does not show its previous image while
        // the new one loads.
        mThumb.setImageResource(R.drawable.article_thumb_placeholder);
        GBImageLoader.Companion.init().url(thumbnailUrl).displayInto(mThumb).useCache().loadImage();
    }
}
