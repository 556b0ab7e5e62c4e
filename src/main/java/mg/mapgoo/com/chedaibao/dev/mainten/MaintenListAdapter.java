/*
 * Binds each maintenance-report entry to one row of a BaseQuickAdapter list. The library calls
 * convert for each row, and convert hands off to bindItem. bindItem writes the object name, the
 * reporter, the vehicle name and the report date cut to its part before the first space.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaolcqc.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.MaintenBean;

/**
 * 维修列表适配器
 */

public class MaintenListAdapter extends BaseQuickAdapter<MaintenBean.ResultBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, MaintenBean.ResultBean item) {
        bindItem(helper, item);
    }

    public MaintenListAdapter(int layoutResId, List<MaintenBean.ResultBean> data) {
        super(layoutResId, data);
    }

    protected void bindItem(BaseViewHolder helper, MaintenBean.ResultBean item) {
        helper.setText(R.id.tvObjectName, item.getObjectName());
        helper.setText(R.id.tvReportMan, "修报人 : " + item.getReportMan());
        helper.setText(R.id.tvVehicleName, item.getVehicleName());
        helper.setText(R.id.tvReportDate, "时间 : " + trimDate(item.getReportDate()));
    }

    /**
     * Returns the text before the first space, so "day time" gives "day". Null, empty or
     * space-free input comes back unchanged.
     */
    private String trimDate(String date) {
        if (!TextUtils.isEmpty(date) && date.contains(" ")) {
            return date.substring(0, date.indexOf(" "));
        }
        return date;
    }
}
