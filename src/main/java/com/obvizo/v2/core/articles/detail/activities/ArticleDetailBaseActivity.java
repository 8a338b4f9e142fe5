/*
 * Shows one article of a section under the navbar. onCreate puts the detail layout into mContent
 * and fills in the navbar's title and back button. It then fetches the article whose id sits at
 * index "selectedItem" in the "items_ids" list and fills the title and the HTML content once it
 * arrives. Subclasses differ only in isNavbarCollapsed, which decides the top padding. Going back
 * runs the section's back animation.
 */
package com.obvizo.v2.core.articles.detail.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.obvizo.v2.commerce.R;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

// "sectionIndex" holds the section id
public abstract class ArticleDetailBaseActivity extends GBNavbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the value the base onCreate read from the "sectionId" extra.
        mSectionId = getIntent().getStringExtra("sectionIndex");
        getLayoutInflater().inflate(R.layout.article_detail_activity, mContent, true);
        // A floating navbar covers the content, so the content is padded by its height; a
        // collapsed navbar already gets a top margin in the base class, so no padding is added
        // then.
        mContent.setPadding(0, isNavbarCollapsed() ? 0 : mNavBar.getNavBarHeight(), 0, 0);
        mNavBar.setTitle(Settings.getGbsettingsSectionsTitle(mSectionId), false);
        mNavBar.addLeftButton(CommonNavbarButton.createBackButton(this, mSectionId), v -> onBackPressed());

        ArrayList<String> ids = getIntent().getStringArrayListExtra("items_ids");
        // With no "selectedItem" extra, index 0 picks the first id.
        DataManager.getInstance().getArticle(ids.get(getIntent().getIntExtra("selectedItem", 0)), (article, error) -> {
            // Nothing is shown when the article is not found or the activity is already closing.
            if (article == null || isFinishing()) return;
            ((TextView) findViewById(R.id.article_detail_title)).setText(article.getTitle());
            ((TextView) findViewById(R.id.article_detail_content)).setText(HtmlCompat.fromHtml(article.getContent(), HtmlCompat.FROM_HTML_MODE_COMPACT));
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, once the back navigation has been started.
        NavigationAnimationUtils.overrideBackAnimation(this, mSectionId);
    }
}
