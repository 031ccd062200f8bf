package com.drabenia.apps.ghacem.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.ServerTest;
import com.drabenia.apps.ghacem.auth.fragments.MainRegistrationFragment;
import com.drabenia.apps.ghacem.util.PrefManager;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignUpActivityTest extends ServerTest {

    /** The form on top of the stack of sign-up fragments. */
    private static View top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    private static void fill(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    private static FragmentActivity registrationForm(String name) {
        FragmentActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        View form = top(activity);
        fill(form, R.id.name, name);
        fill(form, R.id.email, "esi@example.com");
        fill(form, R.id.phone, "0245550101");
        fill(form, R.id.password, "blocks2025");
        fill(form, R.id.confirm_password, "blocks2025");
        form.findViewById(R.id.proceed_btn).performClick();
        return activity;
    }

    @Test
    public void signUpRefusesAWrongCodeAndVerifiesThePhoneWithTheSmsCode() throws Exception {
        FragmentActivity activity = registrationForm("Esi Owusu");
        activity.getSupportFragmentManager().executePendingTransactions();
        View phoneForm = top(activity);
        assertEquals("245550101", ((EditText) phoneForm.findViewById(R.id.phone)).getText().toString());
        phoneForm.findViewById(R.id.verify_btn).performClick();
        waitFor(() -> top(activity) != phoneForm);
        String sms = server.lastMessageTo("233245550101");
        String code = sms.substring(sms.lastIndexOf(' ') + 1);

        View codeForm = top(activity);
        PrefManager prefs = new PrefManager(activity);
        assertTrue(prefs.isLoggedIn());
        fill(codeForm, R.id.verification_code, "000000".equals(code) ? "111111" : "000000");
        codeForm.findViewById(R.id.verify_code_btn).performClick();
        settle();
        assertFalse(prefs.isPhoneNumberActivated());
        assertFalse(activity.isFinishing());

        // the right code arrives by SMS: the SMS Retriever's broadcast fills it in and sends it
        activity.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms));
        waitFor(activity::isFinishing);
        assertEquals(code, ((EditText) codeForm.findViewById(R.id.verification_code)).getText().toString());
        assertTrue(prefs.isPhoneNumberActivated());
    }

    @Test
    public void emptyRequiredFieldShowsItsError() {
        FragmentActivity activity = registrationForm("");
        activity.getSupportFragmentManager().executePendingTransactions();
        View form = top(activity);
        assertEquals(activity.getString(R.string.error_field_required),
                ((EditText) form.findViewById(R.id.name)).getError().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof MainRegistrationFragment);
    }
}
