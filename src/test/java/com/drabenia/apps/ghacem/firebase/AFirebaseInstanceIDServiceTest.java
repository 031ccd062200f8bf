/*
 * Checks that a new push token is not registered while signed out. After a sign-in, a new token
 * must both set PrefManager's registered flag and be stored as device_id on the user's server
 * record.
 */
package com.drabenia.apps.ghacem.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.drabenia.apps.ghacem.ServerTest;
import com.drabenia.apps.ghacem.util.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AFirebaseInstanceIDServiceTest extends ServerTest {

    /** A new push token is refused while nobody is signed in, and registered for the signed-in user. */
    @Test
    public void newTokenIsRegisteredForTheSignedInUser() throws Exception {
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        AFirebaseInstanceIDService service = Robolectric.buildService(AFirebaseInstanceIDService.class).create().get();
        service.onNewToken("device-token-1");
        // settle lets any registration attempt finish before the test asserts that nothing was
        // registered.
        settle();
        assertFalse(prefs.isDeviceRegistered());
        assertNull(server.find("users", "email", "ama@example.com").get("device_id"));

        waitFor(signIn(new Intent(), "ama@example.com", "cement2024")::isFinishing);
        // A different token is used so that the stored device_id shows it was this call, made
        // after sign-in, that registered it.
        service.onNewToken("device-token-2");
        waitFor(prefs::isDeviceRegistered);
        assertEquals("device-token-2", server.find("users", "email", "ama@example.com").get("device_id").getAsString());
    }
}
