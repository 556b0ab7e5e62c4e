/*
 * Quick adapter whose rows show each group as its parent group's name and its own joined by a
 * hyphen; for example, a group 一组 under 总部 reads 总部-一组.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaolcqc.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.DeviceAlloBean;

/**
 * 可分配工作组列表: one row per group, shown as parent group - group.
 */
public class DeviceAssignAdapter extends BaseQuickAdapter<DeviceAlloBean.ResultBean, BaseViewHolder> {

    public DeviceAssignAdapter(int layoutResId, List<DeviceAlloBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceAlloBean.ResultBean item) {
        helper.setText(R.id.tvHoldName, item.getBgName() + "-" + item.getName());
    }
}
