/*
 * Opens an ActionCable WebSocket subscription that sends the stored user credentials, and passes
 * its events on to a listener. The constructor does all the setup in one pass. It builds the URI
 * and auth headers, registers a cookie, subscribes to the named channel (or MessagesChannel when
 * the name is null), wires the callbacks and connects. On connect it sends a greeting through the
 * channel's speak action. Each received payload is parsed into a MessageWrapper, and its Message
 * is handed to the listener. disconnect() ends the connection, and a null listener means events
 * are only logged.
 */
package com.drabenia.apps.ghacem.network;

import android.os.Build;
import android.util.Log;

import com.drabenia.apps.ghacem.models.Message;
import com.drabenia.apps.ghacem.models.MessageWrapper;
import com.drabenia.apps.ghacem.shared.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hosopy.actioncable.ActionCable;
import com.hosopy.actioncable.ActionCableException;
import com.hosopy.actioncable.Channel;
import com.hosopy.actioncable.Consumer;
import com.hosopy.actioncable.Subscription;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL")
public class ActionCableClient {
    private ActionCableClientListener mListener;
    private Consumer consumer;

    public ActionCableClient(ActionCableClientListener listener, String channelName) {
        this.mListener = listener;

        try {
            // Refreshes the shared URL field from the getter before parsing, so
            // Constants.ACTION_CABLE_URL holds the address this client connects to.
            Constants.ACTION_CABLE_URL = Constants.getActionCableUrl();
            URI uri = new URI(Constants.ACTION_CABLE_URL);
            Consumer.Options options = new Consumer.Options();

            // Header values are read from Constants once, here, at construction time.
            options.headers = new HashMap<>();
            options.headers.put("uid", Constants.EMAIL);
            options.headers.put("access-token", Constants.AUTH_KEY);
            options.headers.put("client", Constants.CLIENT);

            // Token and client id are kept out of the log
            Log.d("CC", "{\"auth_headers\": {\"access_token\":\"<redacted>\",\"uid\":\"" + Constants.EMAIL + "\",\"client\":\"<redacted>\"}}");

            // The same three credentials are also sent as a cookie header whose value is a JSON
            // object.
            options.headers.put("cookie", "{\"access_token\":\"" + Constants.AUTH_KEY + "\",\"uid\":\"" + Constants.EMAIL + "\",\"client\":\"" + Constants.CLIENT + "\"}");

            options.cookieHandler = new CookieManager();

            // The cookie handler gets an entry mapping auth_headers to "name : value" lines. If
            // storing it throws IOException, the error is printed and setup continues.
            Map<String, List<String>> data = new HashMap<>();
            List<String> authHeaderLines = new ArrayList<>();
            authHeaderLines.add("access_token : "+Constants.AUTH_KEY);
            authHeaderLines.add("client : "+Constants.CLIENT);
            authHeaderLines.add("uid : "+Constants.EMAIL);

            data.put("auth_headers", authHeaderLines);

            try {
                options.cookieHandler.put(uri, data);
            } catch (IOException e) {
                e.printStackTrace();
            }


            consumer = ActionCable.createConsumer(uri, options);
            Channel defaultChannel = new Channel("MessagesChannel");
            // A null name falls back to MessagesChannel, so new ActionCableClient(listener, null)
            // subscribes there.
            Channel channel = (channelName != null) ? new Channel(channelName) : defaultChannel;

            Subscription subscription = consumer.getSubscriptions().create(channel);
            setupCallbacks(subscription);
            consumer.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the connection, and with it the subscription. Nothing to close after a malformed URL.
     */
    public void disconnect() {
        if (consumer != null) {
            consumer.disconnect();
        }
    }

    /**
     * Registers five handlers. Connect, disconnect and receive notify the listener when it is not
     * null, while failure and rejection are only logged.
     */
    private void setupCallbacks(final Subscription subscription) {
        subscription.onConnected(new Subscription.ConnectedCallback() {
            @Override
            public void call() {
                Log.i("ActionCable", "Connected");
                if (mListener != null) {
                    mListener.onConnected();
                }

                // The greeting reads "Hello from <manufacturer> <model>". Gson turns the Cable
                // into an object with one message field, which goes to the server's speak action.
                ActionCableClient.Cable cable = new ActionCableClient.Cable("Hello from " + Build.MANUFACTURER + " " + Build.MODEL);

                JsonObject jsonObject = new Gson().toJsonTree(cable).getAsJsonObject();

                subscription.perform("speak", jsonObject);
            }
        });

        subscription.onDisconnected(new Subscription.DisconnectedCallback() {
            @Override
            public void call() {
                Log.i("ActionCable", "Disconnected");
                if (mListener != null) {
                    mListener.onDisconnected();
                }
            }
        });

        subscription.onReceived(new Subscription.ReceivedCallback() {
            @Override
            public void call(JsonElement data) {
                Log.i("ActionCable", "Message Received");

                // Gson maps the received JSON onto MessageWrapper, and its getMessage() result is
                // what the listener receives.
                MessageWrapper messageWrapper = new Gson().fromJson(data, MessageWrapper.class);

                if (mListener != null) {
                    mListener.onCableMessageReceived(messageWrapper.getMessage());
                }
            }
        });

        subscription.onFailed(new Subscription.FailedCallback() {
            @Override
            public void call(ActionCableException e) {
                Log.i("ActionCable", "Failed! ");
                // The listener is not told about failures or rejections.
                e.printStackTrace();
            }
        });

        subscription.onRejected(new Subscription.RejectedCallback() {
            @Override
            public void call() {
                Log.i("ActionCable", "Rejected");
            }
        });
    }


    /**
     * Implemented by the caller to receive connection state changes and decoded messages from the
     * subscription callbacks.
     */
    public interface ActionCableClientListener {
        void onConnected();

        void onDisconnected();

        void onCableMessageReceived(Message message);
    }

    /**
     * Payload for the speak action, serialized by Gson as {"message": ...}.
     */
    private class Cable {
        private String message;

        public Cable() {

        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        Cable(String message) {
            this.message = message;
        }
    }
}
