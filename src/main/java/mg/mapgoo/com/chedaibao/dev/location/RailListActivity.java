/*
 * Holds one text view for the current defence radius, an edit box for a new radius, and buttons to
 * set or cancel it. On start it reads the object's data to show the radius. Both buttons go
 * through onClick, which posts api/SetDefense with the centre converted from the car's drawn
 * position. Cancel sends radius 0, which showRadius and the success toast both read as "no defence
 * area".
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mapgoo.chedaibaolcqc.baidu.R;

import java.util.Map;

import mg.mapgoo.com.chedaibao.api.ApiAnswer;
import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;
import mg.mapgoo.com.chedaibao.utils.CoordConverter;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

/**
 * 电子围栏. The object's defence area: shows its radius, sets a new one centred on the car's drawn
 * position (mLat/mLon, BD-09; sent as WGS-84, the system the backend keeps it in) or cancels it.
 */
public class RailListActivity extends BaseActivity {

    private int objectId;
    /**
     * mLat and mLon come from the intent, default to 0 when absent, and are not refreshed while
     * the screen is open.
     */
    private double mLat;
    private double mLon;
    private TextView radiusText;
    private EditText radiusEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rail_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        initTitle("电子围栏", true);
        objectId = getIntent().getIntExtra("objectId", 0);
        mLat = getIntent().getDoubleExtra("mLat", 0);
        mLon = getIntent().getDoubleExtra("mLon", 0);
        radiusText = (TextView) findViewById(R.id.tv_radius);
        radiusEdit = (EditText) findViewById(R.id.et_radius);
        findViewById(R.id.btn_set_rail).setOnClickListener(this);
        findViewById(R.id.btn_cancel_rail).setOnClickListener(this);
        // Shows the stored radius once; a failure only toasts and leaves the text as the layout
        // had it.
        ApiManager.getInstance().post("api/GetObjectData", LocationPresenter.params("ObjectID", objectId), new ApiAnswer(this) {
            @Override
            public void onResult(JsonObject answer) {
                showRadius(new Gson().fromJson(answer.get("result"), WeekInstallBean.ObjectData.class).getDefenseRadius());
            }

            @Override
            public void onError(String err) {
                ToastUtils.show(mContext, err);
            }
        });
    }

    private void showRadius(String radius) {
        // A null or "0" radius reads as no area; any other string is shown as given, e.g. "500"
        // becomes 当前防区半径:500米.
        radiusText.setText(radius == null || "0".equals(radius) ? "未设置防区" : "当前防区半径:" + radius + "米");
    }

    @Override
    public void onClick(View v) {
        // Stays 0 for the cancel button, so cancelling sends Radius 0 with the same centre.
        int radius = 0;
        if (v.getId() == R.id.btn_set_rail) {
            try {
                // Empty or non-numeric input throws and is treated as 0; that and any negative
                // value are stopped by the check below, so no request is sent.
                radius = Integer.parseInt(radiusEdit.getText().toString());
            } catch (NumberFormatException e) {
                radius = 0;
            }
            if (radius <= 0) {
                ToastUtils.show(mContext, "请输入防区半径");
                return;
            }
        }
        final String set = String.valueOf(radius);
        // The result is read as {lat, lon} in that order, as the two put calls below show.
        double[] center = CoordConverter.fromBaidu(mLat, mLon);
        Map<String, String> params = LocationPresenter.params("ObjectID", objectId);
        params.put("Lat", String.valueOf(center[0]));
        params.put("Lon", String.valueOf(center[1]));
        params.put("Radius", set);
        showLoading("正在提交...");
        ApiManager.getInstance().post("api/SetDefense", params, new ApiAnswer(this) {
            @Override
            public void onResult(JsonObject answer) {
                dismissLoading();
                // The text is updated from the value that was sent rather than re-read from the
                // backend.
                showRadius(set);
                ToastUtils.show(mContext, "0".equals(set) ? "防区已取消" : "防区已设置");
            }

            @Override
            public void onError(String err) {
                dismissLoading();
                ToastUtils.show(mContext, err);
            }
        });
    }
}
