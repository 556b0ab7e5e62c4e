/*
 * Binds each Filter to a grid cell: its image resource becomes the background of ivIcon and its
 * name the text of tvName. The caller passes in the cell layout and the list.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaolcqc.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.Filter;

/**
 * 快捷入口格子: one cell per shortcut, its icon above its name.
 */
public class FilterGridAdapter extends BaseQuickAdapter<Filter, BaseViewHolder> {

    public FilterGridAdapter(int layoutResId, List<Filter> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Filter item) {
        helper.setBackgroundRes(R.id.ivIcon, item.getImgRes()).setText(R.id.tvName, item.getName());
    }
}
