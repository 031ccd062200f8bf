/*
 * A checked exception with no fields; each constructor forwards its message, its cause or both
 * unchanged to Exception.
 */
package com.drabenia.apps.ghacem.base.exceptions;

public class ListCastException extends Exception {
    public ListCastException() {
    }

    public ListCastException(String s) {
        super(s);
    }

    public ListCastException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public ListCastException(Throwable throwable) {
        super(throwable);
    }
}
