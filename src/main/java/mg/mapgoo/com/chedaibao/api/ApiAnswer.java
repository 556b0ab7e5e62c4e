/*
 * Turns a raw body from ApiManager into either a success callback or an error message. Any failure
 * while reading or parsing goes to handleException, including a missing error or reason field.
 */
package mg.mapgoo.com.chedaibao.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.http.request.callback.ResponseCallback;

import okhttp3.ResponseBody;

/**
 * 应答: reads the server's answer; error 0 hands the whole answer to onResult, any other its
 * reason to onError.
 */
public abstract class ApiAnswer extends ResponseCallback {

    public ApiAnswer(Context context) {
        super(context);
    }

    public abstract void onResult(JsonObject answer);

    @Override
    public void onResponse(Object o) {
        try {
            // Reads the body once; a body that is not a JSON object throws into the catch below.
            JsonObject answer = JsonParser.parseString(((ResponseBody) o).string()).getAsJsonObject();
            if (answer.get("error").getAsInt() == 0) {
                onResult(answer);
            } else {
                onError(answer.get("reason").getAsString());
            }
        } catch (Exception e) {
            handleException(e);
        }
    }
}
