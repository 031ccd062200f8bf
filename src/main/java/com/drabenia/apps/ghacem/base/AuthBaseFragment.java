/*
 * Base fragment that checks for a stored login each time it resumes. checkLogin first closes any
 * login dialog already open. Then it either calls the listener's onAuthenticated and returns true,
 * or shows a dialog: confirm opens LoginActivity with request code 2, and cancel reports
 * onAuthenticationFail. When the login screen closes, this fragment resumes and the check runs
 * again, which reports the outcome. handle401 clears the stored login and checks again.
 */
package com.drabenia.apps.ghacem.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.auth.LoginActivity;
import com.drabenia.apps.ghacem.util.PrefManager;

import java.util.Objects;

public class AuthBaseFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * True from onAttach to onDetach. No dialog is built while it is false, so getActivity() is
     * not null when requireNonNull runs.
     */
    private boolean isHandleActive;
    /**
     * Created in onCreate, so checkLogin must not run before then; onResume, which calls it,
     * always comes after onCreate.
     */
    private PrefManager mPrefManager;
    private OnAuthenticatedListener mListener;
    private String mParam1;
    private String mParam2;
    /**
     * Kept so the next checkLogin can close a dialog that is still open, leaving at most one on
     * screen even though every resume checks again.
     */
    SweetAlertDialog loginAlertDialog;
    public AuthBaseFragment() {
        // Required empty public constructor
    }

    public static AuthBaseFragment newInstance(String param1, String param2) {
        AuthBaseFragment fragment = new AuthBaseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefManager=new PrefManager(getActivity());
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_auth_base, container, false);
    }
    protected boolean checkLogin(){
        if (loginAlertDialog!=null && loginAlertDialog.isShowing()){
            loginAlertDialog.dismiss();
        }
        if (!mPrefManager.isLoggedIn()){
            if(isHandleActive){
                loginAlertDialog = new SweetAlertDialog(Objects.requireNonNull(getActivity()), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("GHACEM")
                        .setContentText("Login required to use this feature")
                        .setCancelText("Cancel")
                        .setConfirmText("Proceed to Login")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                Intent loginIntent=new Intent(getActivity(),LoginActivity.class);
                                loginIntent.putExtra("isAwaitingResult",true);
                                // Started from the fragment, so the result comes back to this
                                // fragment under request code 2.
                                startActivityForResult(loginIntent,2);
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                if (mListener!=null){//user declined to login
                                    mListener.onAuthenticationFail();
                                }
                            }
                        });
                loginAlertDialog.show();
                    }
            return false;
        }
        // Runs on every successful check, so the handler is called once for each resume while the
        // user is logged in.
        if (mListener!=null){
            mListener.onAuthenticated();
        }
        return true;

    }
    protected void handle401(){
        mPrefManager.clearLogin();
        checkLogin();
    }

    /**
     * When the user is authenticated as the login is successful
     */
    public interface OnAuthenticatedListener{
        void onAuthenticated();

        /**
         * when the user declines to authenticate
         */
        void onAuthenticationFail();
    }

    protected void setOnAuthenticatedListener(OnAuthenticatedListener listener){
        mListener=listener;
    }

    @Override
    public void onAttach(Context context) {
        isHandleActive=true;
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        isHandleActive=true;
        // Rechecks on every resume, which also covers the return from LoginActivity.
        checkLogin();

    }

    @Override
    public void onDetach() {
        isHandleActive=false;
        super.onDetach();
    }


}
