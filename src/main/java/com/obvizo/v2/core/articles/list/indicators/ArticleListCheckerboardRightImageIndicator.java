/*
 * Checkerboard article cell with the image on the right, keeping the layout's thumbnail height.
 */
package com.obvizo.v2.core.articles.list.indicators;

import com.obvizo.v2.commerce.R;
import com.obvizo.v2.core.data.models.content.GBArticle;

public class ArticleListCheckerboardRightImageIndicator extends ArticleListBaseIndicator {

    public ArticleListCheckerboardRightImageIndicator(GBArticle article) {
        super(article, R.layout.article_list_cell_image_right, 0);
    }
}
