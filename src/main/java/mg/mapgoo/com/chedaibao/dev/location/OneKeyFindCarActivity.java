package mg.mapgoo.com.chedaibao.dev.location;

import android.os.Bundle;

import com.mapgoo.chedaibaolcqc.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;

/**
 * 一键寻车. Finding one object's car; so far only its title.
 */
public class OneKeyFindCarActivity extends BaseActivity {

    private int objectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plain_title);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        initTitle("一键寻车", true);
        objectId = getIntent().getIntExtra("objectId", 0);
    }
}
