package com.drabenia.apps.ghacem;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.auth.LoginActivity;
import com.drabenia.apps.ghacem.shared.Constants;
import com.drabenia.apps.ghacem.util.PrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Base of the tests that drive screens against stubs/server: a fresh server (its seed data) for
 * each test, with the server-URL setting pointed at it and no one signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        new PrefManager(RuntimeEnvironment.getApplication()).saveServerUrl(server.url());
        Constants.SERVER_URL = server.url();
        Constants.AUTH_KEY = Constants.CLIENT = Constants.EMAIL = Constants.EXPIRY = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where the server's replies arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean done = condition.getAsBoolean();
        for (int i = 0; i < 500 && !done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            done = condition.getAsBoolean();
        }
        assertTrue("timed out", done);
    }

    /** Runs the main looper for a while, for a reply that changes nothing the test can wait for. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until a reply from the server is in on the main looper, without handling it. */
    protected static void awaitReply() throws InterruptedException {
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
    }

    /** Opens LoginActivity with the intent and signs in. */
    protected static Activity signIn(Intent intent, String email, String password) {
        Activity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(activity, R.id.email, email);
        type(activity, R.id.password, password);
        activity.findViewById(R.id.sign_in_btn).performClick();
        return activity;
    }

    /** The row's view, laid out as on a phone screen. */
    protected static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    protected static int rows(Activity activity) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
