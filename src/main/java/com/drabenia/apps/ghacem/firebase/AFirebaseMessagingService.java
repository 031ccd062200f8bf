/*
 * Turns incoming Firebase data messages into system notifications and, for payment messages, also
 * into an in-app broadcast. onMessageReceived reads the data keys designation, msg, title, id and
 * action. designation picks the screen a tap opens. An action containing "payment" builds a
 * PaymentResponse, broadcasts it locally as "GHACEM_Payment" and attaches it to a notification
 * that opens PaymentStatusActivity. All of these go through the three-argument sendNotification
 * under id 1, so each new notification replaces the previous one.
 */
package com.drabenia.apps.ghacem.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.calculators.CalculatorsActivity;
import com.drabenia.apps.ghacem.dist.checkout.PaymentResponse;
import com.drabenia.apps.ghacem.dist.checkout.PaymentStatusActivity;
import com.drabenia.apps.ghacem.dist.orders.OrderRequestsActivity;
import com.drabenia.apps.ghacem.main_activity.MainActivity;
import com.drabenia.apps.ghacem.news.NewsListActivity;
import com.drabenia.apps.ghacem.rewards.RewardsActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import javax.annotation.Nullable;

public class AFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "GCFirebaseMsgService";
    /**
     * REWARDS_TYPE and CALC_TYPE are compared only in the two-argument sendNotification; the
     * switch in onMessageReceived matches only news and order_request, so there a "rewards" or
     * "calc" designation opens MainActivity.
     */
    private static final String REWARDS_TYPE = "rewards";
    private static final String NEWS_TYPE = "news";
    private static final String CALC_TYPE = "calc";
    private static final String ORDER_REQUEST_TYPE = "order_request";
    private LocalBroadcastManager broadcaster;

    @Override
    public void onCreate() {
        // Set before any message is handled; the payment branch uses it to reach receivers in this
        // app's process.
        broadcaster = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            String designation = remoteMessage.getData().get("designation");
            String textBody = remoteMessage.getData().get("msg");
            String title = remoteMessage.getData().get("title");
            String id = remoteMessage.getData().get("id");

            if (textBody == null) {
                // A missing msg falls back to the app name, so the notification text and the total
                // parsing below never see null.
                textBody = getString(R.string.app_name);
            }

            // Without a designation no screen notification is posted, but the payment branch below
            // can still post one.
            if (designation != null) {
                switch (designation) {
                    case NEWS_TYPE:
                        Intent intent = new Intent(this, NewsListActivity.class);
                        sendNotification(title, textBody, intent);
                        break;
                    case ORDER_REQUEST_TYPE:
                        // Integer.valueOf expects id to be a decimal integer string.
                        if (id != null) {
                            intent = new Intent(this, OrderRequestsActivity.class);
                            intent.putExtra("order_request_id", Integer.valueOf(id));
                            float total_due = 0;
                            // The total is the text after the marker. For example, "Order 12
                            // accepted. Total Due GHS 150.50" splits into two parts and gives
                            // 150.5; a missing marker or a tail that is not a number leaves it at
                            // 0.
                            String[] parts = textBody.split("Total Due GHS ");
                            if (parts.length > 1) {
                                try {
                                    total_due = Float.valueOf(parts[1]);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            // Always added as a float, and it is 0 when no total could be read.
                            intent.putExtra("total_due", total_due);
                        } else {
                            // Without an id the order screen opens with no extras.
                            intent = new Intent(this, OrderRequestsActivity.class);
                        }
                        sendNotification(title, textBody, intent);
                        break;
                    default:
                        intent = new Intent(this, MainActivity.class);
                        sendNotification(title, textBody, intent);
                        break;
                }
            }

            String action = remoteMessage.getData().get("action");

            // contains matches "payment" anywhere in the action; for example, "card_payment" also
            // matches.
            if (action != null && action.contains("payment")) {
                Intent status = new Intent("GHACEM_Payment");
                // you can also add other data here
                String description = remoteMessage.getData().get("description");
                // This falls back to the raw msg value, which can still be null here, unlike
                // textBody, which was given a default.
                if (description == null)
                    description = remoteMessage.getData().get("msg");

                status.putExtra("status", remoteMessage.getData().get("status"));
                status.putExtra("description", description);
                status.putExtra("transaction_id", remoteMessage.getData().get("transaction_id"));
                // The same three values travel both as separate string extras and inside this
                // object, so a receiver can read either form.
                PaymentResponse paymentResponse = new PaymentResponse();
                paymentResponse.status = remoteMessage.getData().get("status");
                paymentResponse.description = description;
                paymentResponse.transaction_id = remoteMessage.getData().get("transaction_id");
                status.putExtra("payment_response", paymentResponse);
                // Broadcast before the notification is posted, so a screen that is listening can
                // react whether or not the user taps.
                broadcaster.sendBroadcast(status);

                Intent intent = new Intent(this, PaymentStatusActivity.class);
                intent.putExtra("payment_response", paymentResponse);
                // Uses the same notification id as the designation branch, so for a message that
                // has both, this notification replaces the one posted above.
                sendNotification(title, textBody, intent);
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(String textBody, String notificationType) {
        // Picks the tap target by type and falls back to MainActivity for null or unknown types.
        // This variant posts under id 0, with the app name as its title and no channel id.
        Intent intent = new Intent(this, MainActivity.class);
        if (notificationType != null) {
            if (notificationType.equals(NEWS_TYPE)) {
                intent = new Intent(this, NewsListActivity.class);
            } else if (notificationType.equals(REWARDS_TYPE)) {
                intent = new Intent(this, RewardsActivity.class);
            } else if (notificationType.equals(CALC_TYPE)) {
                intent = new Intent(this, CalculatorsActivity.class);
            }
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the tap fire only once; request code 0 is also used by the other
        // variant.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(textBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Fills in defaults for a missing title or intent, then posts the notification on the
     * "ghacem-general" channel.
     */
    private void sendNotification(@Nullable String title, String textBody, Intent intent) {
        if (intent == null)
            intent = new Intent(this, MainActivity.class);
        if (title == null)
            title = getString(R.string.app_name);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT: a tap intent still pending for the same screen takes this message's
        // extras, as the notification it belongs to is replaced below.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = "ghacem-general";
        // Channels exist from API 26 on; creating a channel that already exists with the same
        // values does nothing, so this runs on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "Ghacem.General";
            // IMPORTANCE_HIGH lets these notifications make a sound and appear as heads-up alerts
            // on devices that allow it.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            // adds the channel
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(title)
                .setContentText(textBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // The fixed id makes each call replace whatever notification is showing under id 1 instead
        // of adding another.
        notificationManager.notify(1, notificationBuilder.build());
    }
}
