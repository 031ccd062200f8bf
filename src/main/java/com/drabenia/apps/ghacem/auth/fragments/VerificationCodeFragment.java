/*
 * Runs the phone-verification screen: the stored mobile number fills the phone field, a code can
 * be typed and sent with the verify button, and a countdown holds off the resend link. A code can
 * also arrive by SMS. onCreateView starts the SMS Retriever and builds the broadcast receiver,
 * onResume registers it and subscribes to SMSObserver, and onStop undoes both. The update method
 * is called by SMSObserver with a value; it fills the code field and submits it. Both paths hand
 * the code and phone to the host's onVerifyCodeBtnClicked, and onAttach throws unless the host
 * implements OnFragmentInteractionListener.
 */
package com.drabenia.apps.ghacem.auth.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.util.PrefManager;
import com.drabenia.apps.ghacem.util.sms.SMSBroadcastReceiver;
import com.drabenia.apps.ghacem.util.sms.SMSObserver;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.Observable;
import java.util.Observer;

public class VerificationCodeFragment extends Fragment implements Observer, View.OnClickListener {
    /**
     * Request code that onActivityResult matches before it reads a Credential from the returned
     * Intent.
     */
    private int RESOLVE_HINT=5263;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private EditText verifyCodeTxt;
    private EditText phoneTxt;
    private Button verifyCodeBtn;
    private TextView resendCode;
    private TextView timer;
    /**
     * Seconds left as last shown by a countdown. It is set to the full duration when a timer
     * starts and rewritten on each tick.
     */
    private int count_down;
    /**
     * Length in seconds of the next countdown. It starts at 60 and grows on each resend, as traced
     * in the resend listener.
     */
    private int wait_time=60;
    private int resend_count=0;
    /**
     * True only between onAttach and onDetach; showProgress does nothing while it is false.
     */
    private boolean isHandleActive;
    private boolean canResendCode;
    private IntentFilter intentFilter;
    private SMSBroadcastReceiver smsBroadcastReceiver;
    ProgressBar mProgressView;

    public VerificationCodeFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings are read back in onCreate. Arguments set with setArguments are kept by the
     * framework when the fragment is recreated.
     */
    public static VerificationCodeFragment newInstance(String param1, String param2) {
        VerificationCodeFragment fragment = new VerificationCodeFragment();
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
        View view = inflater.inflate(R.layout.fragment_verification_code, container, false);
        setUpUI(view);
        // The filter and receiver are built here so they exist by onResume, which runs after
        // onCreateView; onResume skips registration while either is null.
        startSmsListener();
        intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        intentFilter.setPriority(100);
        smsBroadcastReceiver = new SMSBroadcastReceiver();
        return view;
    }

