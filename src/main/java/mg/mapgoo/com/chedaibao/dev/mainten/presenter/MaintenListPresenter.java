/*
 * Creates its own MaintenModel and, for each getMaintenList call, a callback that reads the body
 * once as text. That text goes through two parsers: org.json checks "error", and on 0 Gson
 * converts the whole answer to MaintenBean, so the bean maps the envelope as well as the list. Any
 * other error value sends "reason" to onMaintenError. Malformed JSON or a missing field goes to
 * handleException.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.http.request.callback.ResponseCallback;

import org.json.JSONObject;

import mg.mapgoo.com.chedaibao.dev.domain.MaintenBean;
import mg.mapgoo.com.chedaibao.dev.mainten.model.MaintenModel;
import mg.mapgoo.com.chedaibao.dev.mainten.view.MaintenListener;
import okhttp3.ResponseBody;

/**
 * 维修工单列表: loads the open repair orders of a work group and reports them or the reason.
 */
public class MaintenListPresenter {
    private Context context;
    private MaintenListener listener;
    private MaintenModel model;

    public MaintenListPresenter(Context context, MaintenListener listener) {
        this.context = context;
        this.listener = listener;
        model = new MaintenModel();
    }

    public void getMaintenList(String holdId) {
        model.getMaintenList(holdId, new ResponseCallback(context) {
            @Override
            public void onResponse(Object o) {
                try {
                    // Kept as a String because an OkHttp ResponseBody can be read only once, and
                    // both parsers need the text.
                    String json = ((ResponseBody) o).string();
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("error") == 0) {
                        listener.onMaintenSuccess(new Gson().fromJson(json, MaintenBean.class));
                    } else {
                        listener.onMaintenError(jsonObject.getString("reason"));
                    }
                } catch (Exception e) {
                    handleException(e);
                }
            }

            @Override
            public void onError(String err) {
                listener.onMaintenError(err);
            }
        });
    }
}
