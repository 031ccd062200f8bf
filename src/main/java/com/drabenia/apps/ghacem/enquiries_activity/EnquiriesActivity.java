/*
 * Loads the enquiry ticket types and the user's enquiries once the user is authenticated, and
 * sends new enquiries from the text box. onCreate binds the views and builds the one IApiMethods
 * that every request here uses. It registers itself as the OnAuthenticatedListener and runs
 * onAuthenticated itself only when checkLogin returns true. All requests are queued through
 * Retrofit and answered in their callbacks. A sent enquiry clears the box and refetches the list,
 * and any 401 reply is passed to handle401.
 */
package com.drabenia.apps.ghacem.enquiries_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.AuthBaseActivity;
import com.drabenia.apps.ghacem.enquiries_activity.adapters.EnquiriesAdapter;
import com.drabenia.apps.ghacem.models.Enquiry;
import com.drabenia.apps.ghacem.models.ServerResponse;
import com.drabenia.apps.ghacem.models.incoming.TicketType;
import com.drabenia.apps.ghacem.models.outgoing.InfoRequest;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's enquiry tickets (home tile 7). A new enquiry goes to the server with its
 * ticket type and then shows in the list; a ticket opens its chat (ChatActivity).
 */
public class EnquiriesActivity extends AuthBaseActivity implements View.OnClickListener, AuthBaseActivity.OnAuthenticatedListener {
    private RecyclerView recyclerView;
    private TextView statusText;
    private Spinner ticketTypeSpinner;
    private EditText messageTxt;
    /**
     * Set once in onCreate and shared by the ticket-type, enquiry-list and submit requests.
     */
    private IApiMethods iApiMethods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiries);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        statusText = findViewById(R.id.status_txt);
        ticketTypeSpinner = findViewById(R.id.ticket_type);
        messageTxt = findViewById(R.id.enquiry_box);
        findViewById(R.id.send).setOnClickListener(this);

        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        // The listener is registered before checkLogin runs, so it is already in place whatever
        // that check does.
        setOnAuthenticatedListener(this);
        if (checkLogin()) {
            onAuthenticated();
        }
    }

    @Override
    public void onAuthenticated() {
        // Both requests are queued back to back without waiting, so their replies can arrive in
        // either order. Neither one depends on the other.
        getTicketTypes();
        getEnquiries();
    }

    private void getTicketTypes() {
        iApiMethods.getTicketTypes().enqueue(new Callback<List<TicketType>>() {
            @Override
            public void onResponse(Call<List<TicketType>> call, Response<List<TicketType>> response) {
                // Only a 200 fills the spinner. ArrayAdapter shows each TicketType by its
                // toString. Until this reply arrives the spinner has no items, and sendEnquiry
                // then sends type id 0.
                if (response.code() == 200) {
                    ticketTypeSpinner.setAdapter(new ArrayAdapter<>(EnquiriesActivity.this,
                            android.R.layout.simple_spinner_dropdown_item, response.body()));
                }
            }

            @Override
            public void onFailure(Call<List<TicketType>> call, Throwable t) {
            }
        });
    }

    private void getEnquiries() {
        iApiMethods.getEnquiries().enqueue(new Callback<List<Enquiry>>() {
            @Override
            public void onResponse(Call<List<Enquiry>> call, Response<List<Enquiry>> response) {
                // Statuses other than 200 and 401 are ignored, which leaves the list and the
                // status text as they were.
                switch (response.code()) {
                    case 200:
                        List<Enquiry> enquiries = response.body();
                        recyclerView.setAdapter(new EnquiriesAdapter(enquiries));
                        // The empty-list text is set on every 200 but shown only for an empty
                        // list. With 3 enquiries it is hidden; with 0 it is visible. It also
                        // replaces an earlier network error message.
                        statusText.setText(R.string.no_enquiries);
                        statusText.setVisibility(enquiries.isEmpty() ? View.VISIBLE : View.GONE);
                        break;
                    case 401:
                        handle401();
                        break;
                }
            }

            @Override
            public void onFailure(Call<List<Enquiry>> call, Throwable t) {
                // The list keeps any adapter it already had; only the status text changes to the
                // network error.
                statusText.setText(R.string.network_error);
                statusText.setVisibility(View.VISIBLE);
            }
        });
    }

    private void sendEnquiry() {
        String text = messageTxt.getText().toString();
        // As in the chat, only empty text is refused here; the server judges the rest.
        if (text.length() == 0) {
            messageTxt.setError(getString(R.string.error_field_required));
            return;
        }
        // getSelectedItem gives null while the spinner has no items, that is, before the ticket
        // types load. The request then carries type id 0.
        TicketType type = (TicketType) ticketTypeSpinner.getSelectedItem();
        iApiMethods.submitEnquiry(new InfoRequest(type == null ? 0 : type.getId(), text)).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // Both 200 and 201 count as a sent enquiry.
                switch (response.code()) {
                    case 200:
                    case 201:
                        messageTxt.setText("");
                        new SweetAlertDialog(EnquiriesActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setContentText(response.body().getMessage())
                                .show();
                        // The list is refetched, so the new ticket appears with the number and
                        // status the server gave it.
                        getEnquiries();
                        break;
                    case 401:
                        handle401();
                        break;
                    case 422:
                        try {
                            // A 422 reply carries its error JSON in errorBody. It is parsed with
                            // Gson as a ServerResponse, and only the first entry of
                            // errors.full_messages is shown. Reading the body with string() can
                            // throw an IOException, which is only printed.
                            ServerResponse error = new Gson().fromJson(response.errorBody().string(), ServerResponse.class);
                            new SweetAlertDialog(EnquiriesActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setContentText(error.errors.full_messages.get(0))
                                    .show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                // Reached when no HTTP reply came back at all. The typed text stays in the box, so
                // the user can send it again.
                new SweetAlertDialog(EnquiriesActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setContentText(getString(R.string.enquiry_not_sent))
                        .show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This listener is set only on the send button in onCreate; this check routes its clicks
        // to sendEnquiry.
        if (v.getId() == R.id.send) {
            sendEnquiry();
        }
    }
}