    private void setUpUI(View root) {
        verifyCodeTxt = root.findViewById(R.id.verification_code);
        phoneTxt = root.findViewById(R.id.phone);
        verifyCodeBtn = root.findViewById(R.id.verify_code_btn);

        mProgressView = root.findViewById(R.id.progress);
        verifyCodeBtn.setOnClickListener(this);
        resendCode=root.findViewById(R.id.resend_code);
        timer=root.findViewById(R.id.timer);
        // PrefManager is built from the host activity, so this needs the fragment attached, which
        // holds during onCreateView.
        phoneTxt.setText(new PrefManager(getActivity()).getMobileNumber());
        startCountDown(wait_time);
        // A click does nothing at all when no host listener is attached, so neither the request
        // nor the longer wait happens.
        resendCode.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onResendVerificationCode("mobile");
                // The pre-increment binds first, so the factor is resend_count*5+1: from 60 s, the
                // first resend makes resend_count 1 and wait_time 60×6=360, and the second makes
                // it 360×11=3960.
                wait_time *=++resend_count*5+1;
                startCountDown(wait_time);
            }
        });
    }

    /**
     * Resend stays disabled while the timer runs, so a new timer starts only after the last one
     * has finished.
     */
    void startCountDown(int duration){
        // Set before the timer starts so count_down holds a value before the first tick arrives.
        count_down=duration;
        resendCode.setEnabled(false);
        new CountDownTimer(duration*1000,1000) {
            @Override
            public void onTick(long l) {
                // l is the milliseconds remaining, and rounding up shows whole seconds: 59400 ms
                // gives 60 and 400 ms gives 1, so the label never reads 0 while waiting.
                count_down=(int) Math.ceil(l/1000.0);
                timer.setText("Please wait for "+count_down+"seconds");
            }

            @Override
            public void onFinish() {
                // Lowers the last shown value once more. If one or less is left, the ready message
                // appears; otherwise the wait message shows the lowered count. Resend is enabled
                // in both cases.
                count_down--;
                if (count_down>1){
                    timer.setText("Please wait for "+count_down+"seconds");

                }else{
                    timer.setText("You can now resend the verification code");
                }
                resendCode.setEnabled(true);
            }
        }.start();
    }
    /**
     * update calls this with false when an SMS code is submitted; it returns at once unless the
     * fragment is attached.
     */
    private void showProgress(final boolean show) {
        if (!isHandleActive)
            return;// Do nothing
        // The view is made visible before the fade so a fade-in can be seen, and set again at
        // animation end so a fade-out finishes as GONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {

            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the host activity can supply the listener, so any other host fails at attach time
        // rather than later on a click.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
            isHandleActive = true;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, the click, resend and SMS paths skip their callbacks after
        // detach.
        mListener = null;
        isHandleActive = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        if (getActivity() != null) {
            // Pairs with the registrations in onResume. onStop and onResume run in matching order,
            // so the receiver is registered at most once at a time.
            getActivity().unregisterReceiver(smsBroadcastReceiver);
            SMSObserver.getInstance().deleteObserver(this);
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (smsBroadcastReceiver != null && intentFilter != null && getActivity() != null){
            // Only a sender holding the SMS Retriever's permission (Google Play services) is heard.
            getActivity().registerReceiver(smsBroadcastReceiver, intentFilter, "com.google.android.gms.auth.api.phone.permission.SEND", null);
            SMSObserver.getInstance().addObserver(this);
        };
    }

    @Override
    public void update(Observable observable, Object o) {
        // The value from SMSObserver replaces whatever the user typed. The field is filled even
        // with no listener; only the submission needs one.
        verifyCodeTxt.setText(o.toString());
        if (mListener != null) {
            showProgress(false);
            mListener.onVerifyCodeBtnClicked(verifyCodeTxt.getText().toString(), phoneTxt.getText().toString());
        }

    }

    @Override
    public void onClick(View view) {
        // Only the verify button has this fragment as its click listener, since the resend link
        // uses its own lambda.
        switch (view.getId()){
            case R.id.verify_code_btn:
                if (mListener != null) {
                    mListener.onVerifyCodeBtnClicked(verifyCodeTxt.getText().toString(), phoneTxt.getText().toString());
                };
                break;
        };

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
        void onVerifyCodeBtnClicked(String verifyCode, String phone);
        void onResendVerificationCode(String by);
    }
    private void startSmsListener(){
        // Play services' SMS Retriever later delivers a matching message as an
        // SMS_RETRIEVED_ACTION broadcast, the action the filter from onCreateView listens for.
        SmsRetrieverClient client=SmsRetriever.getClient(getActivity());
        Task<Void> task=client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });
    }
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful RESOLVE_HINT result is read; every other result goes only to the
        // superclass.
        if(requestCode==RESOLVE_HINT){
            if(resultCode== Activity.RESULT_OK){
                Credential credential=data.getParcelableExtra(Credential.EXTRA_KEY);
            }
        }
    }

    /**
     * Waits one second on a background thread. Resend is disabled in onPreExecute and enabled
     * again in onPostExecute, both on the main thread.
     */
    class MyTimerTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            resendCode.setEnabled(false);
            count_down=wait_time;
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // count_down is wait_time minus one here, so the wait message shows unless wait_time
            // is 2 or less; from 60 it reads 59.
            count_down--;
            if (count_down>1){
                timer.setText("Please wait for "+count_down+"seconds");

            }else{
                timer.setText("You can now resend the verification code");
            }
            resendCode.setEnabled(true);
            super.onPostExecute(aVoid);
        }
    }
}
