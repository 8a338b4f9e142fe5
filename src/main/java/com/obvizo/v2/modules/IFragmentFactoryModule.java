package com.obvizo.v2.modules;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Interface which is responsible for the generation of Fragments
 */

public interface IFragmentFactoryModule {
    
    /**
     * Build the fragment.
     * @param pModuleType ModuleType
     * @param pSectionId String
     * @param pSectionType TemplateType
     * @param sectionPosition int
     * @return The built fragment.
     */
    public SimpleNavbarFragment buildFragment(SettingsConstants.ModuleType pModuleType, String pSectionId, SettingsConstants.TemplateType pSectionType, int sectionPosition);
    
}
