package com.drabenia.apps.ghacem.models.realm;

import java.util.List;

import io.realm.RealmObject;

public class Question extends RealmObject {
    public String question;
    /**
     * One of the QuestionType names: "objectives", "truth" or "written".
     */
    public String question_type;
    /**
     * Base64-encoded image, or null.
     */
    public String illustration;
    public boolean correct_answer;
    public List<Answer> answers;
    /**
     * Id of the Answer the user picked; null until one is picked.
     */
    public Integer chosen_answer_id;
    public String user_answer;

    public Question() {
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public String getIllustration() {
        return illustration;
    }

    public boolean getCorrectAnswer() {
        return correct_answer;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public Integer getChosen_answer_id() {
        return chosen_answer_id;
    }

    public void setChosen_answer_id(Integer chosen_answer_id) {
        this.chosen_answer_id = chosen_answer_id;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }
}
