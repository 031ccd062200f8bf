package com.drabenia.apps.ghacem.util.sms;

import java.util.Observable;

/**
 * Hands a verification code read from an incoming SMS to the screens that wait for it.
 */
public class SMSObserver extends Observable {
    private static SMSObserver instance;

    public static synchronized SMSObserver getInstance() {
        if (instance == null) {
            instance = new SMSObserver();
        }
        return instance;
    }

    public void updateValue(Object code) {
        setChanged();
        notifyObservers(code);
    }
}
