/*
 * Exposes an Auth payload under the field data, the same shape as auth.Login.
 */
package com.drabenia.apps.ghacem.models;

import com.drabenia.apps.ghacem.models.auth.Auth;

public class NLogin {

    public Auth data;

}
