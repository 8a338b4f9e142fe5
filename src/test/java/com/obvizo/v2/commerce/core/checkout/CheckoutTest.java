package com.obvizo.v2.commerce.core.checkout;

import static com.obvizo.v2.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.TestSupport;
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity;
import com.obvizo.v2.commerce.core.checkout.activities.CommerceFastCheckoutActivity;
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel.Companion.ReadyToPayState;
import com.obvizo.v2.commerce.core.checkout.fastcheckout.views.CommerceFastCheckoutUserDetailsFormView;
import com.obvizo.v2.commerce.core.checkout.fastcheckout.views.CommerceFastCheckoutUserDetailsView;
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutDeliverySlotsView;
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutTextForm;
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutUserFormContainer;
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldBasic;
import com.obvizo.v2.core.common.banner_message.BannerMessageManager;
import com.obvizo.v2.core.common.banner_message.ErrorDescriptionExtended;
import com.obvizo.v2.core.data.network.GBHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.BackendServer;

/** Checkout, fast checkout and the server's error messages, through their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class CheckoutTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        BackendServer.reset();
    }

    private static <A extends CommerceCheckoutActivity> A start(Class<A> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    private static <T extends View> T cell(CommerceCheckoutActivity a, Class<T> c) {
        RecyclerView list = a.getMRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (c.isInstance(list.getChildAt(i))) return c.cast(list.getChildAt(i));
        }
        return null;
    }

    private static <T extends View> T waitCell(CommerceCheckoutActivity a, Class<T> c) {
        waitUntil(() -> cell(a, c) != null);
        return cell(a, c);
    }

    private static void fill(CommerceCheckoutTextForm form) {
        for (CommerceCheckoutTextForm.Field f : form.getFields()) {
            f.setText(f.getKey().equals("email") ? "ann@example.com" : f.getKey().equals("phone") ? "+33 6 00 00 00 00" : "Ann");
        }
    }

    /** Starts the checkout with the first slot chosen; fills the shipping address when asked. */
    private static CommerceCheckoutActivity checkoutWithSlot(boolean fillAddress) {
        CommerceCheckoutActivity a = start(CommerceCheckoutActivity.class);
        CommerceCheckoutDeliverySlotsView slots = waitCell(a, CommerceCheckoutDeliverySlotsView.class);
        waitUntil(() -> slots.getRadioContainer().getChildCount() == 2); // slot-3 is full
        if (fillAddress) fill(waitCell(a, CommerceCheckoutUserFormContainer.class).getShippingForm());
        slots.getRadioContainer().getChildAt(0).performClick();
        waitUntil(() -> a.getMViewModel().getMOrderLiveData().getValue().getShippingMethod().getSelectedDeliverySlot() != null);
        return a;
    }

    private static String banner(CommerceCheckoutActivity a) {
        return a.getMBannerView().getVisibility() == View.VISIBLE ? a.getMBannerView().getText().toString() : null;
    }

    @Test
    public void payWithInvalidAddressShowsTheFieldError() {
        CommerceCheckoutActivity a = checkoutWithSlot(false);
        assertEquals("Delivery on 03/06/2030 between 09:00 and 12:00",
                cell(a, CommerceCheckoutDeliverySlotsView.class).getSelectedSentenceView().getText().toString());
        a.getMPayButton().performClick();
        assertEquals(ReadyToPayState.INVALID_SHIPPING_ADDRESS, a.getMViewModel().getMReadyToPayStateLive().getValue());
        CommerceCheckoutUserFormContainer form = cell(a, CommerceCheckoutUserFormContainer.class);
        waitUntil(() -> form.getShippingForm().getFirstNameField().isInError());
        assertEquals("This field is required", form.getShippingForm().getFirstNameField().getErrorView().getText().toString());
    }

    @Test
    public void payWithoutSlotShowsOrangeBanner() {
        CommerceCheckoutActivity a = start(CommerceCheckoutActivity.class);
        waitCell(a, CommerceCheckoutDeliverySlotsView.class);
        fill(waitCell(a, CommerceCheckoutUserFormContainer.class).getShippingForm());
        waitUntil(() -> a.getMViewModel().getMOrderLiveData().getValue() != null);
        a.getMPayButton().performClick();
        assertEquals("Please choose a delivery slot", banner(a));
        assertEquals(BannerMessageManager.InfoBannerType.ORANGE_WARNING.getColor(), ((ColorDrawable) a.getMBannerView().getBackground()).getColor());
    }

    @Test
    public void goneSlotIsClearedAndEmptyContainerShown() {
        CommerceCheckoutActivity a = checkoutWithSlot(true);
        BackendServer.bookDeliverySlot("slot-1");
        for (int i = 0; i < 3; i++) BackendServer.bookDeliverySlot("slot-2");
        a.getMPayButton().performClick();
        CommerceCheckoutDeliverySlotsView slots = cell(a, CommerceCheckoutDeliverySlotsView.class);
        waitUntil(() -> slots.getEmptyView().getVisibility() == View.VISIBLE && a.getMViewModel().getMOrderLiveData().getValue().getShippingMethod().getSelectedDeliverySlot() == null);
        assertNull(a.getMViewModel().getMSelectedDeliverySlot().getValue());
        assertEquals(0, slots.getRadioContainer().getChildCount());
        assertEquals("This delivery slot is no longer available", banner(a));
    }

    @Test
    public void serverErrorShowsItsMessageWithTokensReplaced() throws Exception {
        GBHttpClient.execute("PUT", "bag/items", new JSONObject().put("variant_id", "v-mug").put("quantity", 1));
        CommerceCheckoutActivity a = checkoutWithSlot(true);
        a.getMPayButton().performClick();
        waitUntil(() -> banner(a) != null);
        assertEquals("Company is required", banner(a));
    }

    private static String message(String variable, String type, String token, String value) throws Exception {
        JSONObject tokenJson = new JSONObject().put("type", type).put(token, value);
        return new ErrorDescriptionExtended(new JSONObject().put("variable", variable).put("tokens", new JSONArray().put(tokenJson))).getErrorMessage();
    }

    @Test
    public void extendedMessageFormatsPriceAndWeightTokensThroughTheCommerceModule() throws Exception {
        assertEquals("The minimum order amount is 10.00 €", message("shop_error_minimum_amount", "price", "[AMOUNT]", "10.0"));
        assertEquals("The maximum order weight is 20 kg", message("shop_error_maximum_weight", "weight", "[WEIGHT]", "20"));
        assertEquals("The minimum order amount is [AMOUNT]", message("shop_error_minimum_amount", "price", "[AMOUNT]", ""));
        assertEquals("Box is required", message("shop_error_mandatory_field_required", "other", "[FIELD]", "Box"));
    }

    @Test
    public void fastCheckoutPrefillsPhoneAndShowsUserDetailsErrors() {
        CommerceFastCheckoutActivity a = start(CommerceFastCheckoutActivity.class);
        CommerceFastCheckoutUserDetailsView details = waitCell(a, CommerceFastCheckoutUserDetailsView.class);
        waitUntil(() -> details.getPhoneNumberField().getFieldData().equals("+33 6 12 34 56 78")
                && details.getPhoneNumberField().getVisibility() == View.VISIBLE);
        CommerceFastCheckoutUserDetailsFormView form = waitCell(a, CommerceFastCheckoutUserDetailsFormView.class);
        assertEquals(View.VISIBLE, form.getEmailField().getVisibility());
        a.getMPayButton().performClick();
        assertEquals(ReadyToPayState.INVALID_USER_DETAILS_FORM, a.getMViewModel().getMReadyToPayStateLive().getValue());
        waitUntil(() -> form.getForm().field("first_name").isInError());

        fill(form.getForm());
        a.getMPayButton().performClick();
        assertEquals(ReadyToPayState.MANDATORY_FORM_NOT_VALID, a.getMViewModel().getMReadyToPayStateLive().getValue());
        GBMatFieldBasic company = (GBMatFieldBasic) details.getMandatoryForm().getFieldViewWithError();
        assertEquals("company", company.getMId());
        waitUntil(() -> company.getEditText().isInError());
    }

    @Test
    public void fastCheckoutHidesEmailAndPhoneFieldWhenTheShopSaysSo() throws Exception {
        BackendServer.updateShopInfos(new JSONObject().put("guest_order_enabled", false).put("order_phone_number_enabled", false));
        CommerceFastCheckoutActivity a = start(CommerceFastCheckoutActivity.class);
        CommerceFastCheckoutUserDetailsView details = waitCell(a, CommerceFastCheckoutUserDetailsView.class);
        CommerceFastCheckoutUserDetailsFormView form = waitCell(a, CommerceFastCheckoutUserDetailsFormView.class);
        waitUntil(() -> details.getUserPhoneNumber().getText().toString().equals("+33 6 12 34 56 78")
                && details.getPhoneNumberField().getVisibility() == View.GONE && form.getEmailField().getVisibility() == View.GONE);
    }
}
