/*
 * Connects the tree presenter and node holder to whoever owns the tree: two methods report request
 * results and two report taps on a row.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import com.unnamed.b.atv.model.TreeNode;

import mg.mapgoo.com.chedaibao.dev.domain.TreeLeafBean;

/**
 * 工作组树监听: a loaded level (parentNode null for the top) or its error, and a row's expand tap
 * or choice.
 */
public interface AdminTreeListener {

    void onTreeLoaded(TreeLeafBean bean, TreeNode parentNode);

    void onTreeError(String msg, TreeNode node);

    void onNodeToggled(TreeNode node, TreeLeafBean.ResultBean.ChildrenBean data);

    void onNodeSelected(TreeNode node, TreeLeafBean.ResultBean.ChildrenBean data);
}
