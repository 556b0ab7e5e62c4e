/*
 * Builds signed form posts, sends them on OkHttp's own threads and hands the outcome back through
 * the main looper. postWithSign sorts and signs the parameters and enqueues the call. The OkHttp
 * callback copies the body into memory, and deliver posts the result to the main thread. post
 * wraps postWithSign with the signed-in user's token for callers that use a ResponseCallback. init
 * must run before the first post, because the fallback base URL is read from the stored context.
 */
package mg.mapgoo.com.chedaibao.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.http.request.callback.ResponseCallback;
import com.mapgoo.chedaibaolcqc.baidu.R;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import callback.ResponseHandler;
import mg.mapgoo.com.chedaibao.pub.SessionManager;
import mg.mapgoo.com.chedaibao.utils.PrefUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 接口请求: posts a signed form to the server named by the setting {@code api_base_url} (a
 * preference, else the string resource), reads the answer off the main thread and reports it on
 * the main thread.
 */
public class ApiManager {

    public static final String KEY_BASE_URL = "api_base_url";
    /**
     * Created lazily and shared, so one client and one main-thread handler serve every request.
     */
    private static ApiManager instance;
    private static Context appContext;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * Posts {@code params} to base URL + path with the auth token and a signature: the MD5 of the
     * parameters sorted by name as "k=v&k=v", followed by the token. The handler gets onStart,
     * then onSuccess(ResponseBody) or onFailure(Throwable), then onFinish. A cancelled call reports
     * nothing.
     */
    public Call postWithSign(String path, String authToken, Map<String, String> params, final ResponseHandler handler) {
        StringBuilder plain = new StringBuilder();
        FormBody.Builder form = new FormBody.Builder();
        // TreeMap sorts the keys so the signed text does not depend on the caller's map order. For
        // example, {b=2, a=1} with token t signs "a=1&b=2t". A null value is sent and signed as
        // empty.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            String value = e.getValue() == null ? "" : e.getValue();
            // No separator before the first pair, and '&' before every later one.
            plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(value);
            form.add(e.getKey(), value);
        }
        String token = authToken == null ? "" : authToken;
        // Sign is added as one more form field after the text is built, so it is not part of what
        // it signs.
        form.add("Sign", md5(plain + token));
        // A stored preference overrides the built-in base URL, and path is appended to it
        // unchanged.
        String baseUrl = PrefUtils.getString(KEY_BASE_URL, appContext.getString(R.string.api_base_url));
        Request request = new Request.Builder().url(baseUrl + path).header("AuthToken", token).post(form.build()).build();
        // onStart runs on the caller's thread, before the request is enqueued.
        handler.onStart();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliver(call, handler, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the network body. The bytes are copied into a new
                // in-memory body so the handler can still read it on the main thread after the
                // connection is released.
                try (ResponseBody body = response.body()) {
                    // A non-2xx status is turned into an IOException, so it takes the same failure
                    // path as a network error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    deliver(call, handler, ResponseBody.create(body.contentType(), body.bytes()), null);
                } catch (IOException e) {
                    deliver(call, handler, null, e);
                }
            }
        });
        return call;
    }

    /** The same post with the signed-in user's token, reported to a ResponseCallback. */
    public Call post(String path, Map<String, String> params, final ResponseCallback callback) {
        // With no signed-in user the token is empty, so the signature is the MD5 of the parameters
        // alone.
        String token = SessionManager.getInstance().getUser() == null ? "" : SessionManager.getInstance().getUser().getAuthtoken();
        return postWithSign(path, token, params, new ResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                callback.onResponse(response);
            }

            @Override
            public void onFailure(Throwable error) {
                // Every failure, whether network or HTTP status, reaches the callback as this one
                // fixed message. Only success and failure are overridden in this handler.
                callback.onError("网络异常或服务器异常");
            }
        });
    }

    private void deliver(final Call call, final ResponseHandler handler, final ResponseBody body, final IOException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread just before reporting, so a call cancelled at any
                // point before this runs reports nothing, not even onFinish.
                if (call.isCanceled()) {
                    return;
                }
                if (error == null) {
                    handler.onSuccess(body);
                } else {
                    handler.onFailure(error);
                }
                // onFinish follows either outcome but never a cancelled call.
                handler.onFinish();
            }
        });
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger(1, ...) reads the digest as unsigned, and %032x pads with leading zeros
            // so the result is always 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Java platforms must provide MD5 and UTF-8, so the checked exceptions are rethrown
            // unchecked instead of declared.
            throw new IllegalStateException(e);
        }
    }
}
