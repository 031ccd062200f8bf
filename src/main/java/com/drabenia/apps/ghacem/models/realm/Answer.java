/*
 * A Realm object for one quiz answer: its id, its text and whether it is correct. The flag is read
 * through is_correct().
 */
package com.drabenia.apps.ghacem.models.realm;

import io.realm.RealmObject;

public class Answer extends RealmObject {
    public int id;
    public String answer;
    public boolean is_correct;

    public Answer() {
    }

    public int getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean is_correct() {
        return is_correct;
    }
}
