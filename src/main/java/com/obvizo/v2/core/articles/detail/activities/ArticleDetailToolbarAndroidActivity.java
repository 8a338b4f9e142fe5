package com.obvizo.v2.core.articles.detail.activities;

/**
 * Article detail of sections with the ToolbarAndroid template: the article starts below a solid
 * toolbar instead of under a floating one.
 */
public class ArticleDetailToolbarAndroidActivity extends ArticleDetailBaseActivity {

    @Override
    public boolean isNavbarCollapsed() {
        return true;
    }
}
