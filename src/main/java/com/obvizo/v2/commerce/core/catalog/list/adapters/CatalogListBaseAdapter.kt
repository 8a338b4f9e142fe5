/*
 * Base for catalog list adapters. It fixes the shared recycler adapter's item type to GBVariant
 * and passes the context and section id through.
 */
package com.obvizo.v2.commerce.core.catalog.list.adapters

import android.content.Context
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.v2.core.data.commerce.models.GBVariant

abstract class CatalogListBaseAdapter(c: Context, sectionId: String) : GBBaseRecyclerAdapter<GBVariant>(c, sectionId)
