package com.drabenia.apps.ghacem.auth.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.models.User;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.CountryPickerListener;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MainRegistrationFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link MainRegistrationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MainRegistrationFragment extends Fragment implements View.OnClickListener{
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;

    //the input inputFields being used
    private EditText nameTxt,emailTxt,phoneTxt,passwordTxt,passwordConfirmTxt,countryCodeTxt;

    //the countrycode used for this registration
    public static String countryCode = "+233";

    private Button proceedBtn;

    public MainRegistrationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MainRegistrationFragment.
     */
    public static MainRegistrationFragment newInstance(String param1, String param2) {
        MainRegistrationFragment fragment = new MainRegistrationFragment();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_main_registration, container, false);

        //setup the UI
        setUpUI(root);

        return root;
    }

    private void setUpUI(View root) {
        nameTxt = (EditText) root.findViewById(R.id.name);
        emailTxt = (EditText) root.findViewById(R.id.email);
        phoneTxt = (EditText) root.findViewById(R.id.phone);
        passwordTxt = (EditText) root.findViewById(R.id.password);
        passwordConfirmTxt = (EditText) root.findViewById(R.id.confirm_password);
        countryCodeTxt = (EditText) root.findViewById(R.id.country_code_txt);
        proceedBtn = (Button) root.findViewById(R.id.proceed_btn);

        proceedBtn.setOnClickListener(this);
        countryCodeTxt.setOnClickListener(this);

        // countryCode is static, so a code picked earlier in the process is shown again when the
        // view is recreated. It starts as +233.
        countryCodeTxt.setText(countryCode);
    }

    /**
     * Copies raw field text without trimming. The phone is sent as typed, and the dial code
     * travels separately to onProceedBtnClick.
     */
    private User prepareUserData() {

        User user = new User();

        user.setName(nameTxt.getText().toString());
        user.setEmail(emailTxt.getText().toString());
        user.setPassword(passwordTxt.getText().toString());
        user.setPassword_confirmation(passwordConfirmTxt.getText().toString());
        user.setPhone(phoneTxt.getText().toString());

        return user;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching fails immediately.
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

            case R.id.proceed_btn:

                // mListener is null after onDetach, so clicks in that window are ignored.
                if (mListener != null) {

                    //validate user data before passing to the next form
                    if (!validateData())
                        return;

                    // Reached only when every field passed validateData.
                    mListener.onProceedBtnClick(prepareUserData(),countryCode);

                }

                break;

            case R.id.country_code_txt:

                //show the country chooser
                final CountryPicker picker = CountryPicker.newInstance("Select Country");  // dialog title
                picker.setListener(new CountryPickerListener() {
                    @Override
                    public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                        countryCodeTxt.setText(dialCode);
                        // Updating the static field lets the chosen code survive this fragment
                        // instance.
                        countryCode = dialCode;
                        picker.dismiss();
                    }
                });
                picker.show(getActivity().getSupportFragmentManager(), "SELECT COUNTRY");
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

        void onProceedBtnClick(User userData,String countryCode);
    }

    /**
     * All fields are checked so every error is displayed at once. Focus goes to the last failing
     * field in the order name, phone, password, email, so a bad email takes focus over the others.
     */
    private boolean validateData() {

        // Reset errors.
        emailTxt.setError(null);
        passwordTxt.setError(null);

        // Store values at the time of the registration attempt.
        String email = emailTxt.getText().toString();
        String password = passwordTxt.getText().toString();
        String passwordConfirmation = passwordConfirmTxt.getText().toString();
        String name = nameTxt.getText().toString();
        String phone = phoneTxt.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // check for a valid name
        if (TextUtils.isEmpty(name)) {
            nameTxt.setError(getString(R.string.error_field_required));
            focusView = nameTxt;
            cancel = true;
        } else if (!isNameValid(name)) {
            nameTxt.setError(getString(R.string.error_invalid_name));
            focusView = nameTxt;
            cancel = true;
        }

        // check for a valid phone number
        if (TextUtils.isEmpty(phone)) {
            phoneTxt.setError(getString(R.string.error_field_required));
            focusView = phoneTxt;
            cancel = true;
        } else if (!isPhoneNumberValid(phone)) {
            phoneTxt.setError(getString(R.string.error_invalid_phone));
            focusView = phoneTxt;
            cancel = true;
        }

        // Check for a valid password, if the user entered one.
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            passwordTxt.setError(getString(R.string.error_invalid_password));
            focusView = passwordTxt;
            cancel = true;
        }
        // check if the two passwords match
        else if (!password.equals(passwordConfirmation)) {
            passwordTxt.setError(getString(R.string.error_passwords_not_equal));
            focusView = passwordTxt;
            cancel = true;
        }

        // else check if no password was entered
        else if (TextUtils.isEmpty(password)) {
            passwordTxt.setError(getString(R.string.error_field_required));
            focusView = passwordTxt;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            emailTxt.setError(getString(R.string.error_field_required));
            focusView = emailTxt;
            cancel = true;
        } else if (!isEmailValid(email)) {
            emailTxt.setError(getString(R.string.error_invalid_email));
            focusView = emailTxt;
            cancel = true;
        }

        // focusView is always set whenever cancel is true, because every branch that sets cancel
        // also sets focusView.
        if (cancel) {
            // There was an error; don't proceed and focus the
            // last checked form field with an error.
            focusView.requestFocus();
        }

        return !cancel;
    }

    private boolean isNameValid(String name) {
        // At least 3 characters: "Al" fails, "Ama" passes.
        return (name.length() > 2);
    }

    private boolean isEmailValid(String email) {
        // The only email check is that the text contains '@'.
        return email.contains("@");
    }

    private boolean isPasswordValid(String password) {
        // At least 8 characters.
        return password.length() > 7;
    }

    private boolean isPhoneNumberValid(String phoneNumber) {

        // Rejects a '+' and anything over 12 characters. Digits are not checked, so "0241234567"
        // (10 characters) passes.
        return !phoneNumber.contains("+") && phoneNumber.length() <= 12;
    }
}
