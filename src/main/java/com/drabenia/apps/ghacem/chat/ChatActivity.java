/*
 * Chat screen for one ticket. On creation it loads the ticket's past messages over the REST API
 * and opens a live channel through ActionCableClient. Sent messages go out over the REST API and
 * are added to the list only once the server accepts them. Messages from other users arrive
 * through the channel callback, and both paths scroll to the end and play a short sound. The
 * single ChatAdapter holds the messages, while one MediaPlayer at a time is created and released
 * around the activity's lifecycle and each sound.
 */
package com.drabenia.apps.ghacem.chat;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.chat.adapters.ChatAdapter;
import com.drabenia.apps.ghacem.models.Message;
import com.drabenia.apps.ghacem.models.MessageWrapper;
import com.drabenia.apps.ghacem.models.ServerResponse;
import com.drabenia.apps.ghacem.network.ActionCableClient;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.util.PrefManager;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity implements View.OnClickListener, ActionCableClient.ActionCableClientListener, MediaPlayer.OnCompletionListener {
    private ChatAdapter adapter;
    private IApiMethods iApiMethods;
    private RecyclerView recyclerView;
    private EditText messageTxt;
    private View actionSend;
    /**
     * Stays 0 when the screen is opened without extras, and every message sent then carries ticket
     * id 0.
     */
    private int ticket_id;
    private String ticket_number;
    private int userId;
    private MediaPlayer mMediaPlayer;
    private ActionCableClient cableClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        recyclerView = findViewById(R.id.recycler_view);
        messageTxt = findViewById(R.id.chat_box);
        actionSend = findViewById(R.id.send);
        actionSend.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        PrefManager prefManager = new PrefManager(this);
        // Lets the adapter tell the user's own messages from others, and lets the channel callback
        // skip echoes of messages this user sent.
        userId = prefManager.getUserId();

        ArrayList<Message> messages = new ArrayList<>();

        adapter = new ChatAdapter(messages, userId);
        recyclerView.setAdapter(adapter);
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ticket_id = bundle.getInt("ticket_id", 0);
            ticket_number = bundle.getString("ticket_number", "");
            // History is fetched only when extras are present; otherwise the list starts empty.
            getMessages();
        }

        // onResume runs after onCreate, so this player is released there and replaced.
        mMediaPlayer = MediaPlayer.create(this, R.raw.trick);
        mMediaPlayer.setOnCompletionListener(this);

        subscribeToChannel();
    }

    private void subscribeToChannel() {
        // The client reports back to this activity through the listener callbacks. It is kept so
        // that onDestroy can disconnect it.
        cableClient = new ActionCableClient(this, "MessagesChannel");
    }

    private void sendMessage(String text) {

        // Empty text returns without a request, but text of only spaces is still sent.
        if (text.length() == 0) {
            return;
        }

        final Message message = new Message(text, userId);
        message.setTicket_id(ticket_id);
        // Every message sent from this screen is marked with the type "system".
        message.setMessage_type("system");
        MessageWrapper messageWrapper = new MessageWrapper(message);

        // The box is cleared before the server answers; the typed text goes back into it if the
        // message is not stored.
        messageTxt.setText("");

        iApiMethods.sendMessage(messageWrapper).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // Only a 200 or 201 adds the message locally. A 401 drops it, other statuses and a
                // network failure put the text back and tell the user.
                switch (response.code()) {
                    case 200:
                    case 201:
                        adapter.addMessage(message);
                        messageTxt.setText("");
                        // The last index is count minus one, so the list scrolls to the message
                        // just added.
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        playSound();
                        break;

                    case 401:
                        break;

                    default:
                        // The text parameter still holds what was sent, so the user gets the same
                        // message back to retry.
                        messageTxt.setText(text);
                        Snackbar.make(findViewById(R.id.send), "Message not sent", Snackbar.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                messageTxt.setText(text);
                Snackbar.make(findViewById(R.id.send), "Message not sent", Snackbar.LENGTH_LONG).show();
            }
        });

    }

    private void getMessages() {
        // Only a 200 fills the list; any other status or a failure leaves it as it was.
        iApiMethods.getMessages(ticket_id).enqueue(new Callback<List<Message>>() {
            @Override
            public void onResponse(Call<List<Message>> call, Response<List<Message>> response) {
                switch (response.code()) {
                    case 200:
                        List<Message> messages = response.body();
                        // Replaces the adapter's whole list with the server's, rather than
                        // appending to it.
                        adapter.setMessages(messages);
                        break;
                }

            }

            @Override
            public void onFailure(Call<List<Message>> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send) {
            sendMessage(messageTxt.getText().toString());

            // The keyboard is hidden through the focused view's window token, so nothing is done
            // when no view has focus.
            View focusedView = getCurrentFocus();
            if (focusedView != null) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onCableMessageReceived(final Message message) {
        // The user's own messages are skipped because sendMessage already adds them when the
        // server accepts them. The others are posted to the UI thread, since the adapter and views
        // must be changed there.
        if (message.getUser_id() != userId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.addMessage(message);
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    playSound();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        // Releasing the player on pause keeps it from being held while the screen is not in front.
        stop();
        super.onPause();
    }

    @Override
    protected void onResume() {

        // The replacement player has no completion listener, but every sound goes through
        // playSound, which builds its own player.
        stop();
        mMediaPlayer = MediaPlayer.create(this, R.raw.trick);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // cableClient is set in onCreate, so it exists by the time the activity is destroyed.
        cableClient.disconnect();
        super.onDestroy();
    }

    /**
     * Setting the field to null after release makes repeated calls do nothing and stops a released
     * player from being reused.
     */
    private void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void playSound() {
        // Each sound gets a fresh player, so a sound still playing is cut off by the next one.
        stop();
        mMediaPlayer = MediaPlayer.create(this, R.raw.trick);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.start();
    }

    @Override
    public void onConnected() {
        Snackbar.make(findViewById(R.id.send), "Connected to Chat", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onDisconnected() {
        Snackbar.make(findViewById(R.id.send), "Disconnected from Chat", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }
}
