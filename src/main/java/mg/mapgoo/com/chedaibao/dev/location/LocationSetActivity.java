package mg.mapgoo.com.chedaibao.dev.location;

import android.os.Bundle;

import com.mapgoo.chedaibaolcqc.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;

/**
 * 位置设置. The location settings of one object; so far only its title.
 */
public class LocationSetActivity extends BaseActivity {

    private String objectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plain_title);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        initTitle("位置设置", true);
        objectId = getIntent().getStringExtra("objectId");
    }
}
