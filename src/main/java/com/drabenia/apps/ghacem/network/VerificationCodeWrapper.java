/*
 * Body for resendVerificationCode, naming where the code is sent.
 */
package com.drabenia.apps.ghacem.network;

public class VerificationCodeWrapper {
    public String destination;
}
