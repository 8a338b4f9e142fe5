package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.commerce.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;

/**
 * Cell of an article list: a thumbnail and a title, placed by the layout it inflates.
 */
public class ArticleListCell extends FrameLayout {

    private final TextView mTitle;
    private final ImageView mThumb;

    public ArticleListCell(Context context, int layoutRes) {
        super(context);
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        mTitle = findViewById(R.id.article_cell_title);
        mThumb = findViewById(R.id.article_cell_thumb);
    }

    /** thumbHeightPx 0 keeps the layout's height. */
    public void initUI(CommonListCellBaseUIParameters params, int thumbHeightPx) {
        if (params.mTitleFont != null) {
            // A title drawn on its own band over the picture keeps the layout's colour
            if (mTitle.getBackground() == null) mTitle.setTextColor(params.mTitleFont.getColor());
            mTitle.setTextSize(params.mTitleFont.getSize());
            mTitle.setTypeface(params.mTitleFont.getTypeface());
        }
        if (thumbHeightPx > 0) {
            ViewGroup.LayoutParams lp = mThumb.getLayoutParams();
            lp.height = thumbHeightPx;
            mThumb.setLayoutParams(lp);
        }
    }

    public void refresh(String title, String thumbnailUrl) {
        mTitle.setText(title);
        mThumb.setImageResource(R.drawable.article_thumb_placeholder);
        GBImageLoader.Companion.init().url(thumbnailUrl).displayInto(mThumb).useCache()
                .addImagePlugin(new FadeDisplayImagePlugin()).loadImage();
    }
}
