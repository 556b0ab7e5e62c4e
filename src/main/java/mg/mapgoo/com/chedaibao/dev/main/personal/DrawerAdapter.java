/*
 * Binds each row of a drawer list: the untyped base adapter passes every item to convert, which
 * casts it to DrawerItem and bindItem sets the row's left image background and name text from it.
 */
package mg.mapgoo.com.chedaibao.dev.main.personal;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaolcqc.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.DrawerItem;

public class DrawerAdapter extends BaseQuickAdapter {

    public DrawerAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast throws ClassCastException if the data list holds anything other than DrawerItem
        // objects.
        bindItem(helper, (DrawerItem) item);
    }

    protected void bindItem(BaseViewHolder helper, DrawerItem drawerItem) {
        helper.setBackgroundRes(R.id.ivLeft, drawerItem.getItemId())
                .setText(R.id.tvItemName, drawerItem.getItemName());
    }
}
