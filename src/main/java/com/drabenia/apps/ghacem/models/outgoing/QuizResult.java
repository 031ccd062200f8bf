package com.drabenia.apps.ghacem.models.outgoing;

import com.drabenia.apps.ghacem.models.realm.Question;

import java.util.List;

/**
 * Sent to submitQuizResults; each Question carries the user's chosen_answer_id or user_answer.
 */
public class QuizResult {
    private List<Question> questions;

    public QuizResult() {
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }
}
