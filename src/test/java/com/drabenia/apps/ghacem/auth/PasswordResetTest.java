/*
 * Walks the reset across three screens on the stub server: ForgotPasswordActivity mails a code,
 * ForgotPasswordTokenActivity checks it, and ResetPasswordActivity sets the new password and then
 * hands over to sign-in. Robolectric does not launch started activities, so each screen is built
 * from the intent the one before it started; the code is read from the server's last mail to the
 * user.
 */
package com.drabenia.apps.ghacem.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.ServerTest;
import com.drabenia.apps.ghacem.util.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.time.Duration;

public class PasswordResetTest extends ServerTest {

    @Test
    public void resetThroughTheMailedCode() throws Exception {
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.txt_email, "ama@example.com");
        forgot.findViewById(R.id.btn_send_request).performClick();
        // the message shows for five seconds, then the code screen opens
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Please check your email to proceed", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        // peek leaves the intent queued, so getNextStartedActivity below still gets it.
        assertNull(shadowOf(forgot).peekNextStartedActivity());
        // idleFor moves the looper's clock five seconds on and runs the delayed start with no real
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // An array, so the waitFor lambda below can store the intent it finds.
        Intent[] started = {shadowOf(forgot).getNextStartedActivity()};
        assertEquals(ForgotPasswordTokenActivity.class.getName(), started[0].getComponent().getClassName());

        String mail = server.lastMessageTo("ama@example.com");
        Activity token = Robolectric.buildActivity(ForgotPasswordTokenActivity.class, started[0]).setup().get();
        // The code is the mail's last word, after its final space.
        type(token, R.id.txt_token, mail.substring(mail.lastIndexOf(' ') + 1));
        token.findViewById(R.id.btn_verify_token).performClick();
        waitFor(() -> (started[0] = shadowOf(token).getNextStartedActivity()) != null);
        assertEquals(ResetPasswordActivity.class.getName(), started[0].getComponent().getClassName());

        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class, started[0]).setup().get();
        type(reset, R.id.txt_password, "newcement99");
        type(reset, R.id.txt_password_confirmation, "newcement99");
        reset.findViewById(R.id.btn_send_request).performClick();
        // the status shows for five seconds, then sign-in opens alone in a fresh task
        waitFor(() -> ((TextView) reset.findViewById(R.id.status)).length() > 0);
        assertEquals("Your password has been successfully updated.",
                ((TextView) reset.findViewById(R.id.status)).getText().toString());
        assertFalse(reset.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The screen finishes only once the five seconds have passed.
        assertTrue(reset.isFinishing());
        started[0] = shadowOf(reset).getNextStartedActivity();
        // Exactly these two flags: sign-in opens in a new task that replaces the old one, leaving
        // nothing to go back to.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started[0].getFlags());

        // Signing in with the new password proves the server stored it.
        Activity login = signIn(started[0], "ama@example.com", "newcement99");
        waitFor(login::isFinishing);
        assertTrue(new PrefManager(login).isLoggedIn());
    }

    @Test
    public void refusedOrFailedRequestCanBeSentAgain() throws Exception {
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.txt_email, "nobody@example.com");
        forgot.findViewById(R.id.btn_send_request).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Unable to find user with email 'nobody@example.com'.", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        // The button is enabled again after a refusal, so a corrected address can be sent.
        assertTrue(forgot.findViewById(R.id.btn_send_request).isEnabled());

        // With the server down the request fails before any reply, and the screen shows its own
        // error instead of a server message.
        server.stop();
        forgot.findViewById(R.id.btn_send_request).performClick();
        // The text is checked, not the dialog type, because the first attempt's SweetAlertDialog
        // is still the latest dialog.
        waitFor(() -> "An error occurred while submitting your request".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()));
        assertTrue(forgot.findViewById(R.id.btn_send_request).isEnabled());
    }

    @Test
    public void wrongResetCodeIsRefused() throws Exception {
        Activity token = Robolectric.buildActivity(ForgotPasswordTokenActivity.class).setup().get();
        // A code the server never issued; the screen needs no earlier intent to send it.
        type(token, R.id.txt_token, "deadbeef");
        token.findViewById(R.id.btn_verify_token).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("The reset code is invalid or has expired",
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }
}
