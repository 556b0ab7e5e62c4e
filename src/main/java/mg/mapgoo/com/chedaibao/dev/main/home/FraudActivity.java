/*
 * Shows the shared plain-title layout with its own title set; it loads no data and handles no
 * input.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.os.Bundle;

import com.mapgoo.chedaibaolcqc.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;

/**
 * 反欺诈. The anti-fraud screen; so far only its title.
 */
public class FraudActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plain_title);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        initTitle("反欺诈", true);
    }
}
