/*
 * Article cell with the image on top and a 120 dp thumbnail.
 */
package com.obvizo.v2.core.articles.list.indicators;

import com.obvizo.v2.commerce.R;
import com.obvizo.v2.core.data.models.content.GBArticle;

public class ArticleListUneGrid2Indicator extends ArticleListBaseIndicator {

    public ArticleListUneGrid2Indicator(GBArticle article) {
        super(article, R.layout.article_list_cell_image_top, 120);
    }
}
