/*
 * Shared by screens for a single loading dialog and a title bar whose back arrow closes the
 * screen. The four hooks are empty, so a subclass overrides only the ones it needs. By the time
 * initActionBar runs, mContext, the dialog and mCustomActionBar are already set. The dialog is
 * dismissed in onDestroy.
 */
package mg.mapgoo.com.chedaibao.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mapgoo.chedaibaolcqc.baidu.R;
import com.mapgoo.widget.CustomActionBar;

/**
 * 界面基类. A subclass sets its layout (which holds the title bar) before calling
 * super.onCreate; this then finds the title bar and runs initActionBar, initView, setupFragments
 * and initData in that order.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, CustomActionBar.OnMenuClickListener {

    protected Context mContext;
    protected ProgressDialog mProgressDialog;
    protected CustomActionBar mCustomActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mProgressDialog = new ProgressDialog(this);
        // The user cannot dismiss it with back, so every showLoading needs a matching
        // dismissLoading.
        mProgressDialog.setCancelable(false);
        mCustomActionBar = (CustomActionBar) findViewById(R.id.customActionBar);
        // A layout without the title bar leaves mCustomActionBar null. initTitle needs it, so only
        // screens whose layout holds the bar may call initTitle.
        if (mCustomActionBar != null) {
            mCustomActionBar.setOnMenuClickListener(this);
        }
        initActionBar();
        initView();
        setupFragments();
        initData();
    }

    protected void initActionBar() {
    }

    protected void initView() {
    }

    protected void setupFragments() {
    }

    protected void initData() {
    }

    protected void initTitle(String title, boolean showBack) {
        mCustomActionBar.setTitle(title);
        mCustomActionBar.setBackVisible(showBack);
    }

    /** A title-bar tap: the back arrow reports its view id and closes the screen. */
    @Override
    public void onMenuClick(int id) {
        // Other menu ids are ignored here. A subclass that overrides this should call super to
        // keep the back arrow working.
        if (id == R.id.iv_customactionbar_back) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void showLoading(String msg) {
        mProgressDialog.setMessage(msg);
        // Calling again while the dialog is shown only changes its message.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    protected void dismissLoading() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is torn down so the dialog does not outlive its window.
        dismissLoading();
        super.onDestroy();
    }
}
