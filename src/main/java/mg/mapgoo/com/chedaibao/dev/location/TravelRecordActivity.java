package mg.mapgoo.com.chedaibao.dev.location;

import android.os.Bundle;

import com.mapgoo.chedaibaolcqc.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;

/**
 * 行驶记录. The trips of one object on a day (sTime, yyyy-MM-dd); so far only its title.
 */
public class TravelRecordActivity extends BaseActivity {

    private String objectId;
    private String sTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plain_title);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        initTitle("行驶记录", true);
        objectId = getIntent().getStringExtra("objectId");
        sTime = getIntent().getStringExtra("sTime");
    }
}
