package mg.mapgoo.com.chedaibao.dev.targets;

import android.os.Bundle;

import com.mapgoo.chedaibaolcqc.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;

/**
 * 全景. The street panorama at a vehicle's position; so far only its title.
 */
public class PanoNavigationActivity extends BaseActivity {

    private String vehiclenum;
    private double mLat;
    private double mLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plain_title);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        initTitle("全景", true);
        vehiclenum = getIntent().getStringExtra("vehiclenum");
        mLat = getIntent().getDoubleExtra("mLat", 0);
        mLng = getIntent().getDoubleExtra("mLng", 0);
    }
}
