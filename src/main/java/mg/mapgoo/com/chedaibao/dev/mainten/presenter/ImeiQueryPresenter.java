/*
 * Builds one ResponseCallback in the constructor and reuses it for every queryImei call. The
 * callback reads the body as text, parses it with org.json and converts "result" with Gson, all
 * before it looks at "error". An error of 0 means success; any other value, or a missing field,
 * reports "reason". An exception while reading or converting goes to handleException.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.http.request.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.mainten.view.ImeiQueryListener;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * IMEI查询: looks up a device and its vehicle by IMEI. Every outcome reaches the listener: the
 * device (null when the server sends none) or the failure message.
 */
public class ImeiQueryPresenter {

    private final ResponseCallback callback;

    public ImeiQueryPresenter(Context context, final ImeiQueryListener listener) {
        callback = new ResponseCallback(context) {
            @Override
            public void onResponse(Object o) {
                JSONObject json;
                CarInfoBean carInfo;
                try {
                    json = new JSONObject(((ResponseBody) o).string());
                    // json.get throws when "result" is missing, which leads to handleException. A
                    // JSON null result turns into the text "null", which Gson converts to a null
                    // CarInfoBean.
                    carInfo = new Gson().fromJson(json.get("result").toString(), CarInfoBean.class);
                } catch (Exception e) {
                    handleException(e);
                    return;
                }
                // optInt with a default of 1 treats a missing "error" as failure; optString gives
                // "" when "reason" is absent.
                if (json.optInt("error", 1) == 0) {
                    listener.onImeiQuerySuccess(carInfo);
                } else {
                    listener.onImeiQueryFailued(json.optString("reason"));
                }
            }

            @Override
            public void onError(String err) {
                listener.onImeiQueryFailued(err);
            }
        };
    }

    public void queryImei(String imei) {
        Map<String, String> params = new HashMap<>();
        params.put("Imei", imei);
        ApiManager.getInstance().post("api/QueryImei", params, callback);
    }
}
