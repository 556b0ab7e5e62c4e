/*
 * Plain BaseAdapter over a list it keeps by reference, so later changes to that list show only
 * after notifyDataSetChanged. Rows are recycled through convertView and fully rebound every time.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mapgoo.chedaibaolcqc.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.CarListFilterBean;

/**
 * 目标筛选列表: one row per state with its icon (the checked row's own), name and count.
 */
public class CarListFilterAdapter extends BaseAdapter {

    private final Context context;
    private final List<CarListFilterBean> data;

    public CarListFilterAdapter(Context context, List<CarListFilterBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when offered; every field is set below, so a recycled row carries
        // nothing over.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.car_list_filter_item, parent, false);
        CarListFilterBean bean = data.get(position);
        ((ImageView) row.findViewById(R.id.ivIcon)).setImageResource(((ListView) parent).isItemChecked(position) ? bean.getSelectedIcon() : bean.getNormalIcon());
        ((TextView) row.findViewById(R.id.tvName)).setText(bean.getName());
        ((TextView) row.findViewById(R.id.tvCount)).setText(bean.getCount());
        return row;
    }
}
