package com.obvizo.v2.core.articles.list.indicators;

import com.obvizo.v2.commerce.R;
import com.obvizo.v2.core.data.models.content.GBArticle;

/**
 * First cell of a GridUne list, over both columns: title on the thumbnail.
 */
public class ArticleListUneGrid1Indicator extends ArticleListBaseIndicator {

    public ArticleListUneGrid1Indicator(GBArticle article) {
        super(article, R.layout.article_list_cell_image_overlay, 220);
    }
}
