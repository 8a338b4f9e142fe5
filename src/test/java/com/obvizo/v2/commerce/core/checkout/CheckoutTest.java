/*
 * Robolectric tests of the checkout and fast checkout screens against the local test backend. Each
 * test prepares the bag or order over HTTP, opens the activity, finds the list cells it needs and
 * presses pay repeatedly, checking the view model's ready-to-pay state and the field errors,
 * scroll positions and banners each failure brings. Helpers wait on the main looper for cells that
 * bind asynchronously and record the offsets the list scrolls to. setUp resets the backend's data
 * before every test, so each starts from the same sample set.
 */
package com.obvizo.v2.commerce.core.checkout;

import static com.obvizo.v2.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.TestSupport;
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity;
import com.obvizo.v2.commerce.core.checkout.activities.CommerceFastCheckoutActivity;
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel.Companion.ReadyToPayState;
import com.obvizo.v2.commerce.core.checkout.fastcheckout.views.CommerceFastCheckoutUserDetailsFormView;
import com.obvizo.v2.commerce.core.checkout.fastcheckout.views.CommerceFastCheckoutUserDetailsView;
import com.obvizo.v2.commerce.core.checkout.fastcheckout.views.CommerceFastCheckoutUserFormContainer;
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutCustomerNoteContainer;
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutDeliverySlotsView;
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutTextForm;
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutUserFormContainer;
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldBasic;
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldDropdown;
import com.obvizo.v2.core.common.banner_message.BannerMessageManager;
import com.obvizo.v2.core.common.banner_message.ErrorDescriptionExtended;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.network.GBHttpClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class CheckoutTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /**
     * setup() runs create, start and resume; cells still bind later, so callers look them up
     * through cell.
     */
    private static <A extends CommerceCheckoutActivity> A start(Class<A> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /**
     * Waits until the list has laid out a child of the given type, keeping the last match if
     * several; the one-element array lets the lambda hand back its result. Fails after waitUntil's
     * 10 s limit if none appears.
     */
    private static <T extends View> T cell(CommerceCheckoutActivity a, Class<T> c) {
        RecyclerView list = a.getMRecyclerView();
        View[] found = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) if (c.isInstance(list.getChildAt(i))) found[0] = list.getChildAt(i);
            return found[0] != null;
        });
        return c.cast(found[0]);
    }

    /**
     * The field keyed email gets an address and every other field the same fixed name, which the
     * tests rely on to clear a form's required-field errors.
     */
    private static void fill(CommerceCheckoutTextForm form) {
        for (CommerceCheckoutTextForm.Field f : form.getFields()) {
            f.setText(f.getKey().equals("email") ? "ann@example.com" : "Ann");
        }
    }

    /**
     * Returns null rather than stale text while the banner is hidden, so assertions can tell no
     * banner from a message.
     */
    private static String banner(CommerceCheckoutActivity a) {
        return a.getMBannerView().getVisibility() == View.VISIBLE ? a.getMBannerView().getText().toString() : null;
    }

    /** The offsets the list is asked to scroll cells to, from now on. */
    private static List<Integer> scrollOffsets(CommerceCheckoutActivity a) {
        List<Integer> offsets = new ArrayList<>();
        // Only calls made after this swap are recorded, which is why tests install it just before
        // the pay that should scroll.
        a.getMRecyclerView().setLayoutManager(new LinearLayoutManager(a) {
            @Override
            public void scrollToPositionWithOffset(int position, int offset) {
                offsets.add(offset);
                super.scrollToPositionWithOffset(position, offset);
            }
        });
        return offsets;
    }

    /** Whether the last scroll puts the form's field in error at the top of the cell's content. */
    private static boolean scrolledToError(List<Integer> offsets, CommerceCheckoutUserFormContainer cell, CommerceCheckoutTextForm form) {
        // The expected offset is the negation of the field's top offset inside the cell container
        // as UiUtils computes it, e.g. 120 px gives -120. The Integer from the list is unboxed
        // because the right side is an int.
        return !offsets.isEmpty() && offsets.get(offsets.size() - 1) == -UiUtils.calculateTopOffsetChildToParent(form.getFieldViewWithError(), cell.getViewContainer());
    }

    /**
     * The state is read straight after the click, so the callers' assertions rely on the click
     * setting it synchronously; field errors and scrolling are awaited separately.
     */
    private static ReadyToPayState pay(CommerceCheckoutActivity a) {
        a.getMPayButton().performClick();
        return a.getMViewModel().getMReadyToPayStateLive().getValue();
    }

    @Test
    public void checkoutShowsTheFirstProblemThenTheServerErrors() throws Exception {
        // Puts one v-mug item in the bag on the backend before the activity opens, so checkout has
        // an order to show.
        GBHttpClient.execute("PUT", "bag/items", new JSONObject().put("variant_id", "v-mug").put("quantity", 1));
        CommerceCheckoutActivity a = start(CommerceCheckoutActivity.class);
        CommerceCheckoutDeliverySlotsView slots = cell(a, CommerceCheckoutDeliverySlotsView.class);
        waitUntil(() -> slots.getRadioContainer().getChildCount() == 2); // slot-3 is full
        CommerceCheckoutUserFormContainer form = cell(a, CommerceCheckoutUserFormContainer.class);
        // Recording starts here, so the shipping failure below is the first recorded scroll.
        List<Integer> offsets = scrollOffsets(a);
        // With every form empty, the shipping address is the first problem reported.
        assertEquals(ReadyToPayState.INVALID_SHIPPING_ADDRESS, pay(a));
        waitUntil(() -> form.getShippingForm().getFirstNameField().isInError());
        assertTrue(scrolledToError(offsets, form, form.getShippingForm()));

        fill(form.getShippingForm());
        // Turning the toggle opens a separate, empty billing form, which becomes the next failure
        // once shipping is filled.
        form.getShippingToggle().performClick();
        waitUntil(() -> form.getBillingFormContainer().getVisibility() == View.VISIBLE);
        assertEquals(ReadyToPayState.INVALID_BILLING_ADDRESS, pay(a));
        waitUntil(() -> form.getBillingForm().getFirstNameField().isInError());
        assertTrue(scrolledToError(offsets, form, form.getBillingForm()));
        // Closing billing again takes it out of the check, so the next failure comes from the
        // note.
        form.getShippingToggle().performClick();
        CommerceCheckoutCustomerNoteContainer note = cell(a, CommerceCheckoutCustomerNoteContainer.class);
        waitUntil(() -> note.getNoteField().getText().toString().equals("Leave at the door")); // saved on the server
        // A 301-character note fails; the empty note set afterwards passes, moving the check on to
        // the delivery slot.
        note.getNoteField().setText("x".repeat(301));
        assertEquals(ReadyToPayState.CUSTOMER_NOTE_NOT_VALID, pay(a));
        waitUntil(() -> note.getNoteField().getError() != null);
        note.getNoteField().setText("");
        // With the forms valid but no slot chosen, the click shows an orange warning banner.
        pay(a);
        assertEquals("Please choose a delivery slot", banner(a));
        assertEquals(BannerMessageManager.InfoBannerType.ORANGE_WARNING.getColor(), ((ColorDrawable) a.getMBannerView().getBackground()).getColor());

        slots.getRadioContainer().getChildAt(0).performClick();
        waitUntil(() -> slots.getSelectedSentenceView().getText().toString().equals("Delivery on 03/06/2030 between 09:00 and 12:00"));
        pay(a);
        // The server's error arrives asynchronously, hence the wait for the banner text.
        waitUntil(() -> "Company is required".equals(banner(a)));

        // Booking slot-1 once and slot-2 three times on the server leaves no slot free, so the
        // next pay finds the chosen one gone.
        BackendServer.bookDeliverySlot("slot-1");
        for (int i = 0; i < 3; i++) BackendServer.bookDeliverySlot("slot-2");
        pay(a);
        // The empty view and the order's selected slot update separately, so both are awaited.
        waitUntil(() -> slots.getEmptyView().getVisibility() == View.VISIBLE && a.getMViewModel().getMOrderLiveData().getValue().getShippingMethod().getSelectedDeliverySlot() == null);
        assertEquals(0, slots.getRadioContainer().getChildCount());
        assertEquals("This delivery slot is no longer available", banner(a));
    }

    private static String message(String json) throws Exception {
        // Builds the error from its JSON description and returns the message with tokens
        // substituted.
        return new ErrorDescriptionExtended(new JSONObject(json)).getErrorMessage();
    }

    @Test
    public void extendedMessageFormatsPriceAndWeightTokens() throws Exception {
        // org.json accepts unquoted keys and values here. A price token of 10.0 comes out with two
        // decimals and a euro sign, a weight token of 20 with kg added.
        assertEquals("The minimum order amount is 10.00 €", message("{variable:shop_error_minimum_amount,tokens:[{type:price,'[AMOUNT]':'10.0'}]}"));
        assertEquals("The maximum order weight is 20 kg", message("{variable:shop_error_maximum_weight,tokens:[{type:weight,'[WEIGHT]':'20'}]}"));
    }

    @Test
    public void fastCheckoutUserDetailsFollowTheShopAndShowTheirErrors() throws Exception {
        // Opens the fast checkout on the backend's unchanged sample data.
        CommerceFastCheckoutActivity a = start(CommerceFastCheckoutActivity.class);
        CommerceFastCheckoutUserDetailsView details = cell(a, CommerceFastCheckoutUserDetailsView.class);
        // Waits until the server data has arrived and the saved phone number fills a visible
        // field.
        waitUntil(() -> details.getPhoneNumberField().getFieldData().equals("+33 6 12 34 56 78")
                && details.getPhoneNumberField().getVisibility() == View.VISIBLE);
        CommerceFastCheckoutUserDetailsFormView form = cell(a, CommerceFastCheckoutUserDetailsFormView.class);
        // The empty user details form is the first problem found.
        assertEquals(ReadyToPayState.INVALID_USER_DETAILS_FORM, pay(a));
        waitUntil(() -> form.getForm().field("first_name").isInError());

        fill(form.getForm());
        // With user details filled, the shop's mandatory form fails next, and its first invalid
        // field is the company text field.
        assertEquals(ReadyToPayState.MANDATORY_FORM_NOT_VALID, pay(a));
        GBMatFieldBasic company = (GBMatFieldBasic) details.getMandatoryForm().getFieldViewWithError();
        assertEquals("company", company.getMId());
        waitUntil(() -> company.getEditText().isInError());
        // Selecting position 1 on the dropdown at index 6 moves it off position 0, which a
        // required dropdown rejects.
        company.setText("Obvizo");
        ((GBMatFieldDropdown) details.getMandatoryForm().getFields().get(6)).getSpinner().setSelection(1);
        CommerceFastCheckoutUserFormContainer user = cell(a, CommerceFastCheckoutUserFormContainer.class);
        assertEquals(ReadyToPayState.INVALID_SHIPPING_ADDRESS, pay(a));
        waitUntil(() -> user.getShippingUserForm().getFirstNameField().isInError());
        fill(user.getShippingUserForm());
        user.getShippingToggle().performClick();
        waitUntil(() -> user.getBillingFormContainer().getVisibility() == View.VISIBLE);
        // Recording starts only after billing opens, so the offsets cover just the billing
        // failure.
        List<Integer> offsets = scrollOffsets(a);
        assertEquals(ReadyToPayState.INVALID_BILLING_ADDRESS, pay(a));
        waitUntil(() -> user.getBillingUserForm().getFirstNameField().isInError());
        assertTrue(scrolledToError(offsets, user, user.getBillingUserForm()));

        // Switching the order to ship-pickup and turning off guest orders and the order phone
        // number on the server changes what a newly opened fast checkout shows.
        GBHttpClient.execute("PUT", "order", new JSONObject().put("shipping_method_id", "ship-pickup"));
        BackendServer.updateShopInfos(new JSONObject().put("guest_order_enabled", false).put("order_phone_number_enabled", false));
        // A second activity is opened so it reads the changed settings from the start.
        CommerceFastCheckoutActivity b = start(CommerceFastCheckoutActivity.class);
        CommerceFastCheckoutUserDetailsView hidden = cell(b, CommerceFastCheckoutUserDetailsView.class);
        CommerceFastCheckoutUserDetailsFormView hiddenForm = cell(b, CommerceFastCheckoutUserDetailsFormView.class);
        CommerceFastCheckoutUserFormContainer pickup = cell(b, CommerceFastCheckoutUserFormContainer.class);
        // With these settings the phone appears only as text instead of an editable field, the
        // email field is hidden, and the address container is hidden for pickup.
        waitUntil(() -> hidden.getUserPhoneNumber().getText().toString().equals("+33 6 12 34 56 78")
                && hidden.getPhoneNumberField().getVisibility() == View.GONE && hiddenForm.getEmailField().getVisibility() == View.GONE
                && pickup.getViewContainer().getVisibility() == View.GONE);
    }
}
