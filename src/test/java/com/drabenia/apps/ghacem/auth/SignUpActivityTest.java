/*
 * Drives SignUpActivity against the stub server through its stack of forms in
 * R.id.fragment_container: registration, then phone, then code. registrationForm fills and submits
 * the first form, textedCode sends the phone and returns the server's SMS, and top reads whatever
 * form is in the container now, so it is called again after each change. The tests go on to check
 * code checking and SMS Retriever broadcasts, results chained back to a gated screen, recreation
 * and stopping mid-request, the resend countdown and SMSObserver registration.
 */
package com.drabenia.apps.ghacem.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.ServerTest;
import com.drabenia.apps.ghacem.auth.fragments.MainRegistrationFragment;
import com.drabenia.apps.ghacem.auth.fragments.VerificationCodeFragment;
import com.drabenia.apps.ghacem.rewards.RewardsActivity;
import com.drabenia.apps.ghacem.util.PrefManager;
import com.drabenia.apps.ghacem.util.sms.SMSObserver;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class SignUpActivityTest extends ServerTest {

    /** The form on top of the stack of sign-up fragments. */
    private static View top(FragmentActivity activity) {
        // findFragmentById gives the fragment last added to the container; pending transactions
        // must have run first, or this is still the previous form.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    private static void fill(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /**
     * Submits the first form with fixed details and the given name; the controller is returned so
     * tests can recreate, pause or stop the activity.
     */
    private static ActivityController<SignUpActivity> registrationForm(Intent intent, String name) {
        ActivityController<SignUpActivity> controller = Robolectric.buildActivity(SignUpActivity.class, intent).setup();
        View form = top(controller.get());
        fill(form, R.id.name, name);
        fill(form, R.id.email, "esi@example.com");
        fill(form, R.id.phone, "0245550101");
        fill(form, R.id.password, "blocks2025");
        fill(form, R.id.confirm_password, "blocks2025");
        form.findViewById(R.id.proceed_btn).performClick();
        return controller;
    }

    /** Sends the registration's phone number for verification; returns the SMS with the code. */
    private String textedCode(FragmentActivity activity) throws InterruptedException {
        // The registration form's click queues the change to the phone form; without running it
        // now, top would still return the registration form.
        activity.getSupportFragmentManager().executePendingTransactions();
        View phoneForm = top(activity);
        // The phone is carried over without its leading 0: 0245550101 becomes 245550101, and the
        // server texts 233245550101, with the country code.
        assertEquals("245550101", ((EditText) phoneForm.findViewById(R.id.phone)).getText().toString());
        phoneForm.findViewById(R.id.verify_btn).performClick();
        // A new fragment on top means the server took the number and sent its SMS.
        waitFor(() -> top(activity) != phoneForm);
        return server.lastMessageTo("233245550101");
    }

    @Test
    public void signUpRefusesAWrongCodeAndVerifiesThePhoneWithTheSmsCode() throws Exception {
        FragmentActivity activity = registrationForm(new Intent(), "Esi Owusu").get();
        String sms = textedCode(activity);
        String code = sms.substring(sms.lastIndexOf(' ') + 1);

        View codeForm = top(activity);
        PrefManager prefs = new PrefManager(activity);
        // The account and session already exist before the phone is verified.
        assertTrue(prefs.isLoggedIn());
        // Any code but the real one: 000000, or 111111 if 000000 happens to be real.
        fill(codeForm, R.id.verification_code, "000000".equals(code) ? "111111" : "000000");
        codeForm.findViewById(R.id.verify_code_btn).performClick();
        // No change marks a refused code, so the looper just runs a while before the checks.
        settle();
        assertFalse(prefs.isPhoneNumberActivated());
        assertFalse(activity.isFinishing());

        // the same broadcast from an app without the SMS Retriever's permission is not heard
        Intent retrieved = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms);
        activity.sendBroadcast(retrieved);
        settle();
        assertFalse(activity.isFinishing());

        // the right code arrives by SMS: the SMS Retriever's broadcast fills it in and sends it
        shadowOf(activity.getApplication()).grantPermissions("com.google.android.gms.auth.api.phone.permission.SEND");
        // The code passes from SMSBroadcastReceiver through SMSObserver to the code form; the
        // activity finishes only once the server accepts it.
        activity.sendBroadcast(retrieved);
        waitFor(activity::isFinishing);
        assertEquals(code, ((EditText) codeForm.findViewById(R.id.verification_code)).getText().toString());
        assertTrue(prefs.isPhoneNumberActivated());
    }

    @Test
    public void emptyRequiredFieldShowsItsError() {
        // An empty name is caught on the form: its error is set and the registration form stays on
        // top.
        FragmentActivity activity = registrationForm(new Intent(), "").get();
        activity.getSupportFragmentManager().executePendingTransactions();
        View form = top(activity);
        assertEquals(activity.getString(R.string.error_field_required),
                ((EditText) form.findViewById(R.id.name)).getError().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof MainRegistrationFragment);
    }

    /** From a gated screen's login prompt, a finished sign-up ends the login and the screen carries on. */
    @Test
    public void signUpFromTheLoginPromptReturnsToTheGatedScreen() throws Exception {
        RewardsActivity gated = Robolectric.buildActivity(RewardsActivity.class).setup().get();
        // With no one signed in, the rewards screen prompts for a login; confirming starts
        // LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent loginIntent = shadowOf(gated).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        login.findViewById(R.id.sign_up).performClick();
        Intent signUpIntent = shadowOf(login).getNextStartedActivity();

        FragmentActivity signUp = registrationForm(signUpIntent, "Esi Owusu").get();
        String sms = textedCode(signUp);
        View codeForm = top(signUp);
        fill(codeForm, R.id.verification_code, sms.substring(sms.lastIndexOf(' ') + 1));
        codeForm.findViewById(R.id.verify_code_btn).performClick();
        waitFor(signUp::isFinishing);
        // Robolectric does not pass results between activities, so each result is handed back by
        // hand: sign-up to login, then login to rewards.
        shadowOf(login).receiveResult(signUpIntent, shadowOf(signUp).getResultCode(), null);
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        shadowOf(gated).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        // An adapter on the list shows the rewards screen went on once the login result came in.
        assertNotNull(((RecyclerView) gated.findViewById(R.id.recycler_view)).getAdapter());
    }

    /** Turning the phone rebuilds the screen: one stack of forms, and the typed details still go. */
    @Test
    public void recreatedScreenKeepsItsFormsAndDetails() throws Exception {
        ActivityController<SignUpActivity> controller = registrationForm(new Intent(), "Esi Owusu");
        controller.get().getSupportFragmentManager().executePendingTransactions();
        // recreate rebuilds the activity as a rotation does; exactly two fragments afterwards
        // means the restored stack was not added to a second time.
        controller.recreate();
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());
        // textedCode checks that the rebuilt phone form still holds the number, then sends it.
        assertNotNull(textedCode(controller.get()));
    }

    /** The account made while the user is briefly away is kept, and the code form waits on return. */
    @Test
    public void registrationDoneWhileAwayIsKept() throws Exception {
        ActivityController<SignUpActivity> controller = registrationForm(new Intent(), "Esi Owusu");
        controller.get().getSupportFragmentManager().executePendingTransactions();
        top(controller.get()).findViewById(R.id.verify_btn).performClick();
        // The verify request is in flight when the activity stops, and its reply still stores the
        // session.
        controller.pause().stop();
        waitFor(new PrefManager(controller.get())::isLoggedIn);
        controller.start().resume();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof VerificationCodeFragment);
        // The latest dialog is not left showing once the user is back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Signed up, phone not verified: the code form. Resend waits for the countdown, which counts. */
    @Test
    public void resendWaitsForTheCountdown() {
        // A stored login with the phone not yet activated opens SignUpActivity straight on the
        // code form.
        new PrefManager(RuntimeEnvironment.getApplication()).setIsLoggedIn(true);
        View form = top(Robolectric.buildActivity(SignUpActivity.class).setup().get());
        assertFalse(form.findViewById(R.id.resend_code).isEnabled());
        // A 60-second countdown: one second in, the timer reads 59; after 59 more it ends and
        // resend is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Please wait for 59seconds", text(form, R.id.timer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("You can now resend the verification code", text(form, R.id.timer));
        assertTrue(form.findViewById(R.id.resend_code).isEnabled());
    }

    /** A stopped code form no longer hears codes; back on screen, it does again. */
    @Test
    public void stoppedCodeFormStopsObservingCodes() {
        new PrefManager(RuntimeEnvironment.getApplication()).setIsLoggedIn(true);
        ActivityController<SignUpActivity> controller = Robolectric.buildActivity(SignUpActivity.class).setup();
        // Counted after setup, so the code form's observer is included; stopping removes exactly
        // one and resuming adds it back.
        int observing = SMSObserver.getInstance().countObservers();
        controller.pause().stop();
        assertEquals(observing - 1, SMSObserver.getInstance().countObservers());
        controller.start().resume();
        assertEquals(observing, SMSObserver.getInstance().countObservers());
    }
}
