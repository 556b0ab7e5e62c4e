/*
 * Sends a device teardown request or an installed-device query through InstallDeviceModel and
 * reports the outcome to the UninstallListener. Each public method gives the model an anonymous
 * ResponseCallback built with the stored context. Its onResponse casts the reply to an OkHttp
 * ResponseBody and parses it as a JSON object whose integer "error" is 0 on success and whose
 * "reason" carries the server message. Transport failures arrive through onError. The listener may
 * be null, in which case results are dropped without a callback.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.presenter;

import android.content.Context;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.http.request.callback.ResponseCallback;

import mg.mapgoo.com.chedaibao.dev.domain.InstallDeviceInfo;
import mg.mapgoo.com.chedaibao.dev.domain.TeardownRequest;
import mg.mapgoo.com.chedaibao.dev.mainten.model.InstallDeviceModel;
import mg.mapgoo.com.chedaibao.dev.mainten.view.UninstallListener;

import org.json.JSONObject;

public class InstallDevicePresenter {
    private Context context;
    private UninstallListener listener;
    private InstallDeviceModel model;
    public InstallDevicePresenter(Context context,UninstallListener listener){
        this.context=context;
        this.listener=listener;
        model=new InstallDeviceModel();
    }
    public void uninstallDevice(TeardownRequest request){
        model.uninstallDevice(request, new ResponseCallback(context) {
            @Override
            public void onResponse(Object o) {
                parseUninstallResponse((ResponseBody) o);
            }

            @Override
            public void onError(String err) {
                if(listener!=null){
                    listener.onUninstallDeviceError(err);
                }
            }
            public void parseUninstallResponse(ResponseBody response){
                try {
                    // The body is read in full and decoded with the platform default charset. A
                    // missing "error" or "reason" key makes JSONObject throw, and the catch below
                    // handles it.
                    String json=new String(response.bytes());
                    JSONObject jsonObject=new JSONObject(json);
                    int error=jsonObject.getInt("error");
                    String reason=jsonObject.getString("reason");

                    if(listener!=null){
                        if(error==0){
                            listener.onUninstallDeviceSuccess();
                        }else{
                            // A failure is passed on even with an empty reason.
                            listener.onUninstallDeviceError(reason);
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    // Parse failures go through onError, so the listener sees them as an ordinary
                    // uninstall error with a fixed message.
                    onError("数据解析失败");
                }
            }
        });
    }
    public void queryInstallDevice(String objectId, String vehicleId){
        model.queryInstallDevice(objectId, vehicleId, new ResponseCallback(context) {
            @Override
            public void onResponse(Object o) {
                parseQueryResponse((ResponseBody) o);
            }

            @Override
            public void onError(String err) {
                if(listener!=null){
                    listener.onQueryObjectInstallError(err);
                }
            }
            public void parseQueryResponse(ResponseBody response){
                try {
                    String json=new String(response.bytes());
                    JSONObject jsonObject=new JSONObject(json);
                    int error=jsonObject.getInt("error");
                    String reason=jsonObject.getString("reason");
                    // "result" is read before error is checked. A reply without it therefore lands
                    // in the catch block even when error is non-zero, instead of reaching
                    // onQueryObjectInstallError.
                    String result=jsonObject.getString("result");
                    if(listener!=null){
                        if(error==0){
                            // "result" holds a JSON string of its own, which Gson maps onto
                            // InstallDeviceInfo.
                            InstallDeviceInfo installDeviceInfo=new Gson().fromJson(result,InstallDeviceInfo.class);
                            listener.onQueryObjectInstallSuccess(installDeviceInfo);
                        }else{
                            listener.onQueryObjectInstallError(reason);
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
