/*
 * Serves as the view holder for the tree library. createNodeView builds one row per node and
 * forwards arrow taps and row taps to the AdminTreeListener, which decides what to load or choose.
 * The holder keeps the last row it built, and toggleNode, setLoadingVisibility and
 * setCheckVisibility all change that row. Each node therefore needs its own holder for these calls
 * to reach the right row.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mapgoo.chedaibaolcqc.baidu.R;
import com.unnamed.b.atv.model.TreeNode;

import mg.mapgoo.com.chedaibao.dev.domain.TreeLeafBean;
import mg.mapgoo.com.chedaibao.utils.DensityUtils;

/**
 * 工作组树节点: name with online/total counts, an expand arrow where the group has children, a
 * loading mark and a check mark. The arrow expands, the rest of the row chooses the group.
 */
public class AdminNodeHolder extends TreeNode.BaseNodeViewHolder<TreeLeafBean.ResultBean.ChildrenBean> {

    /** The top node of the tree last drawn. */
    public static TreeNode firstNode;
    private final AdminTreeListener listener;
    /**
     * Set by createNodeView; the three update methods below need it to exist before they are
     * called.
     */
    private View row;

    public AdminNodeHolder(Context context, AdminTreeListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View createNodeView(final TreeNode node, final TreeLeafBean.ResultBean.ChildrenBean value) {
        if (node.getLevel() == 1) {
            // Every level-1 node that is built overwrites it, so with several top nodes it holds
            // the last one drawn.
            firstNode = node;
        }
        row = LayoutInflater.from(context).inflate(R.layout.admin_tree_item, null);
        // The indent grows by 16dp per level from 8dp at level 1: level 2 gives 24dp and level 3
        // gives 40dp.
        row.setPadding(DensityUtils.dp2px(context, 16 * node.getLevel() - 8), 0, 0, 0);
        ((TextView) row.findViewById(R.id.tvName)).setText(value.getName());
        ((TextView) row.findViewById(R.id.tvCount)).setText(value.getOnlineCount() + "/" + value.getTotalCount());
        View arrow = row.findViewById(R.id.tvArrow);
        // Only the exact string "false" hides the arrow; INVISIBLE keeps its space, so names stay
        // aligned.
        arrow.setVisibility("false".equals(value.getHaschild()) ? View.INVISIBLE : View.VISIBLE);
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNodeToggled(node, value);
            }
        });
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNodeSelected(node, value);
            }
        });
        return row;
    }

    public void toggleNode(TreeNode node) {
        getTreeView().toggleNode(node);
        ((TextView) row.findViewById(R.id.tvArrow)).setText(node.isExpanded() ? "▼" : "▶");
    }

    public void setLoadingVisibility(int visibility) {
        row.findViewById(R.id.pbLoading).setVisibility(visibility);
    }

    public void setCheckVisibility(int visibility) {
        row.findViewById(R.id.tvCheck).setVisibility(visibility);
    }
}
