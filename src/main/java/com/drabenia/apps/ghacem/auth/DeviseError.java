/*
 * Holds validation messages as string lists, one per form field, plus full_messages.
 */
package com.drabenia.apps.ghacem.auth;

import java.util.List;

class DeviseError {
    List<String> email;
    List<String> phone;
    List<String> full_messages;
    List<String> password;
    List<String> password_confirmation;
}
