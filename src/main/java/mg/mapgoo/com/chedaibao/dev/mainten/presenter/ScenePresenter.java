/*
 * Posts the SceneRequest through MaintenModel.submitScene and reads the answer with org.json. Both
 * outcomes carry only the server's "reason" text: error 0 goes to onSuccess, any other value to
 * onFailure. A transport error's message also goes to onFailure. Malformed JSON or a missing field
 * goes to handleException.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.presenter;

import android.content.Context;

import com.http.request.callback.ResponseCallback;

import org.json.JSONObject;

import mg.mapgoo.com.chedaibao.dev.domain.SceneRequest;
import mg.mapgoo.com.chedaibao.dev.mainten.model.MaintenModel;
import mg.mapgoo.com.chedaibao.dev.mainten.view.ResultListener;
import okhttp3.ResponseBody;

/**
 * 现场处理: submits the on-site processing record and reports the server's reason either way.
 */
public class ScenePresenter {
    private Context context;
    private ResultListener listener;
    private MaintenModel model;

    public ScenePresenter(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
        model = new MaintenModel();
    }

    public void submit(SceneRequest request) {
        model.submitScene(request, new ResponseCallback(context) {
            @Override
            public void onResponse(Object o) {
                try {
                    JSONObject jsonObject = new JSONObject(((ResponseBody) o).string());
                    if (jsonObject.getInt("error") == 0) {
                        // Even on success the screen receives the "reason" text, since no result
                        // member is read.
                        listener.onSuccess(jsonObject.getString("reason"));
                    } else {
                        listener.onFailure(jsonObject.getString("reason"));
                    }
                } catch (Exception e) {
                    handleException(e);
                }
            }

            @Override
            public void onError(String err) {
                listener.onFailure(err);
            }
        });
    }
}
