/*
 * Reply to the statement_of_account call, carrying a status flag, the date range and an account
 * code.
 */
package com.drabenia.apps.ghacem.network;

public class StatementEnquiryResponse {
    public boolean status;
    public String start_date;
    public String end_date;
    public String account_code;
}
