/*
 * Lets a user pick a start and end date and ask the server for an account statement for that
 * range. Tapping or focusing either date field opens a DatePickerDialog; the chosen date goes into
 * one shared Calendar and is then written into that field. The request button passes both field
 * texts to StatementRequestViewModel. Two LiveData observers drive the screen: the loading flag
 * disables the button and shows a wait message, and the completion flag shows the confirmation.
 */
package com.drabenia.apps.ghacem.dashboard.ui.statement_request;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.drabenia.apps.ghacem.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class StatementRequestFragment extends Fragment {

    /**
     * Obtained in onCreateView from the fragment-scoped provider, so the same instance and its
     * LiveData values survive a configuration change.
     */
    private StatementRequestViewModel statementRequestViewModel;
    /**
     * Both date pickers share this calendar, so each dialog opens on the date last picked in
     * either field, and each pick overwrites it before updateLabel formats it.
     */
    private Calendar myCalendar;

    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public StatementRequestFragment() {
    }

    /**
     * Values go through setArguments so that the framework restores them when it recreates the
     * fragment, which constructor fields would not survive.
     */
    public static StatementRequestFragment newInstance(String param1, String param2) {
        StatementRequestFragment fragment = new StatementRequestFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor, which leaves
        // both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        statementRequestViewModel = ViewModelProviders.of(this).get(StatementRequestViewModel.class);
        View root = inflater.inflate(R.layout.fragment_statement_request, container, false);

        View requestButton = root.findViewById(R.id.btn_request_statement);
        TextView statusText = root.findViewById(R.id.txt_statement_status);
        final EditText fromDateTxt = root.findViewById(R.id.desired_date);
        final EditText toDateTxt = root.findViewById(R.id.to_date);

        // Does nothing unless both fields hold text; the field texts are sent unchanged.
        requestButton.setOnClickListener(view -> {
            if (fromDateTxt.getText().length() != 0 && toDateTxt.getText().length() != 0) {
                statementRequestViewModel.statementRequest(fromDateTxt.getText().toString(), toDateTxt.getText().toString());
            }
        });

        // getViewLifecycleOwner ties this observer to the current view, so a recreated view
        // receives the latest value again. A true status disables the button so a second request
        // can't start while one runs; false re-enables it and clears the status line.
        statementRequestViewModel.getLoadingStatus().observe(getViewLifecycleOwner(), status -> {
            requestButton.setEnabled(!status);
            statusText.setText(status ? "Please wait..." : "");
        });

        // Only a true result writes the message; false leaves the line as the loading observer
        // left it, which is empty once a reply has arrived.
        statementRequestViewModel.getStatementRequestCompleted().observe(getViewLifecycleOwner(), statementRequestComplete -> {
            if (statementRequestComplete)
                statusText.setText("We have sent you an email of your statement for the requested date range");
        });

        myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is stored
                // without adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(fromDateTxt);
            }

        };

        final DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(toDateTxt);
            }

        };

        // In touch mode a tap on an unfocused field only gives it focus, which the focus listener
        // below handles; this click listener covers taps on a field that already has focus.
        fromDateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts on the shared calendar's current date, which is today until a
                // date has been picked.
                new DatePickerDialog(getActivity(), fromDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        fromDateTxt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                new DatePickerDialog(getActivity(), fromDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        toDateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), toDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        toDateTxt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                new DatePickerDialog(getActivity(), toDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        return root;
    }


    /**
     * Formats the shared calendar rather than the picked values, so it must run after the listener
     * has set all three fields. Locale.US keeps ASCII digits on any device; for example, month
     * index 0 and day 5 give text ending in -01-05.
     */
    private void updateLabel(EditText dateView) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateView.setText(sdf.format(myCalendar.getTime()));
    }
}
