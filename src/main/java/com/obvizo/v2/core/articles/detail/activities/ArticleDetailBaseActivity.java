package com.obvizo.v2.core.articles.detail.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.obvizo.v2.commerce.R;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

/**
 * Detail of the article selected in a list: extras "items_ids" (the list's article ids),
 * "selectedItem" (index in them), "sectionIndex" (the section id) and "subsectionIndex".
 */
public abstract class ArticleDetailBaseActivity extends GBNavbarActivity {

    protected ArrayList<String> mItemsIds;
    protected int mSelectedItem;
    protected String mArticleId;
    protected TextView mTitleView;
    protected TextView mContentView;
    protected ImageView mThumbView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSectionId = getIntent().getStringExtra("sectionIndex");
        getLayoutInflater().inflate(R.layout.article_detail_activity, mContent, true);
        mContent.setPadding(0, isNavbarCollapsed() ? 0 : mNavBar.getNavBarHeight(), 0, 0);
        mTitleView = findViewById(R.id.article_detail_title);
        mContentView = findViewById(R.id.article_detail_content);
        mThumbView = findViewById(R.id.article_detail_thumb);
        mNavBar.setTitle(Settings.getGbsettingsSectionsTitle(mSectionId), false);
        mNavBar.addLeftButton(CommonNavbarButton.createBackButton(this, mSectionId), v -> onBackPressed());

        ArrayList<String> ids = getIntent().getStringArrayListExtra("items_ids");
        mItemsIds = ids != null ? ids : new ArrayList<>();
        showItem(getIntent().getIntExtra("selectedItem", 0));
    }

    /** Loads and shows the article at this index of items_ids; false when there is none. */
    protected boolean showItem(int index) {
        if (index < 0 || index >= mItemsIds.size()) return false;
        mSelectedItem = index;
        mArticleId = mItemsIds.get(index);
        DataManager.getInstance().getArticle(mArticleId, (article, error) -> {
            if (article != null && !isFinishing() && article.getId().equals(mArticleId)) showArticle(article);
        });
        return true;
    }

    protected void showArticle(GBArticle article) {
        mTitleView.setText(article.getTitle());
        mContentView.setText(HtmlCompat.fromHtml(article.getContent(), HtmlCompat.FROM_HTML_MODE_COMPACT));
        GBImageLoader.Companion.init().url(article.getThumbnailUrl()).displayInto(mThumbView).hideViewIfFails().useCache().loadImage();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NavigationAnimationUtils.overrideBackAnimation(this, mSectionId);
    }
}
