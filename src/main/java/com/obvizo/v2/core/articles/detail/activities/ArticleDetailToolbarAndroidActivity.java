/*
 * Article detail screen with a collapsed navbar, so the content starts below it.
 */
package com.obvizo.v2.core.articles.detail.activities;

public class ArticleDetailToolbarAndroidActivity extends ArticleDetailBaseActivity {

    @Override
    public boolean isNavbarCollapsed() {
        return true;
    }
}
