/*
 * Tests the commerce form container that builds input fields from JSON field descriptions. One
 * test drives the shop's mandatory form inside the fast checkout against the local backend; the
 * others build a form on a bare activity and check each field type's validation, its JSON output,
 * the error shown for a required field and the red highlight that is undone after 2.5 s. Every
 * change the form reports through its callback is appended to validity, so a test can read the
 * latest overall result.
 */
package com.obvizo.v2.commerce.core.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.TestSupport;
import com.obvizo.v2.commerce.core.checkout.activities.CommerceFastCheckoutActivity;
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel.Companion.ReadyToPayState;
import com.obvizo.v2.commerce.core.checkout.fastcheckout.views.CommerceFastCheckoutUserDetailsFormView;
import com.obvizo.v2.commerce.core.checkout.fastcheckout.views.CommerceFastCheckoutUserDetailsView;
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldBasePicker;
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldBasic;
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldCommon;
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldDropdown;
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldPrice;
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.BackendServer;

/** The shop's mandatory form in the fast checkout, then the rules its fields rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class CommerceFormsTest {

    /**
     * Set by build or, in the checkout test, taken from the activity; field() looks ids up in it.
     */
    private CommerceFormContainer form;
    /**
     * Never cleared, but JUnit creates a new instance per test method, so each test starts with an
     * empty list.
     */
    private final List<Boolean> validity = new ArrayList<>();

    /**
     * Each argument is a field description in lenient JSON, e.g.
     * {id:name,type:text,required:true}, and the form sits on a fresh activity. The callback
     * returns kotlin.Unit because the listener is a Kotlin function type.
     */
    private CommerceFormContainer build(String... fields) throws Exception {
        List<GBCommerceBaseInfos.FormField> description = new ArrayList<>();
        for (String f : fields) description.add(new GBCommerceBaseInfos.FormField(new JSONObject(f)));
        form = new CommerceFormContainer(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        form.setOnFormChanged((valid, json) -> { validity.add(valid); return kotlin.Unit.INSTANCE; });
        form.initForm(description, "checkout");
        return form;
    }

    /**
     * Linear search by id; an unknown id fails the test with the id as its message.
     */
    private GBMatFieldCommon field(String id) {
        for (GBMatFieldCommon f : form.getFields()) if (f.getMId().equals(id)) return f;
        throw new AssertionError(id);
    }

    /**
     * Basic fields take the text directly and price fields through their price edit text; any
     * other field type fails the cast. Returns the field's validity right after the change.
     */
    private boolean valid(String id, String text) {
        GBMatFieldCommon f = field(id);
        if (f instanceof GBMatFieldBasic) ((GBMatFieldBasic) f).setText(text);
        else ((GBMatFieldPrice) f).getPriceEditText().setText(text);
        return f.isValid();
    }

    /**
     * Unlike CheckoutTest's helper this does not wait: it returns the first matching child or
     * null, so callers wrap it in waitUntil.
     */
    private static <T> T cell(RecyclerView list, Class<T> c) {
        for (int i = 0; i < list.getChildCount(); i++) if (c.isInstance(list.getChildAt(i))) return c.cast(list.getChildAt(i));
        return null;
    }

    @Test
    public void payWithInvalidMandatoryFieldShowsItRedThenColoursComeBack() {
        TestSupport.startBackend();
        BackendServer.reset();
        CommerceFastCheckoutActivity a = Robolectric.buildActivity(CommerceFastCheckoutActivity.class).setup().get();
        RecyclerView list = a.getMRecyclerView();
        TestSupport.waitUntil(() -> cell(list, CommerceFastCheckoutUserDetailsView.class) != null
                && cell(list, CommerceFastCheckoutUserDetailsFormView.class) != null);
        CommerceFastCheckoutUserDetailsView details = cell(list, CommerceFastCheckoutUserDetailsView.class);
        form = details.getMandatoryForm();
        // Waits for the nine mandatory fields and the phone value from the server before filling
        // anything.
        TestSupport.waitUntil(() -> form.getFields().size() == 9 && !details.getPhoneNumberField().getFieldData().isEmpty());
        CommerceFastCheckoutUserDetailsFormView user = cell(list, CommerceFastCheckoutUserDetailsFormView.class);
        // Fills the user details and the company, leaving gift_wrap on its placeholder so the
        // failure falls on that dropdown.
        user.getForm().field("first_name").setText("Ann");
        user.getForm().field("last_name").setText("Lee");
        user.getForm().field("email").setText("ann@example.com");
        ((GBMatFieldBasic) field("company")).setText("Obvizo");
        a.getMPayButton().performClick();
        assertEquals(ReadyToPayState.MANDATORY_FORM_NOT_VALID, a.getMViewModel().getMReadyToPayStateLive().getValue());
        GBMatFieldDropdown wrap = (GBMatFieldDropdown) field("gift_wrap"); // required, still on position 0
        assertSame(wrap, details.getFieldViewWithError());
        // The placeholder is awaited red, then checked again after 2500 ms of looper time to be
        // back on the field's text colour.
        TestSupport.waitUntil(() -> wrap.getTopPlaceholderTextView().getCurrentTextColor() == Color.RED);
        // idleFor advances the paused main looper's clock, running the delayed colour restore
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(wrap.getMFieldTextColor(), wrap.getTopPlaceholderTextView().getCurrentTextColor());
    }

    @Test
    public void requiredAndOptionalBasicFieldsFollowTheirTypeValidators() throws Exception {
        build("{id:name,type:text,title:Name,required:true}", "{id:mail,type:mail,title:Mail}",
                "{id:phone,type:phone,title:Phone}", "{id:web,type:website,title:Web}", "{id:rmail,type:mail,title:R,required:true}");
        // Whitespace alone counts as empty for a required text field.
        assertFalse(valid("name", "  "));
        assertTrue(valid("name", "Bob"));
        assertTrue("optional and empty", valid("mail", ""));
        assertFalse(valid("mail", "bob@"));
        assertTrue(valid("mail", "bob@example.com"));
        assertFalse(valid("phone", "call me"));
        // Spaces and a leading plus are accepted in phone numbers.
        assertTrue(valid("phone", "+33 6 12 34 56 78"));
        assertFalse(valid("web", "not a site"));
        assertTrue(valid("web", "https://www.example.com/page"));
        // Every other field now holds a valid value, so rmail is the field reported in error.
        assertFalse(valid("rmail", "bob"));
        assertSame(field("rmail"), form.getFieldViewWithError());
        // The edit text itself validates: red with its message
        form.displayFieldError();
        GBMatFieldBasic rmail = (GBMatFieldBasic) field("rmail");
        assertTrue(rmail.getEditText().isInError());
        assertEquals("This value is not valid", rmail.getEditText().getErrorView().getText().toString());
        // Correcting the text clears the error at once, and the change callback reports true.
        rmail.setText("bob@example.com");
        assertFalse(rmail.getEditText().isInError());
        assertTrue(form.isValid());
        assertTrue(validity.get(validity.size() - 1));
    }

    @Test
    public void numberSendsCommaAsDotPriceSendsRawAndQuotesAreCleaned() throws Exception {
        build("{id:n,type:number,title:N,required:true}", "{id:p,type:price,title:P}", "{id:t,type:text,title:T}");
        // A comma decimal is accepted; trailing letters are not.
        assertFalse(valid("n", "3,5x"));
        assertTrue(valid("n", "3,5"));
        assertFalse(valid("p", "12,5a"));
        assertTrue(valid("p", "12,50"));
        // Quotes and backslashes are accepted in text.
        assertTrue(valid("t", "say \"hi\" \\o/"));
        // Number values are normalised to a dot (3,5 becomes 3.5), prices are sent as typed
        // (12,50), and getString gives the text back exactly as entered.
        JSONObject json = form.getFormJson();
        assertEquals("3.5", json.getString("n"));
        assertEquals("12,50", json.getString("p"));
        assertEquals("say \"hi\" \\o/", json.getString("t"));
        // getFieldData returns a key-value fragment with quoted key and value, not a whole object.
        assertEquals("\"n\":\"3.5\"", field("n").getFieldData());
    }

    @Test
    public void requiredDropdownOnPositionZeroIsInErrorRedForTwoAndAHalfSeconds() throws Exception {
        // wrap is required with choices None and Paper; opt is optional with A and B.
        build("{id:wrap,type:dropdown,title:Wrap,required:true,choices:[None,Paper]}", "{id:opt,type:dropdown,title:O,choices:[A,B]}");
        GBMatFieldDropdown wrap = (GBMatFieldDropdown) field("wrap");
        // The placeholder Choose an option sits at position 0, shifting the real choices by one.
        assertEquals("Choose an option", wrap.getMAdapter().getItem(0));
        assertSame(wrap, form.getFieldViewWithError());
        // An optional dropdown starts on its first real choice.
        assertEquals("\"opt\":\"A\"", field("opt").getFieldData());
        form.displayFieldError();
        assertEquals(Color.RED, wrap.getTopPlaceholderTextView().getCurrentTextColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(wrap.getMFieldTextColor(), wrap.getTopPlaceholderTextView().getCurrentTextColor());
        wrap.getSpinner().setSelection(1);
        assertTrue(form.isValid());
        // Position 1 sends None, the first real choice.
        assertEquals("None", form.getFormJson().getString("wrap"));
    }

    @Test
    public void dateAndTimePickersSendYearMonthDayAndHourMinute() throws Exception {
        build("{id:d,type:date,title:D,required:true}", "{id:t,type:time,title:T}");
        // Before any pick both pickers send empty strings, and the required date keeps the form
        // invalid.
        assertEquals("{\"d\":\"\",\"t\":\"\"}", form.getFormJson().toString());
        assertFalse(form.isValid());
        ((GBMatFieldBasePicker) field("d")).getPickerButton().performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based, so 5 is June: the button shows 03/06/2030, day
        // first and zero-padded, while the JSON sends 2030-6-3, year first and unpadded.
        date.updateDate(2030, 5, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's result callback before the next picker opens.
        shadowOf(Looper.getMainLooper()).idle();
        ((GBMatFieldBasePicker) field("t")).getPickerButton().performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9:05 is sent as 9:5, with hour and minute unpadded.
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("03/06/2030", ((GBMatFieldBasePicker) field("d")).getPickerButton().getText());
        assertTrue(form.isValid());
        assertEquals("2030-6-3", form.getFormJson().getString("d"));
        assertEquals("9:5", form.getFormJson().getString("t"));
    }
}
