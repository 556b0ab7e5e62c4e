/*
 * Replacement backend: sign-in. api/Login checks the user name and the MD5 of the password against
 * the users table and hands out a fresh token for the signed requests.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.UUID;

class LoginApi {

    static void register(final Backend backend) {
        backend.openRoute("api/Login", request -> {
            JsonObject user = backend.store.one("users", "username", request.get("UserName"));
            if (user == null || !user.get("md5psw").getAsString().equals(request.get("Pwd"))) {
                throw new Backend.Refused("用户名或密码错误");
            }
            String token = UUID.randomUUID().toString();
            backend.tokens.put(token, user.get("username").getAsString());
            JsonObject result = user.deepCopy();
            result.addProperty("authtoken", token);
            result.addProperty("holdname", backend.store.one("groups", "holdid", user.get("holdid")).get("name").getAsString());
            return result;
        });
    }
}
