/*
 * Reads a vehicle number plus a latitude and longitude from the intent and hands them to the
 * PanoramaView in the layout.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

import android.os.Bundle;

import com.mapgoo.chedaibaolcqc.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import panorama.PanoramaView;

/**
 * 全景. The street panorama at a vehicle's position (vehiclenum, mLat/mLng in BD-09).
 */
public class PanoNavigationActivity extends BaseActivity {

    private String vehiclenum;
    private double mLat;
    private double mLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pano_navigation);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        initTitle("全景", true);
        vehiclenum = getIntent().getStringExtra("vehiclenum");
        // A missing coordinate defaults to 0 and is passed on as is.
        mLat = getIntent().getDoubleExtra("mLat", 0);
        mLng = getIntent().getDoubleExtra("mLng", 0);
        ((PanoramaView) findViewById(R.id.panorama)).setPanorama(vehiclenum, mLat, mLng);
    }
}
