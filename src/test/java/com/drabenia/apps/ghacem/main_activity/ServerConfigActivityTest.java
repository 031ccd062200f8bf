/*
 * Enters a URL on the server settings screen and presses save. A valid URL must be stored in
 * preferences and in Constants.SERVER_URL, and the screen must close. A URL with a path must show
 * an error, store nothing, leave SERVER_URL unchanged and keep the screen open.
 */
package com.drabenia.apps.ghacem.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.shared.Constants;
import com.drabenia.apps.ghacem.util.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigActivityTest {

    /**
     * Builds a fresh screen for each call, so every test starts from the screen's own initial
     * state.
     */
    private Activity save(String url) {
        Activity activity = Robolectric.buildActivity(ServerConfigActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.url)).setText(url);
        activity.findViewById(R.id.btn_save).performClick();
        return activity;
    }

    @Test
    public void savesValidUrl() {
        Activity activity = save("http://127.0.0.1:4567/");
        assertEquals("http://127.0.0.1:4567/", new PrefManager(activity).getServerUrl());
        // Saving also updates the static Constants.SERVER_URL, which other code reads without
        // going through preferences.
        assertEquals("http://127.0.0.1:4567/", Constants.SERVER_URL);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void invalidUrlShowsMessageAndIsNotUsed() {
        // SERVER_URL is static and outlives a single test, so its value is captured to prove a
        // rejected save leaves it unchanged.
        String before = Constants.SERVER_URL;
        // Host and port with a trailing "/api" path are rejected, whereas the same URL ending in
        // "/" alone is accepted above.
        Activity activity = save("http://127.0.0.1:4567/api");
        assertEquals("Url is invalid, check the format below",
                ((TextView) activity.findViewById(R.id.info)).getText().toString());
        assertNull(new PrefManager(activity).getServerUrl());
        assertEquals(before, Constants.SERVER_URL);
        assertFalse(activity.isFinishing());
    }
}
