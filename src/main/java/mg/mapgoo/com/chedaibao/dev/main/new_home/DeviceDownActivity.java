/*
 * Screen for removing a device. It sets its titled layout and places a new TeardownFragment into
 * flContent. The fragment can read an IMEI passed in the launching intent through getScanImei.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.os.Bundle;

import com.mapgoo.chedaibaolcqc.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.TeardownFragment;

/**
 * 设备拆除: hosts TeardownFragment; an IMEI scanned before it opened comes as extra "scan_imei".
 */
public class DeviceDownActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_down);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initTitle("设备拆除", true);
    }

    @Override
    protected void setupFragments() {
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, new TeardownFragment()).commit();
    }

    public String getScanImei() {
        // Null when the activity was started without the extra.
        return getIntent().getStringExtra("scan_imei");
    }
}
