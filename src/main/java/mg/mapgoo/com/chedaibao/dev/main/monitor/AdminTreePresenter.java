/*
 * Sends one api/GetHoldTree request per call, keyed by HoldID. It hands the parsed answer or the
 * error to the listener together with the node it was asked for, so the listener knows where the
 * result belongs.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.unnamed.b.atv.model.TreeNode;

import java.util.Collections;

import mg.mapgoo.com.chedaibao.api.ApiAnswer;
import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.dev.domain.TreeLeafBean;

/**
 * 工作组树: loads a work group with its direct children, for the node it was asked for.
 */
public class AdminTreePresenter {

    private final Context context;
    private final AdminTreeListener listener;

    public AdminTreePresenter(Context context, AdminTreeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * parentNode is not read here, only carried back to the listener; pass null for the top level.
     */
    public void loadTree(String holdId, final TreeNode parentNode) {
        ApiManager.getInstance().post("api/GetHoldTree", Collections.singletonMap("HoldID", holdId), new ApiAnswer(context) {
            @Override
            public void onResult(JsonObject answer) {
                // The whole answer is parsed, not just its result member, so TreeLeafBean maps the
                // envelope itself.
                listener.onTreeLoaded(new Gson().fromJson(answer, TreeLeafBean.class), parentNode);
            }

            @Override
            public void onError(String err) {
                listener.onTreeError(err, parentNode);
            }
        });
    }
}
