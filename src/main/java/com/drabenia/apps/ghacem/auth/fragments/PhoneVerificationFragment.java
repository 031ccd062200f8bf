package com.drabenia.apps.ghacem.auth.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.drabenia.apps.ghacem.R;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.CountryPickerListener;

import java.util.Observable;
import java.util.Observer;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link PhoneVerificationFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link PhoneVerificationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PhoneVerificationFragment extends Fragment implements View.OnClickListener,Observer{
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;

    /**
     * Both come from the arguments and may be null. A null phone skips the prefill.
     */
    private String mPhoneNumber;
    private String mCountryCode;

    //the return inputFields to the main form
    private EditText phoneTxt,countryCodeTxt;
    private Button verifyPhoneBtn,chooseCountryBtn;

    public PhoneVerificationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param phoneNumber the phone number to prefill.
     * @param countryCode the dial code to prefill.
     * @return A new instance of fragment PhoneVerificationFragment.
     */
    public static PhoneVerificationFragment newInstance(String phoneNumber, String countryCode) {
        PhoneVerificationFragment fragment = new PhoneVerificationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, phoneNumber);
        args.putString(ARG_PARAM2, countryCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPhoneNumber = getArguments().getString(ARG_PARAM1);
            mCountryCode = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_phone_verification, container, false);

        //setup the ui
        setUpUI(root);

        return root;
    }

    /**
     * Prefill strips a leading +233 and then one leading 0. Both "+233241234567" and "0241234567"
     * become "241234567".
     */
    void setUpUI(View root) {
        phoneTxt = (EditText) root.findViewById(R.id.phone);
        countryCodeTxt = (EditText) root.findViewById(R.id.country_code);
        verifyPhoneBtn = (Button) root.findViewById(R.id.verify_btn);
        chooseCountryBtn = (Button) root.findViewById(R.id.btn_change_country);

        chooseCountryBtn.setOnClickListener(this);
        verifyPhoneBtn.setOnClickListener(this);

        //auto fill the phone number inputFields with the phone number
        if (mPhoneNumber != null) {
            String phNumber = mPhoneNumber;

            //remove the country code if exists
            if (phNumber.startsWith("+233")) {
                // replaceFirst takes a regex, so the '+' must be escaped.
                phNumber = phNumber.replaceFirst("\\+233","");
            }

            if (phNumber.startsWith("0"))
                phNumber = phNumber.replaceFirst("0","");

            phoneTxt.setText(phNumber);
        }

        countryCodeTxt.setText(mCountryCode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {

            case R.id.btn_change_country:

                //show the country chooser
                final CountryPicker picker = CountryPicker.newInstance("Select Country");  // dialog title
                picker.setListener(new CountryPickerListener() {
                    @Override
                    public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                        // Only changes this field. The static MainRegistrationFragment.countryCode
                        // is left as it was.
                        countryCodeTxt.setText(dialCode);
                        picker.dismiss();
                    }
                });
                picker.show(getActivity().getSupportFragmentManager(), "SELECT COUNTRY");
                break;

            case R.id.verify_btn:

                //get the phone number and country code and send to server for verification
                if (mListener != null) {
                    //send the data here
                    String number = phoneTxt.getText().toString();
                    // Normalises the input: strip +233, strip one leading 0, remove spaces,
                    // prepend the dial code, drop the leading '+'. "024 123 4567" with "+233"
                    // becomes "233241234567". The 0 is stripped before spaces are removed, so with
                    // a leading space it stays.
                    if (number.startsWith("+233")) {
                        number = number.replaceFirst("\\+233","");
                    }

                    if (number.startsWith("0"))
                        number = number.replaceFirst("0","");

                    //remove whitespaces
                    number = number.replace(" ","");

                    String fullNumber = countryCodeTxt.getText().toString() + number;

                    //remove the first + sign
                    if (fullNumber.startsWith("+"))
                        fullNumber = fullNumber.replaceFirst("\\+","");

                    // The listener receives the country code followed by the number, with no '+'.
                    mListener.onSendVerificationCodeBtnClicked(fullNumber);
                }
                break;
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        void onSendVerificationCodeBtnClicked(String phoneNumber);
    }

    /**
     * Applies the same prefix stripping as the prefill but keeps spaces. arg must be non-null and
     * the view must already be created, because phoneTxt is used directly.
     */
    @Override
    public void update(Observable o, Object arg) {

        String number = arg.toString();
        if (number.startsWith("+233")) {
            number = number.replaceFirst("\\+233","");
        }

        if (number.startsWith("0"))
            number = number.replaceFirst("0","");

        phoneTxt.setText(number);
    }

}
