/*
 * Slideshow page cell that uses the image-on-top layout when the content sits below the image, and
 * the overlay layout for any other position. Both keep the layout's thumbnail height.
 */
package com.obvizo.v2.core.articles.list.indicators;

import com.obvizo.v2.commerce.R;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.SettingsConstants.ContentPosition;

public class ArticleListSlideshowCell1PageIndicator extends ArticleListBaseIndicator {

    public ArticleListSlideshowCell1PageIndicator(GBArticle article, ContentPosition contentPosition) {
        super(article, contentPosition == ContentPosition.BOTTOM_OF_IMAGE ? R.layout.article_list_cell_image_top : R.layout.article_list_cell_image_overlay, 0);
    }
}
