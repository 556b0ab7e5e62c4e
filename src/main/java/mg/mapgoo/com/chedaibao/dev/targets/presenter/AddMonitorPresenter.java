/*
 * Shows the dialog, posts the keyword to api/SearchObjects and, when error is 0, converts "result"
 * into a SearchBean list for view.initCarList. A non-zero error is routed through this callback's
 * own onError, so server and transport failures end the same way: the dialog is dismissed, the
 * message toasted and an empty list shown. When an exception is thrown, handleException runs and
 * the dismiss at the end of onResponse is skipped.
 */
package mg.mapgoo.com.chedaibao.dev.targets.presenter;

import android.app.ProgressDialog;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.http.request.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.dev.domain.SearchBean;
import mg.mapgoo.com.chedaibao.dev.targets.view.AddMonitorView;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;
import okhttp3.ResponseBody;

/**
 * 搜索监控目标: finds the user's objects by name or plate ("top20" gives the first 20). A failure
 * is toasted and shown as an empty list.
 */
public class AddMonitorPresenter {

    private final Context context;
    private final ProgressDialog progressDialog;
    private final AddMonitorView view;

    public AddMonitorPresenter(Context context, ProgressDialog progressDialog, AddMonitorView view) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.view = view;
    }

    public void search(String keyword) {
        progressDialog.setMessage("加载中");
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("Keyword", keyword);
        ApiManager.getInstance().post("api/SearchObjects", params, new ResponseCallback(context) {
            @Override
            public void onResponse(Object o) {
                List<SearchBean> list;
                try {
                    // Gson's JsonParser reads the body text; a body that is not a JSON object
                    // throws into the catch.
                    JsonObject answer = JsonParser.parseString(((ResponseBody) o).string()).getAsJsonObject();
                    if (answer.get("error").getAsInt() != 0) {
                        // Calling onError directly reuses its dismiss, toast and empty-list steps.
                        onError(answer.get("reason").getAsString());
                        return;
                    }
                    // The anonymous TypeToken subclass keeps the element type
                    // ArrayList<SearchBean>, which a plain class literal would lose to erasure.
                    list = new Gson().fromJson(answer.get("result"), new TypeToken<ArrayList<SearchBean>>() { }.getType());
                } catch (Exception e) {
                    handleException(e);
                    return;
                }
                // Reached only after a successful conversion, so the view never receives a partly
                // read list.
                progressDialog.dismiss();
                view.initCarList(list);
            }

            @Override
            public void onError(String err) {
                progressDialog.dismiss();
                ToastUtils.show(context, err);
                // An empty list is passed rather than null, so the view always receives a list.
                view.initCarList(new ArrayList<SearchBean>());
            }
        });
    }
}
