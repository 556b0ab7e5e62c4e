/*
 * Joins the object IDs stored in MonitorDao for the signed-in user into one comma-separated list,
 * posts it to api/GetObjectsData and converts "result" into ObjectData items. Each item is flagged
 * from its GpsFlag, and one index is chosen for view.showAllMark, which receives the whole list. A
 * non-zero error goes through onError, which dismisses the dialog and toasts the message; parse
 * exceptions go to handleException.
 */
package mg.mapgoo.com.chedaibao.dev.targets.presenter;

import android.app.ProgressDialog;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.http.request.callback.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.dev.domain.SearchBean;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;
import mg.mapgoo.com.chedaibao.dev.targets.view.MonitorView;
import mg.mapgoo.com.chedaibao.pub.SessionManager;
import mg.mapgoo.com.chedaibao.pub.dao.MonitorDao;
import mg.mapgoo.com.chedaibao.utils.MapUtils;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;
import okhttp3.ResponseBody;

/**
 * 多目标监控: loads the live data of the user's monitored targets. The selection is the target
 * asked for when it has a position, else the first one with a position (-1 when none has);
 * the progress dialog shows on a full load (objectId 0) only.
 */
public class MonitorPresenter {

    private final MonitorView view;
    private final Context context;
    private final ProgressDialog progressDialog;

    public MonitorPresenter(MonitorView view, Context context, ProgressDialog progressDialog) {
        this.view = view;
        this.context = context;
        this.progressDialog = progressDialog;
    }

    public void loadTargets(final int objectId) {
        StringBuilder ids = new StringBuilder();
        for (SearchBean target : MonitorDao.getInstance().getMonitorList(SessionManager.getInstance().getUser().getUsername())) {
            // A comma goes only between IDs, so 11, 12 and 13 give "11,12,13". With no stored
            // targets the string is empty and is still posted.
            ids.append(ids.length() == 0 ? "" : ",").append(target.getObjectId());
        }
        // A refresh for one target (non-zero objectId) shows no dialog; the later dismiss then
        // acts on a dialog that is not showing and has no visible effect.
        if (objectId == 0) {
            progressDialog.setMessage("加载中");
            progressDialog.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("ObjectIDs", ids.toString());
        ApiManager.getInstance().post("api/GetObjectsData", params, new ResponseCallback(context) {
            @Override
            public void onResponse(Object o) {
                List<WeekInstallBean.ObjectData> list;
                try {
                    JsonObject answer = JsonParser.parseString(((ResponseBody) o).string()).getAsJsonObject();
                    if (answer.get("error").getAsInt() != 0) {
                        onError(answer.get("reason").getAsString());
                        return;
                    }
                    list = new Gson().fromJson(answer.get("result"), new TypeToken<List<WeekInstallBean.ObjectData>>() { }.getType());
                } catch (Exception e) {
                    handleException(e);
                    return;
                }
                progressDialog.dismiss();
                int index = -1;
                for (int i = 0; i < list.size(); i++) {
                    WeekInstallBean.ObjectData data = list.get(i);
                    // A GpsFlag that starts with "30" sets the flag to true; for example, "301"
                    // gives true and "13" gives false.
                    data.setToGpsOrLbs(data.getGpsFlag().startsWith("30"));
                    // A null from MapUtils.toLatLng marks a target with no usable position. index
                    // < 0 picks the first positioned item, and a matching objectId overrides it.
                    // For items [no position, A, B] with objectId equal to B's ID, index becomes 1
                    // at A and then 2 at B. With objectId 0, the first positioned item stays
                    // chosen unless some item's ID is 0.
                    if (MapUtils.toLatLng(data.getLat(), data.getLon()) != null && (index < 0 || data.getObjectId() == objectId)) {
                        index = i;
                    }
                }
                // index is -1 when no item has a position, and the view still gets the full list.
                view.showAllMark(list, index);
            }

            @Override
            public void onError(String err) {
                // Dismissed here too, because a non-zero server error is routed into this method.
                progressDialog.dismiss();
                ToastUtils.show(context, err);
            }
        });
    }
}
