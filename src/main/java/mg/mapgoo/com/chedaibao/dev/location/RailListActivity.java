package mg.mapgoo.com.chedaibao.dev.location;

import android.os.Bundle;

import com.mapgoo.chedaibaolcqc.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;

/**
 * 电子围栏. The electronic fences of one object around its position; so far only its title.
 */
public class RailListActivity extends BaseActivity {

    private int objectId;
    private double mLat;
    private double mLon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plain_title);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        initTitle("电子围栏", true);
        objectId = getIntent().getIntExtra("objectId", 0);
        mLat = getIntent().getDoubleExtra("mLat", 0);
        mLon = getIntent().getDoubleExtra("mLon", 0);
    }
}
