package com.obvizo.v2.core.articles.detail.activities;

/**
 * Article detail of sections with the classic layout.
 */
public class ArticleDetailClassicActivity extends ArticleDetailBaseActivity {
}
