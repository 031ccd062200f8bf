/*
 * Tests the enquiries screen against the stub server as a signed-in customer. The existing ticket
 * list and four ticket types load, and a new enquiry is sent and appended with its ticket code,
 * type, message and open status. An empty message is stopped on the device while a blank one is
 * refused by the server with its own reason. An unreachable server is reported in a status text,
 * and without a sign-in a login prompt appears and no list is filled.
 */
package com.drabenia.apps.ghacem.enquiries_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class EnquiriesActivityTest extends ServerTest {

    /** Signs in as the seed's customer and opens the enquiries screen (home tile 7). */
    public static Activity openEnquiries() throws Exception {
        // signIn returns the login activity; waiting until it is finishing means the sign-in has
        // completed before the enquiries screen is built.
        waitFor(signIn(new Intent(), "ama@example.com", "cement2024")::isFinishing);
        return Robolectric.buildActivity(EnquiriesActivity.class).setup().get();
    }

    @Test
    public void newEnquiryIsSentAndListed() throws Exception {
        Activity activity = openEnquiries();
        Spinner types = activity.findViewById(R.id.ticket_type);
        // The ticket list and the spinner of types both load from the server, so both are awaited
        // before a type is selected.
        waitFor(() -> rows(activity) == 1 && types.getCount() == 4);
        assertEquals("TCK-00001 · Product enquiry", text(row(activity, 0), R.id.title));

        // Spinner position 1 is the Complaint type, as the added row's title shows.
        types.setSelection(1);
        type(activity, R.id.enquiry_box, "A bag from my last order was torn.");
        activity.findViewById(R.id.send).performClick();
        waitFor(() -> rows(activity) == 2);
        assertEquals("Your enquiry has been received: ticket TCK-00003",
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        View added = row(activity, 1);
        assertEquals("TCK-00003 · Complaint", text(added, R.id.title));
        assertEquals("A bag from my last order was torn.", text(added, R.id.message));
        assertEquals("open", text(added, R.id.status));
        // After a successful send the message box is emptied.
        assertEquals("", ((EditText) activity.findViewById(R.id.enquiry_box)).getText().toString());
    }

    @Test
    public void emptyMessageIsRefusedAndABlankOneGetsTheServersReason() throws Exception {
        Activity activity = openEnquiries();
        waitFor(() -> rows(activity) == 1 && ((Spinner) activity.findViewById(R.id.ticket_type)).getCount() == 4);
        EditText message = activity.findViewById(R.id.enquiry_box);

        // An empty box is caught locally: the field gets an error, and even after settling no
        // dialog is shown.
        activity.findViewById(R.id.send).performClick();
        assertNotNull(message.getError());
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        // Three spaces pass the local check, so the request is sent and the server's refusal text
        // is shown, with no row added.
        type(activity, R.id.enquiry_box, "   ");
        activity.findViewById(R.id.send).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Message can't be blank", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        assertEquals(1, rows(activity));
    }

    @Test
    public void unreachableServerIsSaid() throws Exception {
        waitFor(signIn(new Intent(), "ama@example.com", "cement2024")::isFinishing);
        // Stopped after the sign-in but before the screen opens, so only the enquiries load fails.
        server.stop();
        Activity activity = Robolectric.buildActivity(EnquiriesActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.status_txt);
        waitFor(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("The server could not be reached", status.getText().toString());
    }

    @Test
    public void withoutASignInTheLoginPromptShows() throws Exception {
        Activity activity = Robolectric.buildActivity(EnquiriesActivity.class).setup().get();
        settle();
        assertEquals("Login required to use this feature",
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        // rows is expected to report -1 here, the same value GalleryTest expects for the photos
        // before a sign-in.
        assertEquals(-1, rows(activity));
    }
}
