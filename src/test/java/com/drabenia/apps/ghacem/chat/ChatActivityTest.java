/*
 * Exercises the chat screen for one enquiry ticket against the stub server from ServerTest. It
 * covers loading the history, sending and storing a message, sends that are empty, blank,
 * unauthorised or failed, releasing the sound player, and receiving replies pushed over the
 * ActionCable connection, or no longer receiving them once the chat is closed. Every test starts
 * from ticketIntent, which goes through the enquiries list so the chat gets the intent the app
 * itself builds. Counts and the last row's text are read straight from the chat's RecyclerView,
 * and the tests wait on them because the network calls finish asynchronously.
 */
package com.drabenia.apps.ghacem.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.ServerTest;
import com.drabenia.apps.ghacem.enquiries_activity.EnquiriesActivityTest;
import com.drabenia.apps.ghacem.shared.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import stubserver.EnquiriesApi;

public class ChatActivityTest extends ServerTest {

    @Before
    public void soundPlays() {
        // ShadowMediaPlayer needs media info for a data source; this provider gives every source a
        // 150 ms length and no preparation delay so the chat's sound player can be set up under
        // the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
    }

    /** Signs in, opens the enquiries and taps the customer's ticket, TCK-00001. */
    private Intent ticketIntent() throws Exception {
        Activity enquiries = EnquiriesActivityTest.openEnquiries();
        // The signed-in customer has exactly one ticket row, and that row is the one tapped.
        waitFor(() -> rows(enquiries) == 1);
        EnquiriesActivityTest.row(enquiries, 0).performClick();
        Intent intent = shadowOf(enquiries).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static int count(Activity chat) {
        return ((RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private static String last(Activity chat) {
        return ((TextView) EnquiriesActivityTest.row(chat, count(chat) - 1).findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void historyLoadsAndASentMessageIsStored() throws Exception {
        Intent intent = ticketIntent();
        Activity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Two history messages load, and the last of them is the staff answer.
        waitFor(() -> count(chat) == 2);
        assertEquals("For slabs we recommend 42.5R. How large is the slab?", last(chat));

        type(chat, R.id.chat_box, "About 6 m by 4 m.");
        chat.findViewById(R.id.send).performClick();
        waitFor(() -> count(chat) == 3);
        assertEquals("About 6 m by 4 m.", last(chat));

        // Reopening with the same intent shows the sent message again, so it was stored on the
        // server and not only added to the list.
        Activity reopened = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        waitFor(() -> count(reopened) == 3);
        assertEquals("About 6 m by 4 m.", last(reopened));
    }

    @Test
    public void emptyTextAndARefusedSessionAddNothing() throws Exception {
        Activity chat = Robolectric.buildActivity(ChatActivity.class, ticketIntent()).setup().get();
        waitFor(() -> count(chat) == 2);
        // This first send has an empty box and must add nothing.
        chat.findViewById(R.id.send).performClick();
        // Replacing the stored key makes the server refuse the session on the next send; the count
        // is checked after settling so that a late addition would be caught.
        Constants.AUTH_KEY = "expired";
        type(chat, R.id.chat_box, "Are you there?");
        chat.findViewById(R.id.send).performClick();
        settle();
        assertEquals(2, count(chat));
    }

    /** A blank message (refused, 422) and a send that fails are not listed; the text goes back in the box. */
    @Test
    public void refusedOrFailedSendKeepsTheText() throws Exception {
        Activity chat = Robolectric.buildActivity(ChatActivity.class, ticketIntent()).setup().get();
        waitFor(() -> count(chat) == 2);
        TextView box = chat.findViewById(R.id.chat_box);
        box.setText("   ");
        chat.findViewById(R.id.send).performClick();
        // The wait ends once the refused text is back in the box, and the list must still hold two
        // messages.
        waitFor(() -> box.length() > 0);
        assertEquals(2, count(chat));

        // With the server stopped, the next send fails outright rather than being refused.
        server.stop();
        box.setText("Are you there?");
        chat.findViewById(R.id.send).performClick();
        waitFor(() -> box.length() > 0);
        assertEquals("Are you there?", box.getText().toString());
        assertEquals(2, count(chat));
    }

    /** The sound's player made at creation is released when resuming replaces it, and that one on pause. */
    @Test
    public void soundPlayerIsReleasedWhenReplacedAndOnPause() throws Exception {
        // Only create runs here, so the player read next is the one made at creation; the field is
        // read by its private name, so renaming it breaks this test.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, ticketIntent()).create();
        MediaPlayer created = ReflectionHelpers.getField(controller.get(), "mMediaPlayer");
        controller.start().resume();
        MediaPlayer resumed = ReflectionHelpers.getField(controller.get(), "mMediaPlayer");
        assertNotSame(created, resumed);
        // END is the shadow's state after release, so the first player was released when resume
        // made the second.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created).getState());
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(resumed).getState());
    }

    /** A closed chat disconnects from the cable: a later reply does not reach it. */
    @Test
    public void closedChatLeavesTheCable() throws Exception {
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, ticketIntent()).setup();
        Activity chat = controller.get();
        waitFor(() -> count(chat) == 2);
        // The snackbar appears once the cable subscription is confirmed, so the close below starts
        // from a live subscription.
        waitFor(() -> chat.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        controller.pause().stop().destroy();
        // The log line under the ActionCable tag shows the socket has closed before the server
        // sends its reply.
        waitFor(() -> ShadowLog.getLogsForTag("ActionCable").stream().anyMatch(log -> log.msg.equals("Disconnected")));
        EnquiriesApi.reply(server, 1, "A 6 m by 4 m slab takes about 55 bags.");
        settle();
        // The reply is broadcast after the disconnect, and the list stays at two.
        assertEquals(2, count(chat));
    }

    @Test
    public void replyBroadcastOnTheCableArrivesInTheOpenChat() throws Exception {
        Activity chat = Robolectric.buildActivity(ChatActivity.class, ticketIntent()).setup().get();
        waitFor(() -> count(chat) == 2);
        // the subscription is confirmed when the screen says so
        waitFor(() -> chat.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Connected to Chat",
                ((TextView) chat.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        // The reply is made on the server side, so it reaches the open chat through the cable
        // broadcast and not through a reload.
        EnquiriesApi.reply(server, 1, "A 6 m by 4 m slab takes about 55 bags.");
        waitFor(() -> count(chat) == 3);
        assertEquals("A 6 m by 4 m slab takes about 55 bags.", last(chat));
    }
}
