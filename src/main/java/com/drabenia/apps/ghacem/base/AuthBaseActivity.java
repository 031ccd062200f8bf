/*
 * Base activity that gates features behind login. checkLogin reports whether PrefManager holds a
 * login; if not, it shows a dialog whose confirm button opens LoginActivity for result with
 * request code 2 and whose cancel button closes this activity. When that request returns,
 * onActivityResult checks again and either tells the subclass's listener onAuthenticated or shows
 * the dialog once more. handle401 clears the stored login and runs the same check, so a rejected
 * session leads back to the prompt.
 */
package com.drabenia.apps.ghacem.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabenia.apps.ghacem.auth.LoginActivity;
import com.drabenia.apps.ghacem.util.PrefManager;

public class AuthBaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate and onResume and cleared in onDestroy. The dialog is shown only while it is
     * true, but checkLogin returns false either way.
     */
    private boolean isHandleActive;
    private PrefManager mPrefManager;
    private OnAuthenticatedListener mListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefManager=new PrefManager(this);
        isHandleActive=true;

    }
    /**
     * Returns true only when logged in, and it does not notify the listener in that case; only
     * onActivityResult does.
     */
    protected boolean checkLogin(){
        if (!mPrefManager.isLoggedIn()){
            if(isHandleActive){
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("GHACEM")
                        .setContentText("Login required to use this feature")
                        .setCancelText("Cancel")
                        .setConfirmText("Proceed to Login")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                Intent loginIntent=new Intent(AuthBaseActivity.this,LoginActivity.class);
                                loginIntent.putExtra("isAwaitingResult",true);
                                // Request code 2 is the one onActivityResult checks for.
                                startActivityForResult(loginIntent,2);
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                finish();
                            }
                        })
                        .show();
            }
            return false;
        }
        return true;

    }
    protected void handle401(){
        mPrefManager.clearLogin();
        checkLogin();
    }

    protected void setOnAuthenticatedListener(OnAuthenticatedListener listener){
        mListener=listener;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is handled the same as OK, because the login state in PrefManager,
        // not the result code, decides the outcome. Results for other request codes go straight to
        // super.
        if (resultCode== Activity.RESULT_OK && requestCode==2){
            //Check if still logged in
            if (!mPrefManager.isLoggedIn()){
                checkLogin();
            }else{
                if (mListener!=null){
                    mListener.onAuthenticated();
                }
            }
        }
        if (resultCode== Activity.RESULT_CANCELED && requestCode==2){
            //Check if still logged in
            if (!mPrefManager.isLoggedIn()){
                checkLogin();
            }else{
                if (mListener!=null){
                    mListener.onAuthenticated();
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        isHandleActive=true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        isHandleActive=false;
        super.onDestroy();
    }

    public interface OnAuthenticatedListener{
        void onAuthenticated();
    }
}
