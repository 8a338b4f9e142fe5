package com.obvizo.v2.core.articles.detail.activities;

/**
 * Article detail of sections with the ToolbarUp template.
 */
public class ArticleDetailToolbarUpActivity extends ArticleDetailBaseActivity {
}
