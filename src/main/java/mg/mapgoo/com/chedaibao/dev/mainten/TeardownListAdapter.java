/*
 * Binds each teardown-list entry to a row that shows its object name. It also registers the row's
 * btRemove button with BaseQuickAdapter, so taps on it reach the item-child click listener that
 * the hosting screen sets on the adapter.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaolcqc.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.TeardownListBean;

/**
 * 拆机列表适配器
 */

public class TeardownListAdapter extends BaseQuickAdapter<TeardownListBean.ResultBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, TeardownListBean.ResultBean item) {
        bindItem(helper, item);
    }

    public TeardownListAdapter(int layoutResId, List<TeardownListBean.ResultBean> data) {
        super(layoutResId, data);
    }

    protected void bindItem(BaseViewHolder helper, TeardownListBean.ResultBean item) {

        helper.setText(R.id.deviceName, item.getObjectName());
        // This only routes the click; what removal does is up to the adapter's child-click
        // listener.
        helper.addOnClickListener(R.id.btRemove);
    }
}
