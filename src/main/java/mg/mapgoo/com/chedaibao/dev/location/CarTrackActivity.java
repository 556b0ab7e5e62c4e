package mg.mapgoo.com.chedaibao.dev.location;

import android.os.Bundle;

import com.mapgoo.chedaibaolcqc.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;

/**
 * 追踪. Live tracking of one object; so far only its title.
 */
public class CarTrackActivity extends BaseActivity {

    private int objectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plain_title);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        initTitle("追踪", true);
        objectId = getIntent().getIntExtra("objectId", 0);
    }
}
