/*
 * Names a quiz by its id; quiz_id can be set but not read here.
 */
package com.drabenia.apps.ghacem.models;

public class QuizRequest {
    private int quiz_id;

    public QuizRequest() {
    }

    public void setQuiz_id(int quiz_id) {
        this.quiz_id = quiz_id;
    }
}
