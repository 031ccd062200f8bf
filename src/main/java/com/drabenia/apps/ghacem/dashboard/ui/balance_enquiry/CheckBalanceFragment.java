/*
 * Shows the account balance as of a date chosen from a date dialog or from four presets: six,
 * three or one month ago, or today. Each choice formats the date as dd-MM-yyyy, updates the
 * "Balance as at" label and calls CheckBalanceViewModel.getAccountBalance. LiveData observers then
 * disable the request button while loading and show the result in green or red, or an error line
 * when the result is null. One Calendar is shared by the dialog and the presets, so the dialog
 * opens on whichever date was set last. When the view is created it clicks the "this month"
 * preset, so a request for today's balance goes out at once.
 */
package com.drabenia.apps.ghacem.dashboard.ui.balance_enquiry;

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
import com.drabenia.apps.ghacem.network.BalanceEnquiryResponse;
import com.drabenia.apps.ghacem.util.NumberFormatter;
import com.drabenia.apps.ghacem.util.PrefManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class CheckBalanceFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private CheckBalanceViewModel checkBalanceViewModel;
    private EditText desiredDateTxt;
    /**
     * Shared by the date dialog and all four preset listeners; each preset resets it to now before
     * shifting it.
     */
    private Calendar myCalendar;

    public CheckBalanceFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CheckBalanceFragment.
     */
    public static CheckBalanceFragment newInstance(String param1, String param2) {
        CheckBalanceFragment fragment = new CheckBalanceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    private TextView txt_6m, txt_3m, txt_1m, txt_this_month;
    /**
     * Locale.US keeps the day, month and year digits in ASCII whatever the device locale, so the
     * request string is always like 05-03-2020.
     */
    private SimpleDateFormat sdf;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Scoped to this fragment, so the ViewModel and its LiveData outlive a view rebuild and
        // are simply observed again.
        checkBalanceViewModel = ViewModelProviders.of(this).get(CheckBalanceViewModel.class);
        View rootView = inflater.inflate(R.layout.fragment_check_balance, container, false);
        checkBalanceViewModel.setAccount(new PrefManager(getActivity()).getAccountInfo());
        final View requestButton = rootView.findViewById(R.id.btn_request_bal);
        final TextView statusTxt = rootView.findViewById(R.id.txt_check_bal_status);
        final TextView statusMsg = rootView.findViewById(R.id.status_msg);
        this.txt_6m = rootView.findViewById(R.id.txt_6m);
        this.txt_3m = rootView.findViewById(R.id.txt_3m);
        this.txt_1m = rootView.findViewById(R.id.txt_1m);
        this.txt_this_month = rootView.findViewById(R.id.txt_this_month);
        final TextView txt_bal_as_at = rootView.findViewById(R.id.txt_bal_as_at);
        desiredDateTxt = rootView.findViewById(R.id.desired_date);
        sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        requestButton.setOnClickListener(view -> {
            // Sends only what is in the date field. Presets never write to that field, so after a
            // preset tap the button resends the last date picked in the dialog, or nothing if none
            // was picked.
            if (desiredDateTxt.getText().length() == 0) return;
            checkBalanceViewModel.getAccountBalance(desiredDateTxt.getText().toString());
        });
        // Tied to the view lifecycle so observers are removed when the view is destroyed and not
        // stacked again when it is recreated.
        checkBalanceViewModel.getLoadingStatus().observe(getViewLifecycleOwner(), isLoading -> {
            requestButton.setEnabled(!isLoading);
            // statusTxt holds both the wait text and the error text. The view model clears loading
            // before it posts a null result, so the error line written below is not wiped.
            statusTxt.setText(isLoading ? "Please wait..." : "");
        });
        checkBalanceViewModel.getBalanceRequestCompleted().observe(getViewLifecycleOwner(), balanceRequestCompleted -> balanceRequestCompleted.booleanValue());
        checkBalanceViewModel.getBalanceEnquiryResponse().observe(getViewLifecycleOwner(), balance -> {
            if (balance != null) {
                // Zero counts as non-negative and shows green. A balance of -150.5 shows in red.
                if (balance.balance>=0.0){
                    statusMsg.setTextColor(getActivity().getResources().getColor(R.color.colorGreen700));
                }else{
                    statusMsg.setTextColor(getActivity().getResources().getColor(R.color.colorRed700));
                }
                // Builds "GHS " followed by the amount as formatted by NumberFormatter.
                statusMsg.setText("GHS ");
                statusMsg.append(NumberFormatter.priceToString(balance.balance));
            } else {
                // A null result arrives on any non-200 response or a network failure.
                statusMsg.setText("");
                statusTxt.setText("Sorry, we could not retrieve your balance at the specified date.");
            }
        });
        myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so the value is stored
                // unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Writes the picked date into the field, which is what requestBalance() and the
                // request button read.
                updateDateEditText();
                txt_bal_as_at.setText("Balance as at: ");
                txt_bal_as_at.append(sdf.format(myCalendar.getTime()));
                // Reads back the date just written to the field, so the request matches the label.
                requestBalance();

            }

        };
        txt_6m.setOnClickListener(view -> {
            // Starting from now each time stops repeated taps from adding up. Calendar clamps the
            // day, so 31 August minus six months gives the last day of February.
            myCalendar.setTime(new Date());
            myCalendar.add(Calendar.MONTH, -6);
            Date endDate = myCalendar.getTime();
            String selectedDate = sdf.format(endDate);
            txt_bal_as_at.setText("Balance as at: ");
            txt_bal_as_at.append(selectedDate);
            // Clears all four highlights before marking the tapped preset, so only one stays
            // highlighted.
            resetSelection();
            txt_6m.setBackground(getActivity().getResources().getDrawable(R.drawable.box_primary));
            requestBalance(selectedDate);
        });
        txt_3m.setOnClickListener(view -> {
            myCalendar.setTime(new Date());
            myCalendar.add(Calendar.MONTH, -3);
            Date endDate = myCalendar.getTime();
            String selectedDate = sdf.format(endDate);
            txt_bal_as_at.setText("Balance as at: ");
            txt_bal_as_at.append(selectedDate);
            resetSelection();
            txt_3m.setBackground(getActivity().getResources().getDrawable(R.drawable.box_primary));
            requestBalance(selectedDate);
        });
        txt_1m.setOnClickListener(view -> {
            myCalendar.setTime(new Date());
            myCalendar.add(Calendar.MONTH, -1);
            Date endDate = myCalendar.getTime();
            String selectedDate = sdf.format(endDate);
            txt_bal_as_at.setText("Balance as at: ");
            txt_bal_as_at.append(selectedDate);
            resetSelection();
            txt_1m.setBackground(getActivity().getResources().getDrawable(R.drawable.box_primary));
            requestBalance(selectedDate);
        });
        txt_this_month.setOnClickListener(view -> {
            // This preset uses today's date, not the first day of the month.
            myCalendar.setTime(new Date());
            Date endDate = myCalendar.getTime();
            String selectedDate = sdf.format(endDate);
            txt_bal_as_at.setText("Balance as at: ");
            txt_bal_as_at.append(selectedDate);
            resetSelection();
            txt_this_month.setBackground(getActivity().getResources().getDrawable(R.drawable.box_primary));
            requestBalance(selectedDate);
        });
        desiredDateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the Calendar's current value, which may have been set last
                // by a preset.
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // The first tap on an unfocused field gives it focus instead of a click, so this listener
        // opens the dialog for that tap.
        desiredDateTxt.setOnFocusChangeListener((view, b) -> {
            if (b)
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        });

        // performClick runs the listener synchronously, so the first request starts before the
        // view is returned.
        txt_this_month.performClick();
        return rootView;
    }

    private void resetSelection() {
        // Puts the plain box background back on all four presets.
        txt_6m.setBackground(getActivity().getResources().getDrawable(R.drawable.box));
        txt_3m.setBackground(getActivity().getResources().getDrawable(R.drawable.box));
        txt_1m.setBackground(getActivity().getResources().getDrawable(R.drawable.box));
        txt_this_month.setBackground(getActivity().getResources().getDrawable(R.drawable.box));
    }

    private void requestBalance() {
        // Does nothing when the field is empty.
        if (desiredDateTxt.getText().length() == 0) return;
        checkBalanceViewModel.getAccountBalance(desiredDateTxt.getText().toString());
    }

    private void requestBalance(String selectedDate) {
        // Preset listeners always pass a formatted string; a null date sends nothing.
        if (selectedDate == null) return;
        checkBalanceViewModel.getAccountBalance(selectedDate);
    }

    private void updateDateEditText() {
        desiredDateTxt.setText(sdf.format(myCalendar.getTime()));
    }


}
