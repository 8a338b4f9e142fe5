/*
 * Article detail screen that keeps every behaviour of its base class.
 */
package com.obvizo.v2.core.articles.detail.activities;

public class ArticleDetailToolbarSwipeActivity extends ArticleDetailBaseActivity {
}
