/*
 * Part of the API server stand-in (see ApiServer): the quizzes with their questions and the
 * signed-in user's results, the picture puzzle's game modes and puzzles (with their base64
 * images), and the signed-in user's rewards.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GamesApi {

    static void register(ApiServer server) {
        server.route("GET", "api/v1/quizzes", request -> request.user == null ? ApiServer.error(401, ApiServer.SIGN_IN)
                : new ApiServer.Reply(200, server.all("quizzes")));

        // the general quiz draws on the questions of every quiz
        server.route("GET", "api/v1/questions", request -> request.user == null ? ApiServer.error(401, ApiServer.SIGN_IN)
                : new ApiServer.Reply(200, server.all("questions")));

        server.route("POST", "api/v1/quizzes/play_game", request -> {
            if (request.user == null) return ApiServer.error(401, ApiServer.SIGN_IN);
            JsonObject quiz = server.find("quizzes", "id", String.valueOf(request.str("quiz_id")));
            if (quiz == null) return ApiServer.error(404, "Quiz not found");
            JsonArray questions = new JsonArray();
            for (JsonElement e : server.all("questions")) {
                if (e.getAsJsonObject().get("quiz_id").equals(quiz.get("id"))) questions.add(e);
            }
            return new ApiServer.Reply(200, questions);
        });

        // scores the answers against the stored questions, found by their text
        server.route("POST", "api/v1/user_quizzes", request -> {
            if (request.user == null) return ApiServer.error(401, ApiServer.SIGN_IN);
            JsonArray posted = request.body.has("questions") && request.body.get("questions").isJsonArray()
                    ? request.body.getAsJsonArray("questions") : new JsonArray();
            if (posted.size() == 0) return ApiServer.error(422, "Questions can't be blank");
            int answered = 0, correct = 0;
            for (JsonElement e : posted) {
                JsonObject answer = e.getAsJsonObject();
                JsonObject question = server.find("questions", "question", string(answer, "question"));
                if (question == null) return ApiServer.error(422, "Question not found: " + string(answer, "question"));
                String userAnswer = string(answer, "user_answer");
                String chosen = string(answer, "chosen_answer_id");
                if (userAnswer == null && chosen == null) continue;
                answered++;
                if (question.get("question_type").getAsString().equals("truth")) {
                    if (userAnswer != null && question.get("correct_answer").getAsBoolean() == userAnswer.equals("Truth")) correct++;
                } else {
                    for (JsonElement a : question.getAsJsonArray("answers")) {
                        JsonObject option = a.getAsJsonObject();
                        if (option.get("id").getAsString().equals(chosen) && option.get("is_correct").getAsBoolean()) correct++;
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("user_id", request.user.get("id").getAsInt());
            result.addProperty("questions", posted.size());
            result.addProperty("answered", answered);
            result.addProperty("correct", correct);
            server.insert("user_quizzes", result);
            return ApiServer.message(201, "You scored " + correct + " of " + posted.size());
        });

        server.route("GET", "api/v1/game_modes", request -> new ApiServer.Reply(200, server.all("game_modes")));

        // the mode's active puzzle, or none (puzzle null) when the mode has none at present
        server.route("POST", "api/v1/puzzles/play_game", request -> {
            JsonObject mode = server.find("game_modes", "name", String.valueOf(request.str("mode")));
            if (mode == null) return ApiServer.error(422, "Mode is not valid");
            JsonObject reply = new JsonObject();
            reply.add("puzzle", null);
            for (JsonElement e : server.all("puzzles")) {
                JsonObject puzzle = e.getAsJsonObject();
                if (puzzle.get("mode").getAsString().equals(mode.get("name").getAsString())
                        && puzzle.get("status").getAsString().equals("active")) {
                    reply.add("puzzle_id", puzzle.get("id"));
                    for (String field : new String[]{"image", "moves", "timer", "status"}) reply.add(field, puzzle.get(field));
                    JsonObject picture = new JsonObject();
                    for (String field : new String[]{"id", "image", "timer", "moves"}) picture.add(field, puzzle.get(field));
                    reply.add("puzzle", picture);
                    break;
                }
            }
            return new ApiServer.Reply(200, reply);
        });

        server.route("GET", "api/v1/rewards", request -> {
            if (request.user == null) return ApiServer.error(401, ApiServer.SIGN_IN);
            JsonArray rewards = new JsonArray();
            for (JsonElement e : server.all("rewards")) {
                if (e.getAsJsonObject().get("user_id").getAsInt() == request.user.get("id").getAsInt()) rewards.add(e);
            }
            return new ApiServer.Reply(200, rewards);
        });
    }

    private static String string(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }
}
