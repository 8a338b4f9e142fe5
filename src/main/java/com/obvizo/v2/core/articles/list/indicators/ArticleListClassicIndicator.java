/*
 * Classic article cell, image on the left, with the layout's own thumbnail height.
 */
package com.obvizo.v2.core.articles.list.indicators;

import com.obvizo.v2.commerce.R;
import com.obvizo.v2.core.data.models.content.GBArticle;

public class ArticleListClassicIndicator extends ArticleListBaseIndicator {

    public ArticleListClassicIndicator(GBArticle article) {
        super(article, R.layout.article_list_cell_image_left, 0);
    }
}
