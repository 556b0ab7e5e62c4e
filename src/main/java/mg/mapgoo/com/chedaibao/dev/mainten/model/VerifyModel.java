/*
 * Posts ObjectID and the entered Password as form fields to api/VerifyTeardown and leaves the
 * parsing of the answer to the given callback.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.model;

import com.http.request.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import mg.mapgoo.com.chedaibao.api.ApiManager;

/**
 * 拆机验证接口: checks the password of the device's parent account.
 */
public class VerifyModel {

    public void verifyInfo(String objectId, String password, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("ObjectID", objectId);
        params.put("Password", password);
        ApiManager.getInstance().post("api/VerifyTeardown", params, callback);
    }
}
