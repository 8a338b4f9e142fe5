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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The rules the form fields rest on, on a form built from field descriptions. */
@RunWith(RobolectricTestRunner.class)
public class CommerceFormsTest {

    private CommerceFormContainer form;
    private final List<Boolean> validity = new ArrayList<>();

    private CommerceFormContainer build(String... fields) throws Exception {
        List<GBCommerceBaseInfos.FormField> description = new ArrayList<>();
        for (String f : fields) description.add(new GBCommerceBaseInfos.FormField(new JSONObject(f)));
        form = new CommerceFormContainer(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        form.setOnFormChanged((valid, json) -> { validity.add(valid); return kotlin.Unit.INSTANCE; });
        form.initForm(description, "checkout");
        return form;
    }

    private GBMatFieldCommon field(String id) {
        for (GBMatFieldCommon f : form.getFields()) if (f.getMId().equals(id)) return f;
        throw new AssertionError(id);
    }

    private boolean valid(String id, String text) {
        GBMatFieldCommon f = field(id);
        if (f instanceof GBMatFieldBasic) ((GBMatFieldBasic) f).setText(text);
        else ((GBMatFieldPrice) f).getPriceEditText().setText(text);
        return f.isValid();
    }

    @Test
    public void requiredAndOptionalBasicFieldsFollowTheirTypeValidators() throws Exception {
        build("{id:name,type:text,title:Name,required:true}", "{id:mail,type:mail,title:Mail}",
                "{id:phone,type:phone,title:Phone}", "{id:web,type:website,title:Web}", "{id:rmail,type:mail,title:R,required:true}");
        assertFalse(valid("name", "  "));
        assertTrue(valid("name", "Bob"));
        assertTrue("optional and empty", valid("mail", ""));
        assertFalse(valid("mail", "bob@"));
        assertTrue(valid("mail", "bob@example.com"));
        assertFalse(valid("phone", "call me"));
        assertTrue(valid("phone", "+33 6 12 34 56 78"));
        assertFalse(valid("web", "not a site"));
        assertTrue(valid("web", "https://www.example.com/page"));
        assertFalse(valid("rmail", "bob"));
        assertSame(field("rmail"), form.getFieldViewWithError());
        // The edit text itself validates: red with its message
        form.displayFieldError();
        GBMatFieldBasic rmail = (GBMatFieldBasic) field("rmail");
        assertTrue(rmail.getEditText().isInError());
        assertEquals("This value is not valid", rmail.getEditText().getErrorView().getText().toString());
        rmail.setText("bob@example.com");
        assertFalse(rmail.getEditText().isInError());
        assertTrue(form.isValid());
        assertTrue(validity.get(validity.size() - 1));
    }

    @Test
    public void numberSendsCommaAsDotPriceSendsRawAndQuotesAreCleaned() throws Exception {
        build("{id:n,type:number,title:N,required:true}", "{id:p,type:price,title:P}", "{id:t,type:text,title:T}");
        assertFalse(valid("n", "3,5x"));
        assertTrue(valid("n", "3,5"));
        assertFalse(valid("p", "12,5a"));
        assertTrue(valid("p", "12,50"));
        assertTrue(valid("t", "say \"hi\" \\o/"));
        JSONObject json = form.getFormJson();
        assertEquals("3.5", json.getString("n"));
        assertEquals("12,50", json.getString("p"));
        assertEquals("say \"hi\" \\o/", json.getString("t"));
        assertEquals("\"n\":\"3.5\"", field("n").getFieldData());
    }

    @Test
    public void requiredDropdownOnPositionZeroIsInErrorRedForTwoAndAHalfSeconds() throws Exception {
        build("{id:wrap,type:dropdown,title:Wrap,required:true,choices:[None,Paper]}", "{id:opt,type:dropdown,title:O,choices:[A,B]}");
        GBMatFieldDropdown wrap = (GBMatFieldDropdown) field("wrap");
        assertEquals("Choose an option", wrap.getMAdapter().getItem(0));
        assertSame(wrap, form.getFieldViewWithError());
        assertEquals("\"opt\":\"A\"", field("opt").getFieldData());
        form.displayFieldError();
        assertEquals(Color.RED, wrap.getTopPlaceholderTextView().getCurrentTextColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(wrap.getMFieldTextColor(), wrap.getTopPlaceholderTextView().getCurrentTextColor());
        wrap.getSpinner().setSelection(1);
        assertTrue(form.isValid());
        assertEquals("None", form.getFormJson().getString("wrap"));
    }

    @Test
    public void dateAndTimePickersSendYearMonthDayAndHourMinute() throws Exception {
        build("{id:d,type:date,title:D,required:true}", "{id:t,type:time,title:T}");
        assertEquals("{\"d\":\"\",\"t\":\"\"}", form.getFormJson().toString());
        assertFalse(form.isValid());
        ((GBMatFieldBasePicker) field("d")).getPickerButton().performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 5, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((GBMatFieldBasePicker) field("t")).getPickerButton().performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("03/06/2030", ((GBMatFieldBasePicker) field("d")).getPickerButton().getText());
        assertTrue(form.isValid());
        assertEquals("2030-6-3", form.getFormJson().getString("d"));
        assertEquals("9:5", form.getFormJson().getString("t"));
    }
}
