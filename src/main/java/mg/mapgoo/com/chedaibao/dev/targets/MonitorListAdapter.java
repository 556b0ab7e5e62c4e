/*
 * Binds each SearchBean's name into a row and handles the row's button through the adapter's own
 * child-click listener. The listener given at construction picks the mode: null adds the row's
 * target to MonitorDao under the signed-in username, and non-null deletes it by object ID. In both
 * modes the row is then removed from the list, and only the delete mode reports the remaining
 * count.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaolcqc.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.SearchBean;
import mg.mapgoo.com.chedaibao.pub.SessionManager;
import mg.mapgoo.com.chedaibao.pub.dao.MonitorDao;

/**
 * 监控目标列表: without a count listener a row's button adds the target to the user's monitored
 * targets; with one it deletes the target and reports the new count. Either way the row leaves.
 */
public class MonitorListAdapter extends BaseQuickAdapter<SearchBean, BaseViewHolder>
        implements BaseQuickAdapter.OnItemChildClickListener {

    /** Told the number of rows left after a delete. */
    public interface OnCountChangedListener {
        void onCountChanged(int count);
    }

    private final OnCountChangedListener listener;

    public MonitorListAdapter(int layoutResId, List<SearchBean> data) {
        this(layoutResId, data, null);
    }

    public MonitorListAdapter(int layoutResId, List<SearchBean> data, OnCountChangedListener listener) {
        super(layoutResId, data);
        this.listener = listener;
        // The adapter registers itself, so it alone handles btn_monitor clicks; setting another
        // child listener would replace this one.
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean item) {
        // Only btn_monitor is made clickable, so taps elsewhere in the row never reach
        // onItemChildClick.
        helper.setText(R.id.tv_monitor_name, item.getObjectName()).addOnClickListener(R.id.btn_monitor);
    }

    @Override
    public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        String username = SessionManager.getInstance().getUser().getUsername();
        if (listener == null) {
            // The item is read before remove(position) below, because removing shifts the later
            // rows up.
            MonitorDao.getInstance().add(username, getItem(position));
        } else {
            MonitorDao.getInstance().delete(username, getItem(position).getObjectId());
        }
        remove(position);
        if (listener != null) {
            // Counted after the removal: with three rows and one deleted, the listener receives 2.
            listener.onCountChanged(getData().size());
        }
        // Returning true marks the click as handled.
        return true;
    }
}
