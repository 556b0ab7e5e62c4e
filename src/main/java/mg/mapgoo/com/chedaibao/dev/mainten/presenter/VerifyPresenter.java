/*
 * The anonymous ResponseCallback given to VerifyModel decodes the reply as JSON and picks
 * onVerifyInfoSuccess or onVerifyError from its integer "error" field, using "reason" as the
 * message. Transport errors use the same onVerifyError.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.presenter;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.http.request.callback.ResponseCallback;

import mg.mapgoo.com.chedaibao.dev.mainten.model.VerifyModel;
import mg.mapgoo.com.chedaibao.dev.mainten.view.VerifyListener;

import org.json.JSONObject;

/**
 * Sends the object id and password for verification. Success carries no data.
 */
public class VerifyPresenter {
    private Context context;
    private VerifyListener listener;
    private VerifyModel model;
    public VerifyPresenter(Context context,VerifyListener listener){
        this.context=context;
        this.listener=listener;
        model=new VerifyModel();
    }
    public void verifyInfo(String objectId, String password){
        model.verifyInfo(objectId, password, new ResponseCallback(context) {
            @Override
            public void onResponse(Object o) {
                parseVerifyResponse((ResponseBody) o);
            }

            @Override
            public void onError(String err) {
                // Network failures report through the same method as server rejections, so the
                // view cannot tell them apart.
                listener.onVerifyError(err);
            }
            public void parseVerifyResponse(ResponseBody response){
                try {
                    String json=new String(response.bytes());
                    JSONObject jsonObject=new JSONObject(json);
                    int error=jsonObject.getInt("error");
                    // getInt and getString throw when a key is missing, so a malformed reply
                    // reaches handleException instead of the listener.
                    String reason=jsonObject.getString("reason");
                    if(error==0){
                        listener.onVerifyInfoSuccess();
                    }else{
                        // When verification fails with an empty reason, neither listener method
                        // fires.
                        if(!TextUtils.isEmpty(reason)){
                            listener.onVerifyError(reason);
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
