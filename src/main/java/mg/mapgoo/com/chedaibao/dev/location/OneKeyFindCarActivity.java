/*
 * Asks the backend once on start for the latest position of the object named in the intent, and
 * writes the answer into a single text view. A loading indicator covers the request and is removed
 * on both answer and error; an error replaces the text with its message.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mapgoo.chedaibaolcqc.baidu.R;

import mg.mapgoo.com.chedaibao.api.ApiAnswer;
import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

/**
 * 一键寻车. Shows where the object's car is: the address, time and kind of its latest fix.
 */
public class OneKeyFindCarActivity extends BaseActivity {

    private int objectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_car);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        initTitle("一键寻车", true);
        // Defaults to 0 when the extra is missing, and the request is still sent with ObjectID 0.
        objectId = getIntent().getIntExtra("objectId", 0);
        final TextView whereText = (TextView) findViewById(R.id.tv_car_where);
        showLoading("正在寻车...");
        ApiManager.getInstance().post("api/FindCar", LocationPresenter.params("ObjectID", objectId), new ApiAnswer(this) {
            @Override
            public void onResult(JsonObject answer) {
                dismissLoading();
                JsonObject car = answer.getAsJsonObject("result");
                // Address, Time and PosType must all be present in result: Gson's get returns null
                // for a missing member, and getAsString on that throws.
                whereText.setText("位置:" + car.get("Address").getAsString() + "\n时间:" + car.get("Time").getAsString()
                        + "\n定位方式:" + car.get("PosType").getAsString());
            }

            @Override
            public void onError(String err) {
                dismissLoading();
                whereText.setText(err);
            }
        });
    }
}
