/*
 * Plain holder for a balance enquiry result: amount, desired date and account code.
 */
package com.drabenia.apps.ghacem.network;

public class BalanceEnquiryResponse {
    public double balance;
    public String desired_date;
    public String account_code;
}
