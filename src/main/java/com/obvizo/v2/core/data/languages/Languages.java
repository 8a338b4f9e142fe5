/*
 * Looks up user-facing strings by key in the strings object from Settings. Every method other than
 * getLanguageString passes a fixed or built key to it. A key the settings do not define comes back
 * as the key itself, so a missing translation shows the raw key rather than empty text. A few
 * methods fill placeholders or build the key from a suffix.
 */
package com.obvizo.v2.core.data.languages;

import com.obvizo.v2.data.Settings;

public class Languages {

    /**
     * A null key gives an empty string. Otherwise optString falls back to the key, e.g. an
     * undefined "common_back" returns "common_back".
     */
    public static String getLanguageString(String key) {
        if (key == null) return "";
        return Settings.getGbsettingsStrings().optString(key, key);
    }

    public static String getBack() {
        return getLanguageString("common_back");
    }

    public static String getCommerceProductNoStock() {
        return getLanguageString("commerce_product_no_stock");
    }

    public static String getCommerceQuickBuyAddToCartShort() {
        return getLanguageString("commerce_quickbuy_addtocart_short");
    }

    public static String getCommerceBagSubtotal() {
        return getLanguageString("commerce_bag_subtotal");
    }

    public static String getCommerceCheckoutCustomerNoteTitle() {
        return getLanguageString("commerce_checkout_customer_note_title");
    }

    public static String getCommerceCheckoutCustomerNotePlaceholder() {
        return getLanguageString("commerce_checkout_customer_note_placeholder");
    }

    public static String getCommerceCheckoutDeliverySlotsTitle() {
        return getLanguageString("commerce_checkout_delivery_slots_title");
    }

    public static String getShopErrorNoDeliverySlotsAvailable() {
        return getLanguageString("shop_error_no_delivery_slots_available");
    }

    public static String getShopErrorDeliverySlostRequired() {
        return getLanguageString("shop_error_delivery_slot_required");
    }

    public static String getCommerceProfileLoyaltyPoints() {
        return getLanguageString("commerce_profile_loyalty_points");
    }

    public static String getCommerceProfileLoyaltyMyRewards() {
        return getLanguageString("commerce_profile_loyalty_my_rewards");
    }

    /**
     * Replaces every occurrence of each placeholder, e.g. "[DATE] [START]-[END]" with Mon, 9:00
     * and 10:00 gives "Mon 9:00-10:00". A null argument throws, since String.replace rejects a
     * null replacement. An undefined key returns the key unchanged.
     */
    public static String getCommerceOrderDeliveryTimeSlotDate(String date, String start, String end) {
        return getLanguageString("commerce_order_delivery_time_slot_date")
                .replace("[DATE]", date).replace("[START]", start).replace("[END]", end);
    }

    public static String getCommerceCheckoutPay() {
        return getLanguageString("commerce_checkout_pay");
    }


    public static String getCommerceCheckoutDifferentBilling() {
        return getLanguageString("commerce_checkout_different_billing");
    }

    public static String getCommerceCheckoutShippingAddress() {
        return getLanguageString("commerce_checkout_shipping_address");
    }

    public static String getCommerceCheckoutBillingAddress() {
        return getLanguageString("commerce_checkout_billing_address");
    }

    public static String getCommerceCheckoutUserDetails() {
        return getLanguageString("commerce_checkout_user_details");
    }

    /**
     * The key is built from the suffix, e.g. "email" reads "commerce_checkout_field_email". An
     * undefined key returns that full key.
     */
    public static String getCommerceCheckoutFieldTitle(String key) {
        return getLanguageString("commerce_checkout_field_" + key);
    }

    /**
     * The error shown by GBNotEmptyInputValidator.
     */
    public static String getFormsErrorRequiredField() {
        return getLanguageString("forms_error_required_field");
    }

    /**
     * The error shown by the email, phone and website validators.
     */
    public static String getFormsErrorInvalidField() {
        return getLanguageString("forms_error_invalid_field");
    }

    public static String getFormsFieldRequired() {
        return getLanguageString("forms_field_required");
    }

    public static String getFormsDropdownPlaceholder() {
        return getLanguageString("forms_dropdown_placeholder");
    }
}
