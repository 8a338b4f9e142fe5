package com.obvizo.v2.core.articles.list.indicators;

import com.obvizo.v2.commerce.R;
import com.obvizo.v2.core.data.models.content.GBArticle;

/**
 * Classic row: thumbnail on the left, title on its right.
 */
public class ArticleListClassicIndicator extends ArticleListBaseIndicator {

    public ArticleListClassicIndicator(GBArticle article) {
        super(article, R.layout.article_list_cell_image_left, 0);
    }
}
