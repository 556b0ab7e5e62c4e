/*
 * Checks that both fields are filled, then posts the user name with an MD5 of the password through
 * postWithSign and reads the raw response itself. The JSON envelope is read for error, reason and
 * result. On success the result string is parsed twice, as LoginInfo and as User; both go to
 * SessionManager, and then the login flag chooses the next screen. The handler's onStart and
 * onFinish bracket the request with the loading indicator.
 */
package mg.mapgoo.com.chedaibao.dev.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.mapgoo.chedaibaolcqc.baidu.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import callback.ResponseHandler;
import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.LoginInfo;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivity;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.pub.SessionManager;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;
import okhttp3.ResponseBody;

/**
 * 登录: signs in with user name and password and opens the main screen, or for login flag 2 the
 * live location of the account's object.
 */
public class LoginActivity extends BaseActivity {

    private EditText userNameEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initTitle("登录", false);
        userNameEdit = (EditText) findViewById(R.id.etUserName);
        passwordEdit = (EditText) findViewById(R.id.etPassword);
        findViewById(R.id.btLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btLogin) {
            // The user name is trimmed but the password is not, so spaces in a password are sent
            // as typed.
            login(userNameEdit.getText().toString().trim(), passwordEdit.getText().toString());
        }
        // The base class's click handling still runs, after the login button and for any other
        // view.
        super.onClick(v);
    }

    private void login(String userName, String password) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ToastUtils.show(mContext, "请输入用户名和密码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("UserName", userName);
        // Only the digest of the password goes into the request.
        params.put("Pwd", ApiManager.md5(password));
        ApiManager.getInstance().postWithSign("api/Login", "", params, new ResponseHandler() {
            @Override
            public void onStart() {
                showLoading("登录中");
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject json = new JSONObject(((ResponseBody) response).string());
                    // Any non-zero error shows the server's reason and stays on this screen.
                    if (json.getInt("error") != 0) {
                        ToastUtils.show(mContext, json.getString("reason"));
                        return;
                    }
                    String result = json.getString("result");
                    LoginInfo info = new Gson().fromJson(result, LoginInfo.class);
                    // The session is filled before the next screen starts, so that screen can read
                    // it.
                    SessionManager.getInstance().login(new Gson().fromJson(result, User.class), info);
                    // Flag 2 goes straight to the live location screen, with the account's object
                    // id under the lowercase key objectid; every other flag opens the main screen.
                    startActivity(info.getLoginflag() == 2 ? new Intent(mContext, LocationServiceActivity.class)
                            .putExtra("objectid", info.getObjectid()) : new Intent(mContext, MainActivity.class));
                    finish();
                } catch (Exception e) {
                    ToastUtils.show(mContext, "数据解析失败");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                ToastUtils.show(mContext, "网络异常或服务器异常");
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }
}
