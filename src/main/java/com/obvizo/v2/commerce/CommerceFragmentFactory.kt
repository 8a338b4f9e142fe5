/*
 * Maps a module type to the commerce fragment that shows it. Catalog and collection modules get
 * their fragment, built for the given section id. Any other type, or null, yields null.
 */
package com.obvizo.v2.commerce

import com.obvizo.v2.commerce.core.catalog.list.fragments.CatalogListGrenadineClassicFragment
import com.obvizo.v2.commerce.core.collections.fragments.CommerceCollectionsFragment
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.modules.IFragmentFactoryModule

class CommerceFragmentFactory : IFragmentFactoryModule {

    /**
     * Only the module type and the section id are used. The section type and the position are
     * received through the override but ignored.
     */
    override fun buildFragment(
        pModuleType: SettingsConstants.ModuleType?,
        pSectionId: String?,
        pSectionType: SettingsConstants.TemplateType?,
        sectionPosition: Int
    ): SimpleNavbarFragment? = when (pModuleType) {
        SettingsConstants.ModuleType.CATALOG -> CatalogListGrenadineClassicFragment.newInstance(pSectionId)
        SettingsConstants.ModuleType.COLLECTIONS -> CommerceCollectionsFragment.newInstance(pSectionId)
        else -> null
    }
}
