/*
 * Maps a module type to a new list fragment for a section and stores the section id under the
 * "sectionId" argument key, which SimpleNavbarFragment reads on attach.
 */
package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;

import com.obvizo.v2.core.articles.list.fragments.ArticleListFragment;
import com.obvizo.v2.core.widgets.fragments.WidgetsListFragment;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.IFragmentFactoryModule;

public class CoreFragmentFactory implements IFragmentFactoryModule {

    @Override
    public SimpleNavbarFragment buildFragment(SettingsConstants.ModuleType pModuleType, String pSectionId, SettingsConstants.TemplateType pSectionType, int sectionPosition) {
        SimpleNavbarFragment fragment;
        switch (pModuleType) {
            case ARTICLES: fragment = new ArticleListFragment(); break;
            case WIDGETS: fragment = new WidgetsListFragment(); break;
            // Any module type other than ARTICLES or WIDGETS returns null before arguments are
            // built, so callers must handle a null fragment.
            default: return null;
        }
        Bundle args = new Bundle();
        args.putString("sectionId", pSectionId);
        fragment.setArguments(args);
        return fragment;
    }
}
