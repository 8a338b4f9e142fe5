/*
 * Provides a compact add-to-cart button that moves through idle, loading and success states.
 * initUI styles the buy button, success icon and progress bar, sets the right-to-left scale pivot,
 * and resets to idle. refreshVariant binds one variant. A tap on a variant without option values
 * sends a one-unit add-to-cart request, going to loading, then success, then back to idle one
 * second later; a failed request returns straight to idle. A tap on a variant with option values
 * opens the quick-buy popup instead. A bag observer keeps hasMoreStock current, and setButtonState
 * is the one place where states change, comparing against the previous state to decide whether to
 * animate.
 */
package com.obvizo.v2.commerce.core.common.quickbuy.views

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ProgressBar
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.common.quickbuy.QuickBuyPopupManager
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.viewgroups.GBConstraintLayout
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.commerce.models.GBBag
import com.obvizo.v2.core.data.commerce.models.GBVariant
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.settings.GBSettingsButton
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.modules.commerce.data.types.BagActionType
import com.obvizo.v2.modules.commerce.data.types.BagRequestType

class QuickBuyClassicGrenadineButton
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        GBConstraintLayout(context, attrs, defStyleAttr) {

    // Written by the bag observer and read by applyIdleState, so returning to idle enables the
    // button only while the bag reports stock left for the variant.
    var hasMoreStock = true

    // Holds the previous state, which setButtonState uses to choose animations and the click
    // listener uses to ignore taps.
    private var currentButtonState = ButtonState.IDLE

    private var mBagObserver: Observer<GBBag>? = null

    // Both durations are milliseconds: 250 for the fade and scale animations, 1000 for how long
    // the success state stays before reverting to idle.
    private val ANIMATION_DURATION: Long = 250
    private val SUCCESS_STATE_DURATION: Long = 1000

    enum class ButtonState {
        IDLE,
        LOADING,
        SUCCESS
    }

    // A horizontal pivot fraction for the shrink and grow animations: 1 pins the right edge and 0
    // pins the left. With 1 in left-to-right layouts and 0 in right-to-left ones, the button
    // collapses toward its end side in both.
    private var mScalePivotX = 1f

    private lateinit var mBuyButton: GBButtonIcon
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mSuccessIcon: GBImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.quick_buy_classic_grenadine_button, this, true)

        mBuyButton = findViewById(R.id.quick_buy_button)
        mProgressBar = findViewById(R.id.quick_buy_progress_bar)
        mSuccessIcon = findViewById(R.id.quick_buy_success_button)
    }

    fun initUI(settingsButton: GBSettingsButton, isRTL: Boolean) {
        mBuyButton.apply {
            text = Languages.getCommerceQuickBuyAddToCartShort()

            GBButtonGlobalStyleHelper.startHelperButton(this)
                    .styleButtonWithLevelAndIcon(
                            1,
                            settingsButton,
                            BitmapDrawable(resources, UiUtils.generateSettingsIconBitmap("add_shopping_cart")),
                            16.getPx()
                    )

            // Clears the default minimum size so the 14sp single-line text and padding decide the
            // button's size.
            minimumWidth = 0
            minimumHeight = 0

            textView.textSize = 14f

            val padding = 6.getPx()
            // The end padding is 12dp against 6dp on the other sides, leaving room after the text.
            setPaddingRelative(padding, padding, 12.getPx(), padding)

            textView.maxLines = 1
            textView.ellipsize = TextUtils.TruncateAt.END

            textView.isAllCaps = false
        }

        // The success background copies the button's style but applies 0.1 opacity to the border
        // and background colors.
        val successButtonSettings = GBSettingsButton().apply {
            borderColor = UiUtils.addOpacity(settingsButton.borderColor, 0.1f)
            style = settingsButton.style
            background.color = UiUtils.addOpacity(settingsButton.background.color, 0.1f)
            shouldValidateJson = false
        }

        mSuccessIcon.apply {
            // The check icon is tinted with the buy button's background color, so it stands out
            // against the faint success background.
            setImageBitmap(
                    UiUtils.createColoredBitmap(
                            UiUtils.generateSettingsIconBitmap("check"),
                            settingsButton.background.color
                    )
            )
            background = UiUtils.generateButtonShapeClone(context, successButtonSettings)
        }
        mProgressBar.apply {
            progressTintList = ColorStateList.valueOf(settingsButton.titleColor)
        }

        setIsRtl(isRTL)
        mBuyButton.setIsRtl(isRTL)

        mScalePivotX = if (isRTL) 0f else 1f

        // currentButtonState starts as IDLE, so this first call applies idle visibility without
        // animating.
        setButtonState(ButtonState.IDLE)
    }

    // Calls to isEnabled elsewhere in this class route here, so the inner button is dimmed to 0.4
    // alpha whenever the whole view is disabled.
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        mBuyButton.apply {
            isEnabled = enabled
            alpha = if (enabled) 1f else 0.4f
        }
    }

    // Only two transitions animate, LOADING to SUCCESS and SUCCESS to IDLE; all others just switch
    // visibility. currentButtonState is updated last so the checks see the old state.
    private fun setButtonState(newState: ButtonState) {

        when (newState) {
            ButtonState.IDLE -> {
                if (currentButtonState == ButtonState.SUCCESS) {
                    animateToIDLE()
                }
                applyIdleState()
            }
            ButtonState.LOADING -> applyLoadingState()
            ButtonState.SUCCESS -> {
                if (currentButtonState == ButtonState.LOADING) {
                    animateAddedToCartAction()
                }
                applySuccessState()
            }
        }

        currentButtonState = newState
    }

    private fun applyIdleState() {
        isEnabled = hasMoreStock
        mBuyButton.apply {
            visibility = VISIBLE
            textView.visibility = VISIBLE
            iconView.visibility = VISIBLE
        }
        mSuccessIcon.visibility = INVISIBLE
        mProgressBar.visibility = INVISIBLE
    }

    // The buy button stays visible behind the spinner with its text and icon hidden, and the view
    // is disabled so it cannot be tapped again.
    private fun applyLoadingState() {
        isEnabled = false
        mBuyButton.apply {
            visibility = VISIBLE
            textView.visibility = INVISIBLE
            iconView.visibility = INVISIBLE
        }
        mSuccessIcon.visibility = INVISIBLE
        mProgressBar.visibility = VISIBLE
    }

    // Leaves the enabled flag as loading set it, so the view stays disabled while success is
    // shown.
    private fun applySuccessState() {
        mBuyButton.visibility = INVISIBLE
        mSuccessIcon.visibility = VISIBLE
        mProgressBar.visibility = INVISIBLE
    }

    // The buy button fades out and shrinks to half width around mScalePivotX while the check icon
    // fades in, both over 250 ms. The shared set applies a decelerating curve.
    private fun animateAddedToCartAction() {
        val buttonOutAnimation = AlphaAnimation(1f, 0f)
        val buttonResizeAnimation = ScaleAnimation(
                1f, 0.5f,
                1f, 1f,
                Animation.RELATIVE_TO_SELF, mScalePivotX,
                Animation.RELATIVE_TO_SELF, 0.5f)
        val successIconAnimation = AlphaAnimation(0f, 1f).apply {
            duration = ANIMATION_DURATION
        }

        val firstAnimationSet = AnimationSet(true).apply {
            duration = ANIMATION_DURATION
            interpolator = DecelerateInterpolator()
            addAnimation(buttonOutAnimation)
            addAnimation(buttonResizeAnimation)
        }

        mBuyButton.startAnimation(firstAnimationSet)
        mSuccessIcon.startAnimation(successIconAnimation)
    }

    // Reverses animateAddedToCartAction: the button fades in and grows back to full width, and the
    // check fades out, over 250 ms with an accelerating curve.
    private fun animateToIDLE() {
        val buttonInAnimation = AlphaAnimation(0f, 1f)
        val buttonResizeAnimation = ScaleAnimation(
                0.5f, 1f,
                1f, 1f,
                Animation.RELATIVE_TO_SELF, mScalePivotX,
                Animation.RELATIVE_TO_SELF, 0.5f)
        val successIconAnimation = AlphaAnimation(1f, 0f).apply {
            duration = ANIMATION_DURATION
        }

        val firstAnimationSet = AnimationSet(true).apply {
            duration = ANIMATION_DURATION
            interpolator = AccelerateInterpolator()
            addAnimation(buttonInAnimation)
            addAnimation(buttonResizeAnimation)
        }

        mBuyButton.startAnimation(firstAnimationSet)
        mSuccessIcon.startAnimation(successIconAnimation)
    }

    // Each call resets to IDLE and replaces the click listener and the bag observer; the
    // context must be a LifecycleOwner.
    fun refreshVariant(sectionId: String, variant: GBVariant) {
        setButtonState(ButtonState.IDLE)

        mBuyButton.setOnClickListener {
            // Taps during loading or success are ignored, which blocks duplicate add-to-cart
            // requests.
            if (currentButtonState != ButtonState.IDLE) return@setOnClickListener

            if (variant.option_values.isEmpty()) {
                // The !! throws if the bag live data has no value yet.
                val bag = CommerceRepository.getInstance().bagRepository.gbBagLive.value!!

                // With no stock left for the variant, the tap does nothing and the state stays
                // idle.
                if (bag.hasVariantMoreStock(variant.id)) {

                    // The cart event is tracked before the request is sent, whatever the request's
                    // outcome.
                    StatsManager.getInstance().commerceStatsManager?.trackCartEvent(variant, 1, BagActionType.ADD)

                    setButtonState(ButtonState.LOADING)

                    (CommerceRepository.getInstance()
                            .addToCartRequest(variant, 1, 1, BagRequestType.PUT, false, BagActionType.ADD) { responseApi ->
                                (this@QuickBuyClassicGrenadineButton.context as Activity).runOnUiThread {
                                    // This runs on the UI thread through runOnUiThread, which
                                    // requires the view's context to be an Activity.
                                    if (responseApi.isSuccess) {
                                        setButtonState(ButtonState.SUCCESS)
                                        // When this fires, the current state is SUCCESS, so the
                                        // switch to idle plays animateToIDLE.
                                        Handler(Looper.getMainLooper()).postDelayed({
                                            setButtonState(ButtonState.IDLE)
                                        }, SUCCESS_STATE_DURATION)
                                    } else {
                                        // A failed request goes straight from loading to idle,
                                        // with no animation.
                                        setButtonState(ButtonState.IDLE)
                                    }
                                }
                            })
                }
            } else {
                QuickBuyPopupManager.initalizePopup(context, sectionId, variant.product.id, variant.id)
            }
        }

        // Gives a first enabled value from the variant's own stock, before the bag observer
        // delivers a value.
        isEnabled = variant.hasStock()

        // Keeps the button availability in sync with the stock left for this variant in the bag
        mBagObserver?.let { CommerceRepository.getInstance().bagRepository.gbBagLive.removeObserver(it) }
        mBagObserver = Observer { bag ->
            hasMoreStock = bag.hasVariantMoreStock(variant.id)
            // Loading and success keep their own enabled value; a later return to idle picks up
            // hasMoreStock in applyIdleState.
            if (currentButtonState == ButtonState.IDLE) {
                isEnabled = hasMoreStock
            }
        }
        // The cast throws unless the view's context is a LifecycleOwner. The observer receives the
        // current bag once the owner is active.
        CommerceRepository.getInstance().bagRepository.gbBagLive.observe(context as LifecycleOwner, mBagObserver!!)
    }
}
