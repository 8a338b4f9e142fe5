/*
 * Robolectric tests of design lookups in DesignSettings and Settings (section design first, then
 * the app "designs" block, then defaults) and of UiUtils.addOpacity.
 */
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

@RunWith(RobolectricTestRunner.class)
public class DesignSettingsTest {

    @Test
    public void sectionDesignWinsThenAppDesignThenDefault() {
        assertTrue(DesignSettings.getGbsettingsSectionsDesignQuickBuyEnabled("catalog-1", DesignType.COMMERCE));
        // catalog-2's own design sets the thumb on the right.
        assertEquals(SettingsConstants.ThumbPosition.RIGHT, DesignSettings.getGbsettingsSectionsDesignThumbposition("catalog-2", DesignType.COMMERCE));
        // app "designs" block, font and colour by name
        assertEquals(Color.parseColor("#C62828"), DesignSettings.getGbsettingsSectionsDesignSalePriceFont("catalog-2", DesignType.COMMERCE).getColor());
        // catalog-2 gives no border colour, which comes back as transparent.
        assertEquals(Color.TRANSPARENT, DesignSettings.getGbsettingsSectionsDesignBordercolor("catalog-2", DesignType.COMMERCE));
        // catalog-1's own quick buy button settings are invalid, while the level-1 button settings
        // are valid.
        assertFalse(DesignSettings.getGbsettingsSectionsDesignGrenadineQuickBuyButton("catalog-1", DesignType.COMMERCE).isSettingsValid());
        assertTrue(Settings.getGbsettingsButtonLevelObject(1).isSettingsValid());
        // A 12 dp margin becomes pixels through convertDpToPixel, so the check holds at any
        // density.
        assertEquals(UiUtils.convertDpToPixel(12), DesignSettings.getGbsettingsSectionsDesignMargin("catalog-1", DesignType.COMMERCE, true).getMarginLeft());
    }

    @Test
    public void opacityMultipliesAlphaAndUnknownSectionGetsDefaults() {
        // The alpha is multiplied: 0xFF × 0.1 = 25.5, which gives 0x1A (26), so the result is
        // rounded rather than truncated to 0x19.
        assertEquals(0x1A112233, UiUtils.addOpacity(0xFF112233, 0.1f));
        // A factor above 1 is capped, leaving alpha at 0xFF.
        assertEquals(0xFF112233, UiUtils.addOpacity(0xFF112233, 3f));
        // An unknown section id gets type NONE and the classic article detail template instead of
        // failing.
        assertEquals(SettingsConstants.ModuleType.NONE, Settings.getGbsettingsSectionsType("nope"));
        assertEquals(SettingsConstants.TemplateType.ARTICLE_DETAIL_CLASSIC, Settings.getGbsettingsSectionDetailTemplate("nope"));
    }
}
