/*
 * Base for tab or pager fragments that defers its first data load until the fragment is both laid
 * out and visible. Three events can make that true: view creation, a change of the user-visible
 * hint, or a change of the hidden state. Each calls tryLazyLoad, which acts on the first call
 * where every condition holds. initView and initData run on every view creation, while lazyLoad
 * runs at most once per instance.
 */
package mg.mapgoo.com.chedaibao.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 碎片基类: inflates getLayoutId(), then runs initView and initData; lazyLoad runs once, the first
 * time the fragment is shown after its view exists.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected View rootView;
    protected Context mContext;
    private ProgressDialog loadingDialog;
    /**
     * Set once the view exists and never reset, so after onDestroyView the fragment still counts
     * as prepared.
     */
    private boolean prepared;
    /**
     * Set before lazyLoad runs, so a callback that fires again from inside lazyLoad cannot start
     * it a second time.
     */
    private boolean loaded;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        mContext = getActivity();
        // rootView and mContext are already set here; views must be found through rootView,
        // because the fragment's own view is not returned yet.
        initView();
        initData();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prepared = true;
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        // Example: in a pager the hint is false until the page is selected. onViewCreated then
        // passes the prepared check but fails the hint check, and the later
        // setUserVisibleHint(true) triggers the load.
        if (prepared && !loaded && getUserVisibleHint() && !isHidden()) {
            loaded = true;
            lazyLoad();
        }
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void lazyLoad() {
    }

    @Override
    public void onClick(View v) {
    }

    protected void showLoading(String msg) {
        if (loadingDialog == null) {
            // Created on first use, bound to the activity at that moment.
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(msg);
        // Shown on every call, even when it is already showing; the message is updated either way.
        loadingDialog.show();
    }

    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        dismissLoading();
        super.onDestroyView();
    }
}
