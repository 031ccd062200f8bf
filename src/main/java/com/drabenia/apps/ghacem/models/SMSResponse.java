package com.drabenia.apps.ghacem.models;

/**
 * Reply of verifyCode. Callers only look at the status code, never at a field.
 */
public class SMSResponse {
    public SMSResponse() {
    }
}
