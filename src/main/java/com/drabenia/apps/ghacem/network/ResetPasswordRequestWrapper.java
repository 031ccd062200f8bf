/*
 * Body for reset_password_request, carrying the account email and a redirect_url.
 */
package com.drabenia.apps.ghacem.network;

public class ResetPasswordRequestWrapper {
    public String email;
    public String redirect_url;
}
