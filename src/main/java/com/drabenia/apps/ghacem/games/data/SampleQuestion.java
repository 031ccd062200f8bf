/*
 * Serves quiz questions one at a time from a static list, temp, filled either with ten built-in
 * questions by setup or from Question models by load. Both newInstance overloads rebuild temp,
 * clamp the static cursor question_number into range, stamp the item at the cursor with a
 * one-based id, advance the cursor and return a one-item list. stepBack moves the cursor back two
 * so the next newInstance call returns the previous question, and cleanUp resets it to the first.
 * ITEMS, temp and question_number are static state shared by every caller.
 */
package com.drabenia.apps.ghacem.games.data;

import com.drabenia.apps.ghacem.models.realm.Answer;
import com.drabenia.apps.ghacem.models.realm.Question;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SampleQuestion {

    /**
     * An array of sample (dummy) items.
     */
    public static List<QuestionItem> ITEMS = new ArrayList<QuestionItem>();

    /**
     * A map of sample (dummy) items, by ID.
     */
    public static Map<String, QuestionItem> ITEM_MAP = new HashMap<String, QuestionItem>();

    /**
     * Index of the next question to hand out; after a newInstance call it equals the one-based
     * number of the question just returned.
     */
    public static int question_number  = 0;

    private static final int COUNT = 25;

    private static List<QuestionItem> temp;
    static boolean hasSteppedBack = false;

    /**
     * The list keeps every added item, while ITEM_MAP keeps only the last item added for a
     * repeated id.
     */
    private static void addItem(QuestionItem item) {
        ITEMS.add(item);
        ITEM_MAP.put(item.id, item);
    }

    /**
     * Example: position 2 gives the header "Details about Item: 2" followed by two more detail
     * lines.
     */
    private static String makeDetails(int position) {
        StringBuilder builder = new StringBuilder();
        builder.append("Details about Item: ").append(position);
        for (int i = 0; i < position; i++) {
            builder.append("\nMore details information here.");
        }
        return builder.toString();
    }

    public static class QuestionItem {
        public final String q_question;
        public final String[] answers;
        public int ans_id;
        public String id, user_ans, illustration;
        public Integer user_ans_id;
        public int question_id;
        /**
         * Starts at 10, past every index of the answer arrays that setup builds.
         */
        public int chosen_ans = 10;
        /**
         * Index into answers of the right option, not an answer id; ans_id holds the id for
         * objective questions.
         */
        public final int correct_answer;

        public QuestionItem(String id, String content, String[] answers,
                            int correct_answer) {
            this.id = id;
            q_question = content;
            this.answers = answers;
            this.correct_answer = correct_answer;
        }

        public QuestionItem(String id, String content, String[] answers,
                            int correct_answer, String illustration) {
            this.id = id;
            q_question = content;
            this.answers = answers;
            this.correct_answer = correct_answer;
            this.illustration = illustration;
        }

        @Override
        public String toString() {
            return q_question;
        }
    }

    /**
     * setup runs on every call, so temp is rebuilt with ten items and the cursor is clamped to
     * 0..9. Example: with question_number 0, temp[0] gets id "1", the cursor becomes 1 and the
     * list holds temp[0]; after stepBack from 3 the cursor is 1, so temp[1] is returned with id
     * "2".
     */
    public static List<QuestionItem> newInstance() {
        setup();
        ITEMS = new ArrayList<QuestionItem>();

        if(question_number < 0)
            question_number = 0;

        if(question_number > 9)
            question_number  = 9;

            // The pre-increment makes the id the one-based position, so the item is then read back
            // at question_number - 1.
            temp.get(question_number).id = ++question_number + "";
            ITEMS.add(temp.get(question_number - 1));

        return ITEMS;
    }

    /**
     * temp is rebuilt by load instead of setup, and the upper clamp follows the number of
     * converted items rather than a fixed 9.
     */
    public static List<SampleQuestion.QuestionItem> newInstance(List<Question> list) {
        ITEMS = new ArrayList<QuestionItem>();

        load(list);
        // A list that yields no item gives an empty list.
        if (temp.isEmpty())
            return ITEMS;
        if (question_number < 0)
            question_number = 0;

        // Example: with four converted items and a cursor of 7, the cursor becomes 3, so the last
        // item is returned again and the cursor ends at 4.
        if (question_number > temp.size() - 1)
            question_number = temp.size() - 1;

        temp.get(question_number).id = ++question_number + "";
        ITEMS.add(temp.get(question_number - 1));
        return ITEMS;
    }

    /**
     * Converts each model by its type string; types other than "objectives", "truth" and "written"
     * add nothing, so temp can be shorter than list while ids still follow the list position i +
     * 1.
     */
    private static void load(List<Question> list) {
        temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            int ans_id = 0;
            String illustration = list.get(i).getIllustration();
            if (list.get(i).getQuestion_type().equals("objectives")) {
                String[] answers = new String[list.get(i).getAnswers().size()];
                // If several answers are marked correct, the last one sets both the index and
                // ans_id; with none, the index stays 0 and ans_id stays 0.
                int answ_id = 0;
                for (int j = 0; j < answers.length; j++) {
                    answers[j] = list.get(i).getAnswers().get(j).getAnswer();

                    if (list.get(i).getAnswers().get(j).is_correct()) {
                        ans_id = list.get(i).getAnswers().get(j).getId();
                        answ_id = j;
                    }
                }
                SampleQuestion.QuestionItem item = new SampleQuestion.QuestionItem("" + (i + 1),
                        list.get(i).getQuestion(), answers, answ_id, illustration);
                item.ans_id = ans_id;
                temp.add(item);

            } else if (list.get(i).getQuestion_type().equals("truth")) {
                // The correct index is 0 when getCorrectAnswer is true and 1 when false, matching
                // the order of this array.
                String[] answers = new String[]{"True",
                        "False"};

                temp.add(new SampleQuestion.QuestionItem("" + (i + 1),
                        list.get(i).getQuestion(), answers, list.get(i)
                        .getCorrectAnswer() ? 0 : 1, illustration));

            } else if (list.get(i).getQuestion_type().equals("written")) {
                // The correct index comes from getCorrectAnswer the same way as for true/false
                // questions, while this option array has a single entry.
                String[] answers =  new String[]{"Answer"};

                temp.add(new SampleQuestion.QuestionItem("" + (i + 1),
                        list.get(i).getQuestion(), answers, list.get(i)
                        .getCorrectAnswer() ? 0 : 1, illustration));
            }
        }
    }


    /**
     * Built-in questions take the current cursor as id; newInstance overwrites the id of the item
     * it returns.
     */
    private static void setup() {
        temp = new ArrayList<QuestionItem>();
        String[] answers0 = new String[]{"Respiration",
                "Locomotion",
                "Resurrection",
                "Reproduction"};

        temp.add(new QuestionItem("" + question_number,
                "All the following are classifications of living things except",
                answers0, 2));

        String[] answers = new String[]{"stigma is a male part",
                "anther is a female part",
                "pollen originate from the stigma",
                "anther is a male part"};

        temp.add(new QuestionItem("" + question_number,
                "Which of the following is true about pollination",
                answers, 3));
        answers = new String[]{"Exorcism",
                "Exertion",
                "Excretion",
                "Respiration"};

        temp.add(new QuestionItem("" + question_number,
                "______ is the process by which living organisms remove metabolic waste substances...",
                answers, 2));

        answers = new String[]{"81", "28", "8", "18"};
        temp.add(new QuestionItem("" + question_number, "What is the atomic number of Oxygen?",
                answers, 2));

        answers = new String[]{"Nitrogen", "Calcium", "Boron", "Sodium"};
        temp.add(new QuestionItem("" + question_number,
                "Which of the following is an alkaline metal",
                answers, 3));

        answers = new String[]{"11", "2", "4", "14"};
        temp.add(new QuestionItem("" + question_number, "What is the atomic number of Beryllium?",
                answers, 2));

        answers = new String[]{"1", "2", "3", "0"};
        temp.add(new QuestionItem("" + question_number, "How many neutrons are in Hydrogen-1?",
                answers, 3));

        answers = new String[]{"13", "5", "6", "7"};
        temp.add(new QuestionItem("" + question_number, "How many neutrons are in Carbon-13?",
                answers, 3));

        answers = new String[]{"150000J", "1500J", "6J", "150J"};
        temp.add(new QuestionItem("" + question_number,
                "Calculate the work done when a force of 300N is applied to a brick to move it through a distance of 500cm",
                answers, 1));

        answers = new String[]{"3s", "7s", "63s", "21s"};
        temp.add(new QuestionItem("" + question_number,
                "How long will a car travelling at 21m/s take to stop if a deceleration of 3m/s^2 is applied",
                answers, 1));
    }


    /**
     * Draws only from indexes 0 to 5 of temp, so temp needs at least six items; a new Random is
     * made on each call.
     */
    private QuestionItem getRandom() {
        return temp.get(new Random().nextInt(6));
    }

    /**
     * The next newInstance call then returns the first question.
     */
    public static void cleanUp() {

        question_number = 0;
    }

    /**
     * Example: after the third question is returned the cursor is 3; stepping back gives 1, so the
     * next newInstance returns the second question. From 1 it gives -1, which newInstance clamps
     * to 0.
     */
    public static void stepBack() {
        question_number = question_number - 2;
        hasSteppedBack = true;
    }

    public static QuestionItem createDummyItem(int position) {
        return null;
    }
}
