/*
 * Shows a statistics tab of four tappable rows, each opening the in-app browser on its own report
 * page. initView finds the rows, makes the fragment their click listener and pads the status-bar
 * spacer. onClick builds one BrowserActivity intent carrying the session's hold ID and picks the
 * report URL from the clicked row's id. refreshData, the tab callback MainActivity can invoke,
 * does nothing here.
 */
package mg.mapgoo.com.chedaibao.dev.main.statistics;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mapgoo.chedaibaolcqc.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.pub.SessionManager;
import mg.mapgoo.com.chedaibao.utils.BarUtils;

public class StatisticsFragment extends BaseFragment implements MainActivity.TabFragmentCallback {

    private RelativeLayout installLayout, provincialLayout, offlineLayout, stopLayout;

    private View stateFlagView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_statistics;
    }

    /*** 适配6.0，为状态栏留出顶部边距 */
    private void adjustStatusBarMargin() {
        // On API 23 and above the spacer gets a top margin equal to the status bar height so the
        // content clears the bar; on older versions the layout is left as inflated. The cast
        // requires the spacer's parent to be a LinearLayout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) stateFlagView.getLayoutParams();
            p.setMargins(0, BarUtils.getStatusBarHeight(mContext), 0, 0);
            stateFlagView.setLayoutParams(p);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        installLayout = (RelativeLayout) rootView.findViewById(R.id.rl_install);
        provincialLayout = (RelativeLayout) rootView.findViewById(R.id.rl_Provincial);
        offlineLayout = (RelativeLayout) rootView.findViewById(R.id.rl_offline);
        stopLayout = (RelativeLayout) rootView.findViewById(R.id.rl_stop);
        stateFlagView = rootView.findViewById(R.id.viewStateFlag);
        installLayout.setOnClickListener(this);
        provincialLayout.setOnClickListener(this);
        offlineLayout.setOnClickListener(this);
        stopLayout.setOnClickListener(this);
        // Runs last because it dereferences stateFlagView, which is only looked up just above.
        adjustStatusBarMargin();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The intent and hold ID extra are built before the switch on every click; an id not
        // matched below falls to default and nothing is started.
        Intent i = new Intent(getActivity(), BrowserActivity.class);
        i.putExtra("holdID", SessionManager.getInstance().getHoldId());
        switch (v.getId()) {
            case R.id.rl_install:
                // Each URL carries holdId and timestamp placeholders; the hold ID itself travels
                // separately as the holdID extra.
                i.putExtra("url", "http://h5.example/v4/H5/Statistics/installCount.html?holdId=%s&timestamp=%s");
                startActivity(i);
                break;
            case R.id.rl_Provincial:
                i.putExtra("url", "http://h5.example/v4/H5/Statistics/outProvinceCount.html?holdId=%s&timestamp=%s");
                startActivity(i);
                break;
            case R.id.rl_offline:
                i.putExtra("url", "http://h5.example/v4/H5/Statistics/outlineCount.html?holdId=%s&timestamp=%s");
                startActivity(i);
                break;
            case R.id.rl_stop:
                i.putExtra("url", "http://h5.example/v4/H5/Statistics/stopCount.html?holdId=%s&timestamp=%s");
                startActivity(i);
                break;

            default:
                break;
        }
    }

    @Override
    public void refreshData() {

    }
}
