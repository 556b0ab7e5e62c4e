/*
 * Shows the shared plain-title layout with its own title set; it loads no data and handles no
 * input.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.os.Bundle;

import com.mapgoo.chedaibaolcqc.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;

/**
 * 续费管理. The renewal screen; so far only its title.
 */
public class ToFeeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plain_title);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        initTitle("续费管理", true);
    }
}
