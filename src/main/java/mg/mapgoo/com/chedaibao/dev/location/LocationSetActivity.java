/*
 * Edits two stored preferences. initData loads them into an EditText and a CheckBox and makes this
 * activity the save button's listener. onClick checks the interval, then commits both values and
 * closes. Nothing is written before save, so leaving by back keeps the old values.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mapgoo.chedaibaolcqc.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.utils.PrefUtils;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

/**
 * 位置设置. The settings the map screens read when they open: the refresh interval in seconds
 * (refreshTime) and whether the map opens in satellite mode (isShowGoogleMap).
 */
public class LocationSetActivity extends BaseActivity {

    private String objectId;
    private EditText refreshTimeEdit;
    private CheckBox satelliteCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_location_set);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        initTitle("位置设置", true);
        objectId = getIntent().getStringExtra("objectId");
        refreshTimeEdit = (EditText) findViewById(R.id.et_refresh_time);
        satelliteCheck = (CheckBox) findViewById(R.id.cb_satellite);
        // Shows 15 when no interval has ever been saved.
        refreshTimeEdit.setText(String.valueOf(PrefUtils.getInt("refreshTime", 15)));
        satelliteCheck.setChecked(PrefUtils.getBoolean("isShowGoogleMap", false));
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int seconds;
        try {
            // Blank or non-numeric text such as "abc" becomes 0, which the next check refuses like
            // any other non-positive value, such as "-5".
            seconds = Integer.parseInt(refreshTimeEdit.getText().toString());
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        if (seconds <= 0) {
            ToastUtils.show(mContext, "请输入刷新间隔");
            return;
        }
        // Both values are committed only after the check passes, so a bad interval saves neither
        // of them.
        PrefUtils.commitInt("refreshTime", seconds);
        PrefUtils.commitBoolean("isShowGoogleMap", satelliteCheck.isChecked());
        ToastUtils.show(mContext, "保存成功");
        finish();
    }
}
