package com.drabenia.apps.ghacem.games;

/**
 * Known question type names, kept as string constants.
 */
public final class QuestionType {

    public static final String WRITTEN = "written";
    public static final String OBJECTIVES = "objectives";
    public static final String TRUTH = "truth";

}
