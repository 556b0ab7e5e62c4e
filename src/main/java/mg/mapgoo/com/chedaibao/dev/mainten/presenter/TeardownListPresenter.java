/*
 * Passes a user id and vehicle id to TeardownListModel and turns the reply into a TeardownListBean
 * or an error callback. The anonymous ResponseCallback parses the body as JSON and checks the
 * integer "error" field. When it is 0, the listener receives the mapped bean; other outcomes go to
 * onGetError or to the inherited handleException.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.presenter;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.http.request.callback.ResponseCallback;

import mg.mapgoo.com.chedaibao.dev.domain.TeardownListBean;
import mg.mapgoo.com.chedaibao.dev.mainten.model.TeardownListModel;
import mg.mapgoo.com.chedaibao.dev.mainten.view.TeardownListListener;

import org.json.JSONObject;

/**
 * Fetches the devices still on one vehicle and passes the result or an error message to
 * the listener.
 */
public class TeardownListPresenter {
    private Context context;
    private TeardownListListener listener;
    private TeardownListModel model;
    public TeardownListPresenter(Context context,TeardownListListener listener){
        this.context=context;
        this.listener=listener;
        model=new TeardownListModel();
    }
    public void getDeviceList(String userId,String vehicleId){
        model.getTeardownList(userId, vehicleId, new ResponseCallback(context) {
            @Override
            public void onResponse(Object o) {
                parseTeardownResponse((ResponseBody) o);
            }
            @Override
            public void onError(String err) {
                listener.onGetError(err);
            }
            public void parseTeardownResponse(ResponseBody response){
                try {
                    String json=new String(response.bytes());
                    JSONObject jsonObject=new JSONObject(json);
                    int erro=jsonObject.getInt("error");
                    String reason=jsonObject.getString("reason");
                    if(erro==0&&listener!=null){
                        // Gson maps the whole reply here, not a nested "result" field as the
                        // install query does, so TeardownListBean's fields are matched against the
                        // top-level JSON object.
                        TeardownListBean teardownListBean=new Gson().fromJson(json,TeardownListBean.class);
                        listener.onGetDeviceList(teardownListBean);
                    }else {
                        // A non-zero error with an empty or null reason produces no callback, so
                        // the caller is left without a result.
                        if(!TextUtils.isEmpty(reason)){
                            listener.onGetError(reason);
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    handleException(e);
                }
            }
        });
    }
}
