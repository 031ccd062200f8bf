/*
 * Picks a verification code out of an SMS Retriever broadcast and publishes it through the
 * SMSObserver singleton to the screens observing it.
 */
package com.drabenia.apps.ghacem.util.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever's broadcast and passes the verification code in the message on to
 * SMSObserver.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {
    private static final Pattern CODE = Pattern.compile("\\d{4,8}");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) return;
        Bundle extras = intent.getExtras();
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        // Other actions, a missing status or any non-success status end here without a code.
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS) return;
        String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        Matcher matcher = CODE.matcher(message == null ? "" : message);
        // find takes the first run of 4 to 8 digits: "Code 482913" gives "482913", and a 10-digit
        // run gives its first 8.
        if (matcher.find()) {
            SMSObserver.getInstance().updateValue(matcher.group());
        }
    }
}
