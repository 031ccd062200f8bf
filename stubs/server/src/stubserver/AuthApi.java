/*
 * Part of the API server stand-in (see ApiServer): sign-up with SMS phone verification, sign-in,
 * the password reset through a mailed code and the push token's registration, as the app calls them.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class AuthApi {

    static void register(ApiServer server) {
        server.route("POST", "api/v1/auth", request -> {
            String email = request.str("email"), password = request.str("password");
            if (request.str("name") == null || request.str("phone") == null || email == null || !email.contains("@")) {
                return ApiServer.error(422, "Name, email and phone can't be blank");
            }
            if (server.find("users", "email", email) != null) {
                return ApiServer.error(422, "Email has already been taken");
            }
            String problem = passwordProblem(password, request.str("password_confirmation"));
            if (problem != null) return ApiServer.error(422, problem);
            JsonObject user = new JsonObject();
            for (String field : new String[]{"name", "email", "password", "phone"}) {
                user.addProperty(field, request.str(field));
            }
            user.addProperty("account_type", "customer");
            user.addProperty("phone_activated", false);
            server.insert("users", user);
            sendCode(server, user);
            JsonObject data = view(user);
            data.addProperty("uid", email);
            JsonObject body = new JsonObject();
            body.addProperty("status", "success");
            body.add("data", data);
            return server.signIn(new ApiServer.Reply(200, body), user);
        });

        server.route("POST", "api/v1/auth/sign_in", request -> {
            JsonObject user = server.find("users", "email", String.valueOf(request.str("email")));
            if (user == null || !user.get("password").getAsString().equals(request.str("password"))) {
                return ApiServer.error(401, "Invalid login credentials. Please try again.");
            }
            JsonObject auth = new JsonObject();
            auth.add("user_token_validation", view(user));
            JsonObject body = new JsonObject();
            body.add("data", auth);
            return server.signIn(new ApiServer.Reply(200, body), user);
        });

        server.route("DELETE", "api/v1/auth/sign_out", request -> {
            if (request.user == null) return ApiServer.error(404, "User was not found or was not logged in.");
            server.sessions.remove(request.header("client"));
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            return new ApiServer.Reply(200, body);
        });

        server.route("POST", "api/v1/users/sms_verification", request -> {
            JsonObject user = server.find("users", "phone", String.valueOf(request.str("phone")));
            if (user == null || !user.has("sms_code") || !user.get("sms_code").getAsString().equals(request.str("code"))) {
                return ApiServer.error(422, "The verification code is invalid");
            }
            user.remove("sms_code");
            user.addProperty("phone_activated", true);
            return ApiServer.message(200, "Your phone number has been verified");
        });

        server.route("POST", "api/v1/resend_code", request -> {
            if (request.user == null) return ApiServer.error(401, ApiServer.SIGN_IN);
            sendCode(server, request.user);
            return ApiServer.message(200, "A new verification code has been sent");
        });

        // the push token of the signed-in user's device
        server.route("POST", "api/v1/users/register_device", request -> {
            if (request.user == null) return ApiServer.error(401, ApiServer.SIGN_IN);
            request.user.addProperty("device_id", request.str("device_id"));
            return ApiServer.message(200, "The device has been registered");
        });

        server.route("POST", "api/v1/auth/password", request -> {
            String email = request.str("email");
            JsonObject user = email == null ? null : server.find("users", "email", email);
            if (user == null) return ApiServer.error(422, "Unable to find user with email '" + email + "'.");
            if (request.str("redirect_url") == null) return ApiServer.error(422, "Missing redirect URL.");
            String code = ApiServer.token().substring(0, 8);
            user.addProperty("reset_token", code);
            server.send(email, "Your GHACEM password reset code is " + code);
            return ApiServer.message(200, "An email has been sent to '" + email + "' containing instructions for resetting your password.");
        });

        server.route("GET", "api/v1/auth/password/edit", request -> {
            String code = request.query.get("reset_password_token");
            JsonObject user = code == null || code.isEmpty() ? null : server.find("users", "reset_token", code);
            if (user == null) return ApiServer.error(401, "The reset code is invalid or has expired");
            user.remove("reset_token");
            ApiServer.Reply reply = server.signIn(new ApiServer.Reply(302, null), user);
            reply.location = request.query.get("redirect_url") + "?access-token=" + encode(reply.headers.get("Access-Token"))
                    + "&client=" + encode(reply.headers.get("Client")) + "&uid=" + encode(reply.headers.get("Uid"))
                    + "&reset_password=true";
            return reply;
        });

        // the page that the password-reset redirect lands on
        server.route("GET", "password_reset", request -> {
            ApiServer.Reply reply = new ApiServer.Reply(200, null);
            reply.body = "Enter your new password in the app.";
            reply.contentType = "text/plain";
            return reply;
        });

        server.route("PUT", "api/v1/auth/password", request -> {
            if (request.user == null) return ApiServer.error(401, "Unauthorized");
            String problem = passwordProblem(request.str("password"), request.str("password_confirmation"));
            if (problem != null) return ApiServer.error(422, problem);
            request.user.addProperty("password", request.str("password"));
            return ApiServer.message(200, "Your password has been successfully updated.");
        });
    }

    private static String passwordProblem(String password, String confirmation) {
        if (password == null || password.length() < 8) return "Password is too short (minimum is 8 characters)";
        if (!password.equals(confirmation)) return "Password confirmation doesn't match Password";
        return null;
    }

    private static void sendCode(ApiServer server, JsonObject user) {
        String code = String.valueOf(100000 + ApiServer.RANDOM.nextInt(900000));
        user.addProperty("sms_code", code);
        server.send(user.get("phone").getAsString(), "Your GHACEM verification code is " + code);
    }

    /** The user as the app sees it: no password, codes or flags. */
    static JsonObject view(JsonObject user) {
        JsonObject view = user.deepCopy();
        for (String secret : new String[]{"password", "sms_code", "reset_token", "phone_activated"}) {
            view.remove(secret);
        }
        return view;
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
