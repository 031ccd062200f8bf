/*
 * Drives LoginActivity against the stub server's seed accounts and checks what a sign-in leaves
 * behind: the PrefManager session, the next screen or result, the refusal dialog, and the account
 * screen. signIn only clicks, so each test waits with waitFor on finishing or on a dialog while
 * the main looper runs the reply.
 */
package com.drabenia.apps.ghacem.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.ServerTest;
import com.drabenia.apps.ghacem.account.AccountActivity;
import com.drabenia.apps.ghacem.main_activity.MainActivity;
import com.drabenia.apps.ghacem.util.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class LoginActivityTest extends ServerTest {

    @Test
    public void signInStoresTheSessionAndOpensHome() throws Exception {
        // Ama is a seed customer, so isDistributor stays false and MainActivity comes next.
        Activity activity = signIn(new Intent(), "ama@example.com", "cement2024");
        waitFor(activity::isFinishing);
        PrefManager prefs = new PrefManager(activity);
        assertTrue(prefs.isLoggedIn());
        assertEquals("Ama Mensah", prefs.getName());
        assertEquals("ama@example.com", prefs.getUid());
        assertFalse(prefs.getAccessToken().isEmpty());
        assertFalse(prefs.getClientHash().isEmpty());
        assertFalse(prefs.isDistributor());
        // getNextStartedActivity removes the intent it returns, so it can be read only once.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void distributorSignInStoresTheAccount() throws Exception {
        Activity activity = signIn(new Intent(), "kofi@example.com", "distrib2024");
        waitFor(activity::isFinishing);
        PrefManager prefs = new PrefManager(activity);
        assertTrue(prefs.isDistributor());
        // The distributor's account code is stored with the session and read back from
        // PrefManager.
        assertEquals("GH-D-0107", prefs.getAccountInfo().account_code);
    }

    @Test
    public void wrongPasswordShowsTheRefusal() throws Exception {
        Activity activity = signIn(new Intent(), "ama@example.com", "wrong-password");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Invalid login credentials. Please try again.",
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        // A refusal stores no session and keeps the screen open for another try.
        assertFalse(new PrefManager(activity).isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void awaitedSignInReturnsToTheCaller() throws Exception {
        // With isAwaitingResult the screen finishes with RESULT_OK and starts nothing, handing
        // control back to the screen that asked for the login.
        Activity activity = signIn(new Intent().putExtra("isAwaitingResult", true), "ama@example.com", "cement2024");
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void accountScreenShowsTheSignedInUser() throws Exception {
        waitFor(signIn(new Intent(), "ama@example.com", "cement2024")::isFinishing);
        // No wait follows setup, so the fields come from what the sign-in stored.
        Activity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("Ama Mensah", ((EditText) account.findViewById(R.id.name)).getText().toString());
        assertEquals("ama@example.com", ((EditText) account.findViewById(R.id.email)).getText().toString());
        // The phone is shown with the 233 country code in front.
        assertEquals("233241234567", ((EditText) account.findViewById(R.id.phone)).getText().toString());
    }
}
