/*
 * Holds the User_Token_Validation from the models package, not the auth class of the same name, so
 * it carries the fuller form with account and transporter.
 */
package com.drabenia.apps.ghacem.models.auth;

public class Auth {
    public com.drabenia.apps.ghacem.models.User_Token_Validation user_token_validation;
}
