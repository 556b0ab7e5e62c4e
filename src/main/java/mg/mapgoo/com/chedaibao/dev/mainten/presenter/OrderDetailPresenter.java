/*
 * For each getOrderDetail call, posts the RecID through MaintenModel and reads the answer with
 * org.json. On error 0, the "result" member is taken as a string and converted by Gson to
 * OrderDetailBean. Any other value reports "reason". Malformed JSON or a missing field throws
 * inside the try and goes to handleException rather than to the listener.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.http.request.callback.ResponseCallback;

import org.json.JSONObject;

import mg.mapgoo.com.chedaibao.dev.domain.OrderDetailBean;
import mg.mapgoo.com.chedaibao.dev.mainten.model.MaintenModel;
import mg.mapgoo.com.chedaibao.dev.mainten.view.OrderDetailListener;
import okhttp3.ResponseBody;

/**
 * 工单详情: loads one repair order and reports it or the reason.
 */
public class OrderDetailPresenter {
    private Context context;
    private OrderDetailListener listener;
    private MaintenModel model;

    public OrderDetailPresenter(Context context, OrderDetailListener listener) {
        this.context = context;
        this.listener = listener;
        model = new MaintenModel();
    }

    public void getOrderDetail(String recId) {
        model.getOrderDetail(recId, new ResponseCallback(context) {
            @Override
            public void onResponse(Object o) {
                try {
                    JSONObject jsonObject = new JSONObject(((ResponseBody) o).string());
                    if (jsonObject.getInt("error") == 0) {
                        // getString returns the result object's JSON text, for example
                        // {"RecID":5}, and Gson then parses that text again into the bean.
                        listener.onGetOrderDetailSuccess(new Gson().fromJson(jsonObject.getString("result"), OrderDetailBean.class));
                    } else {
                        listener.onGetOrderDetailError(jsonObject.getString("reason"));
                    }
                } catch (Exception e) {
                    handleException(e);
                }
            }

            @Override
            public void onError(String err) {
                listener.onGetOrderDetailError(err);
            }
        });
    }
}
