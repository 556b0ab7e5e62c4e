/*
 * Supplies a single vlayout row that holds a nested four-column grid of filters. The row exists
 * only after invalidate sets visible. Each bind fetches the show list from AppFilterManager,
 * appends a "more" entry, and attaches a fresh FilterGridAdapter whose clicks come back to
 * onItemClick. That method maps the grid position into the same filters list and hands the Filter
 * to the FilterClickListener.
 */
package mg.mapgoo.com.chedaibao.dev.main.vlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mapgoo.chedaibaolcqc.baidu.R;

import java.util.LinkedList;

import mg.mapgoo.com.chedaibao.dev.domain.AppFilterManager;
import mg.mapgoo.com.chedaibao.dev.domain.Filter;
import mg.mapgoo.com.chedaibao.dev.main.new_home.FilterGridAdapter;
import mg.mapgoo.com.chedaibao.dev.main.new_home.ScrollGridLayoutManager;

public class FilterAdapter extends DelegateAdapter.Adapter implements BaseQuickAdapter.OnItemClickListener {

    private Context context;
    private LayoutHelper layoutHelper;
    private boolean visible;
    private FilterClickListener clickListener;
    private LinkedList<Filter> filters;
    private FilterGridAdapter gridAdapter;

    public void setClickListener(FilterClickListener clickListener){
        this.clickListener=clickListener;
    }
    public interface FilterClickListener {
        void onFilterClick(Filter filter);
    }

    public FilterAdapter(Context context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
    }

    /**
     * Switches the section from zero rows to one and refreshes; visible is not set back to false
     * anywhere here.
     */
    public void invalidate() {
        this.visible = true;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFilterHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFilterHolder((FilterListHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        // The section is either one row holding the whole grid, or nothing.
        return visible ? 1 : 0;
    }

    public FilterListHolder createFilterHolder(ViewGroup parent, int viewType) {
        return new FilterListHolder(LayoutInflater.from(context).inflate(R.layout.grid_sub_layout, parent, false));
    }

    public void bindFilterHolder(FilterListHolder holder, int position) {
        // The nested grid lays filters out four to a row.
        holder.recyclerView.setLayoutManager(new ScrollGridLayoutManager(context, 4));
        filters = AppFilterManager.getInstance().getAppFilter().getShowList();
        // The "more" entry goes last, so its grid position is filters.size() - 1.
        filters.add(new Filter("更多", R.drawable.app_more_ic));
        gridAdapter = new FilterGridAdapter(R.layout.filter_item_child, filters);
        gridAdapter.setOnItemClickListener(this);
        holder.recyclerView.setAdapter(gridAdapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (clickListener != null) {
            // position indexes filters, the same list handed to the grid adapter at the last bind.
            clickListener.onFilterClick(filters.get(position));
        }
    }

    public static class FilterListHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public FilterListHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }

}
