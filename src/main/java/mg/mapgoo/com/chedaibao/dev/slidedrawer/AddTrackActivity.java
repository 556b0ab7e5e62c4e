/*
 * Sets the plain-title layout and, in initData, its title; the screen has no data or actions of
 * its own.
 */
package mg.mapgoo.com.chedaibao.dev.slidedrawer;

import android.os.Bundle;

import com.mapgoo.chedaibaolcqc.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;

/**
 * 拖车. The tow screen; so far only its title.
 */
public class AddTrackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, like the other screens.
        setContentView(R.layout.activity_plain_title);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        initTitle("拖车", true);
    }
}
