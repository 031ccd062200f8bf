package com.drabenia.apps.ghacem.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.ServerTest;
import com.drabenia.apps.ghacem.util.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class PasswordResetTest extends ServerTest {

    @Test
    public void resetThroughTheMailedCode() throws Exception {
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.txt_email, "ama@example.com");
        forgot.findViewById(R.id.btn_send_request).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(forgot).getNextStartedActivity()) != null);
        assertEquals(ForgotPasswordTokenActivity.class.getName(), started[0].getComponent().getClassName());

        String mail = server.lastMessageTo("ama@example.com");
        Activity token = Robolectric.buildActivity(ForgotPasswordTokenActivity.class, started[0]).setup().get();
        type(token, R.id.txt_token, mail.substring(mail.lastIndexOf(' ') + 1));
        token.findViewById(R.id.btn_verify_token).performClick();
        waitFor(() -> (started[0] = shadowOf(token).getNextStartedActivity()) != null);
        assertEquals(ResetPasswordActivity.class.getName(), started[0].getComponent().getClassName());

        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class, started[0]).setup().get();
        type(reset, R.id.txt_password, "newcement99");
        type(reset, R.id.txt_password_confirmation, "newcement99");
        reset.findViewById(R.id.btn_send_request).performClick();
        waitFor(reset::isFinishing);
        assertEquals("Your password has been successfully updated.",
                ((TextView) reset.findViewById(R.id.status)).getText().toString());

        Activity login = signIn(shadowOf(reset).getNextStartedActivity(), "ama@example.com", "newcement99");
        waitFor(login::isFinishing);
        assertTrue(new PrefManager(login).isLoggedIn());
    }

    @Test
    public void wrongResetCodeIsRefused() throws Exception {
        Activity token = Robolectric.buildActivity(ForgotPasswordTokenActivity.class).setup().get();
        type(token, R.id.txt_token, "deadbeef");
        token.findViewById(R.id.btn_verify_token).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("The reset code is invalid or has expired",
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }
}
