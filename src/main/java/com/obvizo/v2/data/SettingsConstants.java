/*
 * Enums that settings strings map onto (module kinds, list and detail templates, thumbnail and
 * content layout, separators and form field kinds), plus a generic parser that turns a settings
 * string into one of their constants or a given default.
 */
package com.obvizo.v2.data;

public class SettingsConstants {

    public enum ModuleType { ARTICLES, WIDGETS, CATALOG, COLLECTIONS, CLICKTO, BAG, CHECKOUT, PROFILE, NONE }

    public enum TemplateType {
        ARTICLE_LIST_CLASSIC, ARTICLE_LIST_CLASSIC_UNE, ARTICLE_LIST_CHECKERBOARD, ARTICLE_LIST_GRID,
        ARTICLE_LIST_GRID_UNE, ARTICLE_LIST_VISUELS, ARTICLE_LIST_SLIDESHOW,
        ARTICLE_DETAIL_CLASSIC, ARTICLE_DETAIL_TOOLBARUP, ARTICLE_DETAIL_TOOLBAR_SWIPE, ARTICLE_DETAIL_TOOLBAR_ANDROID,
        CATALOG_GRENADINE_CLASSIC, COLLECTIONS_CLASSIC, COLLECTIONS_VISUAL, WIDGETS_CLASSIC, NONE
    }

    public enum ContentPosition { LEFT_OF_IMAGE, RIGHT_OF_IMAGE, BOTTOM_OF_IMAGE, NONE }

    public enum ThumbPosition { LEFT, RIGHT }

    public enum ThumbFormat { SQUARE, RATIO_43, RATIO_169, ROUND }

    public enum SeparatorType { NONE, FULL, INSET }

    public enum FormsFieldType {
        TEXT, NUMBER, MAIL, PHONE, WEBSITE, PRICE, DROPDOWN, DATE, TIME
    }

    /**
     * Matches constant names case-insensitively; a null or unknown value returns fallback, e.g.
     * parse("grid", SeparatorType.NONE) gives NONE because no SeparatorType is named GRID.
     * fallback must not be null, since its declaring class supplies the constants to search.
     */
    public static <E extends Enum<E>> E parse(String value, E fallback) {
        for (E e : fallback.getDeclaringClass().getEnumConstants()) {
            if (e.name().equalsIgnoreCase(value)) return e;
        }
        return fallback;
    }
}
