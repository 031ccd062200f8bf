/*
 * Pairs a DeviseError of per-field messages with a status string.
 */
package com.drabenia.apps.ghacem.auth;

public class RegistrationError{
     DeviseError errors;
     String status;
}
