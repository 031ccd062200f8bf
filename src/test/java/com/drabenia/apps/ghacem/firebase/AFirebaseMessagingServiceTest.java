/*
 * Tests AFirebaseMessagingService by building RemoteMessages locally, passing them to
 * onMessageReceived, and reading the notifications posted to the NotificationManager. A
 * designation key picks the screen a notification opens; for order requests the id and the total
 * due parsed from the message text go into extras. An action of payment_result is also sent as a
 * local broadcast and opens the payment status screen, and a message with neither key posts
 * nothing. The tests run under RobolectricTestRunner on their own, with no stub server.
 */
package com.drabenia.apps.ghacem.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drabenia.apps.ghacem.dist.checkout.PaymentStatusActivity;
import com.drabenia.apps.ghacem.dist.orders.OrderRequestsActivity;
import com.drabenia.apps.ghacem.main_activity.MainActivity;
import com.drabenia.apps.ghacem.news.NewsListActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The push host (FCM) can't be had: the test hands the service the data messages it would get. */
@RunWith(RobolectricTestRunner.class)
public class AFirebaseMessagingServiceTest {

    /**
     * Takes alternating key and value arguments, so the count must be even. It returns every
     * notification the manager holds after this message is handled.
     */
    private static List<Notification> receive(String... keysAndValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("ghacem@fcm.googleapis.com");
        for (int i = 0; i < keysAndValues.length; i += 2) message.addData(keysAndValues[i], keysAndValues[i + 1]);
        Robolectric.buildService(AFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
        shadowOf(Looper.getMainLooper()).idle(); // local broadcasts are delivered on the main looper
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /**
     * contentIntent is the PendingIntent a tap would fire; the shadow returns the Intent it was
     * built from.
     */
    private static Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void designationsOpenTheirScreens() {
        Intent news = opens(receive("designation", "news", "title", "New depot", "msg", "Opening in Ho").get(0));
        assertEquals(NewsListActivity.class.getName(), news.getComponent().getClassName());

        // The total is parsed from the msg text: "Total Due GHS 150.50" becomes the float extra
        // 150.5, and the id "12" becomes the int extra 12.
        Intent order = opens(receive("designation", "order_request", "id", "12", "msg", "Order 12. Total Due GHS 150.50").get(0));
        assertEquals(OrderRequestsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(12, order.getIntExtra("order_request_id", 0));
        assertEquals(150.5f, order.getFloatExtra("total_due", 0), 0f);

        // A designation with no screen of its own opens MainActivity.
        Intent other = opens(receive("designation", "rewards", "msg", "You won").get(0));
        assertEquals(MainActivity.class.getName(), other.getComponent().getClassName());
    }

    /** A second order request before the first is tapped: its notification opens the second order. */
    @Test
    public void secondOrderRequestOpensItsOwnOrder() {
        // The first notification is left untapped. Android treats PendingIntents that differ only
        // in extras as the same, so this checks that the second carries 13 and 80 rather than 12
        // and 150.5.
        receive("designation", "order_request", "id", "12", "msg", "Order 12. Total Due GHS 150.50");
        Intent order = opens(receive("designation", "order_request", "id", "13", "msg", "Order 13. Total Due GHS 80").get(0));
        assertEquals(13, order.getIntExtra("order_request_id", 0));
        assertEquals(80f, order.getFloatExtra("total_due", 0), 0f);
    }

    @Test
    public void paymentResultIsBroadcastAndOpensThePaymentStatus() {
        // The receiver stores the broadcast in a one-slot array; the main-looper idle in receive
        // delivers it before the asserts run.
        Intent[] received = new Intent[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter("GHACEM_Payment"));
        List<Notification> posted = receive("action", "payment_result", "status", "success", "description", "Payment received", "transaction_id", "TX-778");
        assertEquals("success", received[0].getStringExtra("status"));
        assertEquals("Payment received", received[0].getStringExtra("description"));
        assertEquals("TX-778", received[0].getStringExtra("transaction_id"));
        assertEquals(PaymentStatusActivity.class.getName(), opens(posted.get(0)).getComponent().getClassName());
    }

    @Test
    public void messageWithoutDesignationOrActionPostsNothing() {
        // With neither a designation nor an action, the manager holds no notification at all.
        assertTrue(receive("msg", "hello").isEmpty());
    }

    @Test
    public void newTokenReachesOnNewToken() {
        AFirebaseInstanceIDService service = Robolectric.buildService(AFirebaseInstanceIDService.class).create().get();
        // The service is checked only through the first log line it writes under the
        // AFirebaseIIDService tag.
        service.onNewToken("token-123");
        assertEquals("Refreshed token: token-123", ShadowLog.getLogsForTag("AFirebaseIIDService").get(0).msg);
    }
}
