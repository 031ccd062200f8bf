/*
 * A checked exception with no state of its own; its four constructors pass an optional message and
 * cause straight to Exception, so callers must catch or declare it.
 */
package com.drabenia.apps.ghacem.base.exceptions;

public class CompatibleTypeCastException extends Exception {
    public CompatibleTypeCastException() {
    }

    public CompatibleTypeCastException(String s) {
        super(s);
    }

    public CompatibleTypeCastException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public CompatibleTypeCastException(Throwable throwable) {
        super(throwable);
    }
}
