package com.obvizo.v2.core.common.fragments;

import com.obvizo.v2.core.articles.list.fragments.ArticleListFragment;
import com.obvizo.v2.core.widgets.fragments.WidgetsListFragment;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.IFragmentFactoryModule;

/**
 * Fragments of the core's sections: article lists (the fragment picks the adapter of the list
 * template) and widgets.
 */
public class CoreFragmentFactory implements IFragmentFactoryModule {

    @Override
    public SimpleNavbarFragment buildFragment(SettingsConstants.ModuleType pModuleType, String pSectionId, SettingsConstants.TemplateType pSectionType, int sectionPosition) {
        switch (pModuleType) {
            case ARTICLES: return ArticleListFragment.newInstance(pSectionId);
            case WIDGETS: return WidgetsListFragment.newInstance(pSectionId);
            default: return null;
        }
    }
}
