package com.drabenia.apps.ghacem.models.incoming;

import com.drabenia.apps.ghacem.models.ServerResponse;

/**
 * Reply of registerUser: the new user under data, or errors on a 422.
 */
public class Login {
    private UserResponse data;
    public ServerResponse.Errors errors;

    public Login() {
    }

    public UserResponse getData() {
        return data;
    }
}
