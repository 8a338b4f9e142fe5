package com.obvizo.v2.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.DesignSettings.DesignType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The design lookup the catalog and collections lists rest on, on the app's own settings. */
@RunWith(RobolectricTestRunner.class)
public class DesignSettingsTest {

    @Test
    public void sectionDesignWinsThenAppDesignThenDefault() {
        // Section block of catalog-1 / catalog-2
        assertTrue(DesignSettings.getGbsettingsSectionsDesignQuickBuyEnabled("catalog-1", DesignType.COMMERCE));
        assertEquals(SettingsConstants.ThumbPosition.RIGHT, DesignSettings.getGbsettingsSectionsDesignThumbposition("catalog-2", DesignType.COMMERCE));
        // App-wide "designs" block, font given by its name in the fonts table, colour by its name
        assertEquals(Color.parseColor("#C62828"), DesignSettings.getGbsettingsSectionsDesignSalePriceFont("catalog-2", DesignType.COMMERCE).getColor());
        // Nothing set: code default
        assertEquals(SettingsConstants.ThumbPosition.LEFT, DesignSettings.getGbsettingsSectionsDesignThumbposition("articles-grid", DesignType.COMMERCE));
        assertEquals(Color.TRANSPARENT, DesignSettings.getGbsettingsSectionsDesignBordercolor("catalog-2", DesignType.COMMERCE));
        // No section button: not valid, so the cell falls back to the level-1 button, which is
        assertFalse(DesignSettings.getGbsettingsSectionsDesignGrenadineQuickBuyButton("catalog-1", DesignType.COMMERCE).isSettingsValid());
        assertTrue(Settings.getGbsettingsButtonLevelObject(1).isSettingsValid());
        // Margins are dp in the settings and px when asked
        assertEquals(UiUtils.convertDpToPixel(12), DesignSettings.getGbsettingsSectionsDesignMargin("catalog-1", DesignType.COMMERCE, true).getMarginLeft());
    }

    @Test
    public void opacityMultipliesAlphaAndKeepsTransparent() {
        assertEquals(0x1A112233, UiUtils.addOpacity(0xFF112233, 0.1f));
        assertEquals(0x80112233, UiUtils.addOpacity(0xFF112233, 0.5f));
        assertEquals(Color.TRANSPARENT, UiUtils.addOpacity(Color.TRANSPARENT, 1f));
        assertEquals(0xFF112233, UiUtils.addOpacity(0xFF112233, 3f));
    }

    @Test
    public void unknownSectionGetsDefaultsAndNoType() {
        assertEquals(SettingsConstants.ModuleType.NONE, Settings.getGbsettingsSectionsType("nope"));
        assertEquals(SettingsConstants.TemplateType.ARTICLE_DETAIL_CLASSIC, Settings.getGbsettingsSectionDetailTemplate("nope"));
        assertFalse(Settings.getGbsettingsSectionsAdsDisabled("nope"));
    }
}
