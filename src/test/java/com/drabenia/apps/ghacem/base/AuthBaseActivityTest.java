package com.drabenia.apps.ghacem.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drabenia.apps.ghacem.ServerTest;
import com.drabenia.apps.ghacem.auth.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class AuthBaseActivityTest extends ServerTest {

    /** A screen that needs a login, as the app's gated screens use the base class. */
    public static class GatedActivity extends AuthBaseActivity implements AuthBaseActivity.OnAuthenticatedListener {
        boolean authenticated;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setOnAuthenticatedListener(this);
            checkLogin();
        }

        @Override
        public void onAuthenticated() {
            authenticated = true;
        }
    }

    @Test
    public void promptsForLoginAndCarriesOnAfterSignIn() throws Exception {
        GatedActivity gated = Robolectric.buildActivity(GatedActivity.class).setup().get();
        SweetAlertDialog prompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Login required to use this feature", prompt.getContentText());
        prompt.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        Intent loginIntent = shadowOf(gated).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        Activity login = signIn(loginIntent, "ama@example.com", "cement2024");
        waitFor(login::isFinishing);
        shadowOf(gated).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        assertTrue(gated.authenticated);
    }
}
