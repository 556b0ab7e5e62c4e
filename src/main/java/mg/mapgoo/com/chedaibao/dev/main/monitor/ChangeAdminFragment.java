/*
 * Lets the user choose a working group (hold) from a lazily loaded tree or by name search, and
 * makes the choice the session's current hold. AdminTreePresenter first loads the user's own hold
 * with a null parent node, then loads each node's children on demand. onTreeLoaded and onTreeError
 * receive the answers, and buildTree either rebuilds the whole tree or appends children under the
 * given node. Every node built is kept in nodes, and search scans that list by name, so only
 * loaded nodes can be found. Choosing a node stores its hold id and name in SessionManager, calls
 * MainActivity.changeAdmin and posts events, with EventBus delivery only while the fragment is
 * resumed.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.mapgoo.chedaibaolcqc.baidu.R;
import com.mapgoo.widget.EditTextView;
import com.tuyenmonkey.mkloader.MKLoader;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.TreeLeafBean;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.pub.RecyclerViewDivider;
import mg.mapgoo.com.chedaibao.pub.SessionManager;
import mg.mapgoo.com.chedaibao.utils.BarUtils;
import mg.mapgoo.com.chedaibao.utils.PermissionUtils;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更改工作组界面
 */
public class ChangeAdminFragment extends Fragment implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, AdminTreeListener {
    private Context context;
    private LinearLayout root;
    private FrameLayout flTree;
    private EditTextView searchView;
    private TextView tvRefresh;
    private AndroidTreeView treeView;
    /**
     * Invisible container from TreeNode.root(); its only child is the node for the user's top
     * hold.
     */
    private TreeNode rootNode;
    private AdminTreePresenter presenter;
    /**
     * The node whose check mark is showing, or null before the first choice.
     */
    private TreeNode selectedNode;
    private MKLoader mkLoader;
    /**
     * True until the first root load after creation or a refresh has expanded the first node.
     */
    private boolean expandFirstNode = true;
    /**
     * Every TreeNode built since the last root load, top node first, then children in load order.
     * This is the list that searchNodes scans.
     */
    private List<TreeNode> nodes;
    private LinearLayout searchRoot;
    private RecyclerView recyclerView;
    private AdminSearchAdapter adapter;
    /** The result list's tap listener; each search replaces the previous one. */
    private OnItemClickListener searchClickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (LinearLayout) inflater.inflate(R.layout.fragment_change_admin, container, false);
        context = getActivity();
        flTree = (FrameLayout) root.findViewById(R.id.flTree);
        searchRoot = (LinearLayout) root.findViewById(R.id.search);
        searchView = (EditTextView) root.findViewById(R.id.searchView);
        tvRefresh = (TextView) root.findViewById(R.id.tvRefresh);
        mkLoader = (MKLoader) root.findViewById(R.id.mkLoader);
        searchView.setOnEditorActionListener(this);
        searchView.addTextChangedListener(this);
        tvRefresh.setOnClickListener(this);
        /**
         * 初始化recyclerView
         */
        {
            // The search results list. It is shown in place of flTree, and the code always makes
            // exactly one of the two visible.
            recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new RecyclerViewDivider(context, 0, R.drawable
                    .recycler_view_divider));
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Any scroll of the results hides the soft keyboard if it is showing, so the
                    // keyboard does not cover the list.
                    if (PermissionUtils.isKeyboardShown(context)) {
                        PermissionUtils.hideKeyboard(getActivity());
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
        presenter = new AdminTreePresenter(context, this);
        // The first load uses the logged-in user's own hold id, not the session hold id. The tree
        // always starts from the user's top hold even after another hold has been chosen.
        presenter.loadTree(String.valueOf(SessionManager.getInstance().getUser().getHoldid()), null);
        /**
         * 设置搜索框margin top
         */
        {
            // Same status-bar offset as the content margin: on API 23 and up the search bar is
            // pushed down by the status bar height.
            if (Build.VERSION.SDK_INT >= 23) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchRoot.getLayoutParams();
                layoutParams.setMargins(0, BarUtils.getStatusBarHeight(context), 0, 0);
                searchRoot.setLayoutParams(layoutParams);
            }
        }
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is hidden it switches back to the tree, so it reappears showing the
        // tree rather than old search results.
        if (hidden) {
            flTree.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Subscribed only between onResume and onPause, so an event 500 posted while paused is not
        // received.
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onTreeLoaded(TreeLeafBean treeLeafBean, TreeNode parentNode) {
        // Runs for both root and child loads: the loader and results are hidden and the tree is
        // shown before nodes are added.
        mkLoader.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        flTree.setVisibility(View.VISIBLE);
        buildTree(treeLeafBean, parentNode);
        // Expands AdminNodeHolder.firstNode once per root load. Clearing expandFirstNode keeps
        // later child loads from toggling it again.
        if (expandFirstNode) {
            ((AdminNodeHolder) AdminNodeHolder.firstNode.getViewHolder()).toggleNode(AdminNodeHolder.firstNode);
            expandFirstNode = false;
        }
    }

    @Override
    public void onTreeError(String msg, TreeNode node) {
        mkLoader.setVisibility(View.GONE);
        flTree.setVisibility(View.VISIBLE);
        ToastUtils.showLong(context, msg);
        // For a child load, node is the parent whose spinner is showing. Hiding the spinner lets a
        // later toggle retry, because onNodeToggled skips the request while the spinner is
        // visible. A root load passes null, so there is no spinner to clear.
        if (node != null && node.getViewHolder() != null)
            ((AdminNodeHolder) node.getViewHolder()).setLoadingVisibility(View.GONE);
    }

    private void buildTree(TreeLeafBean treeLeafBean, TreeNode parentNode) {
        // A root load drops the old tree view and restarts nodes, so children and search matches
        // from before the reload are gone.
        if (parentNode == null) {
            if (flTree.getChildCount() != 0)
                flTree.removeAllViews();
            nodes = new ArrayList<>();
            // Only the first result is used. Its fields are copied into a ChildrenBean so the top
            // node holds the same value type as its children, and searchNodes and the selection
            // code cast every node value to ChildrenBean.
            TreeLeafBean.ResultBean result = treeLeafBean.getResult().get(0);
            TreeLeafBean.ResultBean.ChildrenBean topValue = new TreeLeafBean.ResultBean.ChildrenBean();
            topValue.setHaschild(result.getHaschild());
            topValue.setHoldid(result.getHoldid());
            topValue.setHoldtype(result.getHoldtype());
            topValue.setName(result.getName());
            topValue.setOnlineCount(result.getOnlineCount());
            topValue.setTotalCount(result.getTotalCount());
            // The top node gets its first-level children before it is attached and the
            // AndroidTreeView is built. Those children therefore need no lazy load of their own
            // level.
            rootNode = TreeNode.root();
            TreeNode treeNode = new TreeNode(topValue).setViewHolder(new AdminNodeHolder(context, this));
            nodes.add(treeNode);
            List<TreeLeafBean.ResultBean.ChildrenBean> data = result.getChildren();
            for (int i = 0; i < data.size(); i++) {
                TreeNode node = new TreeNode(data.get(i)).setViewHolder(new AdminNodeHolder(context, this));
                treeNode.addChild(node);
                nodes.add(node);
            }
            rootNode.addChild(treeNode);
            treeView = new AndroidTreeView(context, rootNode);
            flTree.addView(treeView.getView());
        } else {
            // Children are added through treeView.addNode so they appear in the view that already
            // exists. The parent is then toggled open, so the tap that requested the load also
            // shows the result.
            List<TreeLeafBean.ResultBean.ChildrenBean> data = treeLeafBean.getResult().get(0).getChildren();
            for (int i = 0; i < data.size(); i++) {
                TreeNode node = new TreeNode(data.get(i)).setViewHolder(new AdminNodeHolder(context, this));
                nodes.add(node);
                treeView.addNode(parentNode, node);
            }
            ((AdminNodeHolder) parentNode.getViewHolder()).setLoadingVisibility(View.GONE);
            ((AdminNodeHolder) parentNode.getViewHolder()).toggleNode(parentNode);
        }
    }

    @Override
    public void onNodeToggled(TreeNode node, TreeLeafBean.ResultBean.ChildrenBean data) {
        // Children are fetched lazily on the first toggle of a node without children. A haschild
        // of "false" marks a leaf, so no request is made, nor while the node's load is under way
        // (its loading mark shows). Nodes that already have children just toggle.
        if (node.getChildren().size() == 0) {
            if (!data.getHaschild().equals("false")
                    && node.getViewHolder().getView().findViewById(R.id.pbLoading).getVisibility() != View.VISIBLE) {
                presenter.loadTree(String.valueOf(data.getHoldid()), node);
                ((AdminNodeHolder) node.getViewHolder()).setLoadingVisibility(View.VISIBLE);
            }
        } else {
            ((AdminNodeHolder) node.getViewHolder()).toggleNode(node);
        }
    }

    @Override
    public void onNodeSelected(TreeNode node, TreeLeafBean.ResultBean.ChildrenBean data) {
        // The previous check mark is cleared before the new one is shown. Choosing the same node
        // again hides its mark and then shows it again, so it stays checked. The hold id and name
        // are stored before event 400, changeAdmin and event 600, so all three see the new hold.
        setSelectedNode(node);
        ((AdminNodeHolder) node.getViewHolder()).setCheckVisibility(View.VISIBLE);
        SessionManager.getInstance().setHoldId(String.valueOf(data.getHoldid()));
        SessionManager.getInstance().setHoldName(data.getName());
        EventBus.getDefault().post(new EventMessage(400));
        ((MainActivity) getActivity()).changeAdmin();
        EventBus.getDefault().post(new EventMessage(600));
        Log.e("ChangeAdminFragment", "current holdId = " + SessionManager.getInstance().getHoldId());
    }

    /**
     * 设置选中的item, 隐藏前一个选中的item
     *
     * @param currentNode 当前选中的node
     */
    private void setSelectedNode(TreeNode currentNode) {
        // The first choice is only recorded. Later choices hide the check mark on the previously
        // chosen node's holder.
        if (selectedNode == null) {
            selectedNode = currentNode;
        } else {
            AdminNodeHolder lastHolder = (AdminNodeHolder) selectedNode.getViewHolder();
            lastHolder.setCheckVisibility(View.GONE);
            selectedNode = currentNode;
        }
    }

    public void searchNodes(String content) {
        // Empty input, or a tree that has not loaded yet, only shows the "enter search text" toast
        // and leaves the view unchanged.
        if (TextUtils.isEmpty(content) || nodes == null || nodes.size() == 0) {
            ToastUtils.show(context, "请输入搜索内容");
            return;
        }
        List<TreeNode> resultNodes = new ArrayList<>();
        for (TreeNode item : nodes) {
            TreeLeafBean.ResultBean.ChildrenBean value = (TreeLeafBean.ResultBean.ChildrenBean) item.getValue();
            // Matching is a case-sensitive substring test. For example, "ab" matches "xaby" but
            // not "XABY".
            if (value.getName().contains(content))
                resultNodes.add(item);
        }
        // With no matches, a toast appears and whatever is showing (the tree or earlier results)
        // stays.
        if (resultNodes.size() == 0) {
            ToastUtils.show(context, getResources().getString(R.string.current_no_data));
            return;
        }
        // The results are the same TreeNode objects as in the tree, so the check mark set on a
        // result's holder appears on the tree row.
        adapter = new AdminSearchAdapter(R.layout.admin_search_item, resultNodes);
        // The previous search's listener is removed before the new one is added, so a tap is
        // handled once and not once per past search.
        recyclerView.removeOnItemTouchListener(searchClickListener);
        recyclerView.addOnItemTouchListener(searchClickListener = new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                TreeNode node = (TreeNode) adapter.getItem(position);
                setSelectedNode(node);
                AdminNodeHolder holder = (AdminNodeHolder) node.getViewHolder();
                holder.setCheckVisibility(View.VISIBLE);
                TreeLeafBean.ResultBean.ChildrenBean item = (TreeLeafBean.ResultBean.ChildrenBean) node.getValue();
                SessionManager.getInstance().setHoldId(String.valueOf(item.getHoldid()));
                SessionManager.getInstance().setHoldName(item.getName());
                // This path posts event 300 before 400 and 600. Choosing from the tree posts only
                // 400 and 600.
                EventBus.getDefault().post(new EventMessage(300));
                EventBus.getDefault().post(new EventMessage(400));
                recyclerView.setVisibility(View.GONE);
                ((MainActivity) getActivity()).changeAdmin();
                EventBus.getDefault().post(new EventMessage(600));
                recyclerView.setVisibility(View.GONE);
                flTree.setVisibility(View.VISIBLE);
                // Clearing the box also triggers afterTextChanged with an empty string, which
                // shows the tree again.
                searchView.setText("");
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        flTree.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRefresh:
                // Resetting expandFirstNode makes the rebuilt tree auto-expand its first node
                // again. The tree stays hidden behind the loader until onTreeLoaded or onTreeError
                // shows it.
                presenter.loadTree(String.valueOf(SessionManager.getInstance().getUser().getHoldid()), null);
                // The refresh reloads from the user's own hold and resets expandFirstNode, so the
                // rebuilt tree expands its first node again.
                expandFirstNode = true;
                flTree.setVisibility(View.GONE);
                mkLoader.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // Only the keyboard's search action is handled and consumed. Other actions return
            // false so the default handling still runs.
            case EditorInfo.IME_ACTION_SEARCH:
                searchNodes(v.getText().toString());
                return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        switch (eventMessage.getEventType()) {
            // Event 500 closes the results and shows the tree.
            case 500:
                recyclerView.setVisibility(View.GONE);
                flTree.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Emptying the search box returns to the tree. Typing text does not search; a search runs
        // only on the keyboard's search action.
        if (s.length() == 0) {
            recyclerView.setVisibility(View.GONE);
            flTree.setVisibility(View.VISIBLE);
        }
    }
}
