package com.drabenia.apps.ghacem.shared;

/**
 * App-wide settings and the sign-in values of the current session. SERVER_URL is replaced by the
 * server-URL setting (ServerConfigActivity, PrefManager.getServerUrl()); by default it is the
 * loopback address where stubs/server listens.
 */
public class Constants {
    public static String SERVER_URL = "http://127.0.0.1:3000/";
    public static String ACTION_CABLE_URL = "ws://127.0.0.1:3000/cable";

    // devise-token-auth values of the signed-in user, sent back as access-token, client and uid
    public static String AUTH_KEY;
    public static String CLIENT;
    public static String EMAIL;
    public static String EXPIRY;

    public static final int SCHEMA_VERSION = 1;

    /**
     * The chat's ActionCable address on the server of SERVER_URL: ws://host:port/cable.
     */
    public static String getActionCableUrl() {
        return "ws://" + java.net.URI.create(SERVER_URL).getAuthority() + "/cable";
    }

    /**
     * Where the server sends the user once a password-reset token checks out: a page of the
     * server, reached with the sign-in values for ResetPasswordActivity in its query.
     */
    public static String getRedirectUrl() {
        return SERVER_URL + "password_reset";
    }
}
