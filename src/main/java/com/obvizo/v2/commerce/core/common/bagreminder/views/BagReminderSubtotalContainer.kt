/*
 * Shows a bag subtotal row: a localized label beside a price that follows the shared bag live
 * data. Each of the three constructors does the same setup. It inflates one layout into this view,
 * binds the container and the two text views, and sets horizontal padding. initUI then applies the
 * section's right-to-left flag and fonts, and starts observing the bag. From then on, each emitted
 * bag rewrites the price text. The context passed to initUI must be a LifecycleOwner, or the cast
 * there throws.
 */
package com.obvizo.v2.commerce.core.common.bagreminder.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.commerce.core.data.CommerceUtils
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.commerce.models.GBBag
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.DesignSettings
import com.obvizo.v2.data.Settings

class BagReminderSubtotalContainer : RelativeLayout {

    var subtotalContainer: GBRelativeLayout
    var labelTextView: GBTextView
    var valueTextView: GBTextView

    /**
     * Assigned only in initUI, so it stays null until that method runs.
     */
    private var obsLiveBag: Observer<GBBag>? = null

    /**
     * The body is identical in all three constructors, so a layout or padding change has to be
     * made in each one.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext())
            .inflate(R.layout.bag_reminder_subtotal_layout, this, true)
        subtotalContainer = findViewById(R.id.subtotal_container) as GBRelativeLayout
        labelTextView = findViewById(R.id.view_tv_subtotal_label) as GBTextView
        valueTextView = findViewById(R.id.view_tv_subtotal_value) as GBTextView

        val padding = resources.getDimensionPixelSize(R.dimen.commerce_bag_item_padding)
        // Only left and right get the bag item padding; top and bottom are set to zero.
        setPadding(padding, 0, padding, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext())
            .inflate(R.layout.bag_reminder_subtotal_layout, this, true)
        subtotalContainer = findViewById(R.id.subtotal_container) as GBRelativeLayout
        labelTextView = findViewById(R.id.view_tv_subtotal_label) as GBTextView
        valueTextView = findViewById(R.id.view_tv_subtotal_value) as GBTextView

        val padding = resources.getDimensionPixelSize(R.dimen.commerce_bag_item_padding)
        setPadding(padding, 0, padding, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(getContext())
            .inflate(R.layout.bag_reminder_subtotal_layout, this, true)
        subtotalContainer = findViewById(R.id.subtotal_container) as GBRelativeLayout
        labelTextView = findViewById(R.id.view_tv_subtotal_label) as GBTextView
        valueTextView = findViewById(R.id.view_tv_subtotal_value) as GBTextView

        val padding = resources.getDimensionPixelSize(R.dimen.commerce_bag_item_padding)
        setPadding(padding, 0, padding, 0)
    }

    fun initUI(sectionId: String, context: Context?) {
        subtotalContainer.setIsRtl(Settings.getGbsettingsSectionsIsrtl(sectionId))
        labelTextView.setGBSettingsFont(DesignSettings.getGbsettingsSectionsDesignHeadertitlefont(sectionId, DesignSettings.DesignType.COMMERCE_BAG))
        valueTextView.setGBSettingsFont(DesignSettings.getGbsettingsSectionsDesignSubtotalpricefont(sectionId, DesignSettings.DesignType.COMMERCE_BAG))

        labelTextView.text = Languages.getCommerceBagSubtotal()
        // Keeps the formatted price reading left to right even when initUI has marked the section
        // right-to-left.
        valueTextView.textDirection = View.TEXT_DIRECTION_LTR

        // Runs on each bag emission and writes the bag's subtotalValue through
        // CommerceUtils.getFormattedPrice.
        obsLiveBag = Observer { gbBag ->
            this.valueTextView.text = CommerceUtils.getFormattedPrice(gbBag.subtotalValue)
        }
        // LiveData delivers the current bag once the owner is active and stops delivering when the
        // owner is destroyed.
        CommerceRepository.getInstance().bagRepository.gbBagLive.observe(context as LifecycleOwner, obsLiveBag!!)
    }
}
