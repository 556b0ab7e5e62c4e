/*
 * Quick adapter over tree nodes found by a search. Each row shows the name of the node's value,
 * which must be a ChildrenBean because convert casts it.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaolcqc.baidu.R;
import com.unnamed.b.atv.model.TreeNode;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.TreeLeafBean;

/**
 * 工作组搜索结果: the names of the tree nodes found.
 */
public class AdminSearchAdapter extends BaseQuickAdapter<TreeNode, BaseViewHolder> {

    public AdminSearchAdapter(int layoutResId, List<TreeNode> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TreeNode item) {
        helper.setText(R.id.tvName, ((TreeLeafBean.ResultBean.ChildrenBean) item.getValue()).getName());
    }
}
