/*
 * generateParameters stores the section id and the RTL flag, then picks a design block from the
 * section's module type. From that block it copies margins, colours, the separator, shape, shadow,
 * fonts and thumbnail settings, and returns itself so it can be chained after new. mDefaultBitmap,
 * mShowInfos and mInfosContentType are not set here.
 */
package com.obvizo.v2.core.common.cell_parameters;

import android.graphics.Bitmap;

import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsMargin;
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.data.DesignSettings;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * UI parameters shared by list cells, read from the section's design settings. Subclasses
 * override generateParameters (calling super first) to read their own values.
 */
public class CommonListCellBaseUIParameters {

    public String mSectionId;
    public boolean mIsRtl;

    // Cell
    public int mCellBackgroundColor;
    public int mBorderColor;
    public int mDividerColor;
    public SettingsConstants.SeparatorType mDividerType;
    /**
     * Non-null from the start; generateParameters replaces it with the section's shape.
     */
    public GBSettingsShape mBackgroundShape = new GBSettingsShape();
    public GBSettingsShadow mShadow = new GBSettingsShadow();
    // List margins in pixels
    public int mMarginLeft;
    public int mMarginTop;
    public int mMarginRight;
    public int mMarginBottom;

    // Content
    public GBSettingsFont mTitleFont;
    public GBSettingsFont mSubtitleFont;
    public boolean mShowThumb;
    public SettingsConstants.ThumbFormat mThumbFormat;
    public SettingsConstants.ThumbPosition mThumbPosition;
    public GBSettingsShape mThumbShape = new GBSettingsShape();
    public Bitmap mDefaultBitmap;
    public boolean mShowInfos;
    public String mInfosContentType;

    public CommonListCellBaseUIParameters generateParameters(String sectionId) {
        mSectionId = sectionId;
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
        DesignSettings.DesignType type = getDesignType(sectionId);

        GBSettingsMargin margin = DesignSettings.getGbsettingsSectionsDesignMargin(sectionId, type, true);
        mMarginLeft = margin.getMarginLeft();
        mMarginTop = margin.getMarginTop();
        mMarginRight = margin.getMarginRight();
        mMarginBottom = margin.getMarginBottom();

        mCellBackgroundColor = DesignSettings.getGbsettingsSectionsDesignListbackgroundcolorWithOpacity(sectionId, type);
        mBorderColor = DesignSettings.getGbsettingsSectionsDesignBordercolor(sectionId, type);
        mDividerColor = DesignSettings.getGbsettingsSectionsDesignSeparatorcolor(sectionId, type);
        mDividerType = DesignSettings.getGbsettingsSectionsDesignSeparatortype(sectionId, type);
        mBackgroundShape = DesignSettings.getGbsettingsSectionsDesignShape(sectionId, type);
        mShadow = DesignSettings.getGbsettingsSectionsDesignShadow(sectionId, type);

        mTitleFont = DesignSettings.getGbsettingsSectionsDesignTitlefont(sectionId, type);
        mSubtitleFont = DesignSettings.getGbsettingsSectionsDesignSubtitlefont(sectionId, type);
        mShowThumb = DesignSettings.getGbsettingsSectionsDesignShowthumb(sectionId, type);
        mThumbFormat = DesignSettings.getGbsettingsSectionsDesignThumbformat(sectionId, type);
        mThumbPosition = DesignSettings.getGbsettingsSectionsDesignThumbposition(sectionId, type);
        mThumbShape = DesignSettings.getGbsettingsSectionsDesignShape(sectionId, type);
        return this;
    }

    /** Cells with margins on the sides are drawn as cards. */
    public boolean hasHorizontalMargins() {
        // For example, left 0 and right 8 gives true; 0 on both sides gives false.
        return mMarginLeft > 0 || mMarginRight > 0;
    }

    /** The design block read for the section, by its module type. */
    protected DesignSettings.DesignType getDesignType(String sectionId) {
        // BAG and CHECKOUT share the commerce bag block; any type not listed reads the articles
        // block.
        switch (Settings.getGbsettingsSectionsType(sectionId)) {
            case CATALOG: return DesignSettings.DesignType.COMMERCE;
            case COLLECTIONS: return DesignSettings.DesignType.COMMERCE_COLLECTIONLIST;
            case BAG:
            case CHECKOUT: return DesignSettings.DesignType.COMMERCE_BAG;
            case WIDGETS: return DesignSettings.DesignType.WIDGETS;
            default: return DesignSettings.DesignType.ARTICLES;
        }
    }
}
