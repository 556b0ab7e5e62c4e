/*
 * Flattens grouped alarm data into one list for a vlayout section: each head becomes a group row,
 * and each of its children becomes a child row, in order. The list is built from a CMAdapterBean
 * in the constructor or in setData. getItemViewType, onCreateViewHolder and onBindViewHolder all
 * read that same contents list by position. Group rows show a name with a coloured count, and
 * child rows show a vehicle name, a location line and an icon picked by alarm type. Tapping a
 * child row passes its ContentBean to the registered ContentClickListener.
 */
package mg.mapgoo.com.chedaibao.dev.main.vlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mapgoo.chedaibaolcqc.baidu.R;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.CMAdapterBean;
import mg.mapgoo.com.chedaibao.dev.domain.CMChild;
import mg.mapgoo.com.chedaibao.dev.domain.CMHead;
import mg.mapgoo.com.chedaibao.dev.domain.ContentBean;

public class ContentListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    private ContentClickListener clickListener;
    /**
     * Flat list of rows in display order; positions given by the RecyclerView index straight into
     * it.
     */
    private List<ContentBean> contents;
    /**
     * heads and children are parallel lists: children.get(i) holds the rows under heads.get(i).
     */
    private ArrayList<CMHead> heads;
    private ArrayList<ArrayList<CMChild>> children;
    private CMAdapterBean adapterBean;

    public void setClickListener(ContentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ContentClickListener {
        void onContentClick(View v, ContentBean data);
    }

    public ContentListAdapter(Context context, LayoutHelper layoutHelper, CMAdapterBean adapterBean) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.adapterBean = adapterBean;
        // Without a bean the adapter starts with an empty list and zero items, and heads and
        // children stay null.
        if (adapterBean == null) {
            contents = new ArrayList<>();
        } else {
            heads = adapterBean.getHeadList();
            children = adapterBean.getCMChild();
            contents = buildContentList(heads, children);
        }
    }

    public void setData(CMAdapterBean cMAdapterBean) {
        this.heads = cMAdapterBean.getHeadList();
        this.children = cMAdapterBean.getCMChild();
        contents = buildContentList(heads, children);
        notifyDataSetChanged();
    }

    /**
     * Empties the current head and child lists in place and then rebuilds, so contents ends up
     * empty and the section shows no rows.
     */
    public void clearData(){
        heads.clear();
        children.clear();
        contents = buildContentList(heads, children);
        notifyDataSetChanged();
    }

    /**
     * Walks heads in order. For each index i it emits a group row (view type 100) if the head is
     * non-null, then one child row (view type 200) for each non-null entry of children.get(i), so
     * children needs an entry for every head index. For example, heads [A, B] with children [[x,
     * y], [z]] give rows A, x, y, B, z. The method also assigns the new list to the contents field
     * as it builds it.
     */
    private List<ContentBean> buildContentList(ArrayList<CMHead> heads, ArrayList<ArrayList<CMChild>> children) {
        contents = new ArrayList<>();
        for (int i = 0; i < heads.size(); i++) {
            CMHead head = heads.get(i);
            // A null head adds no group row, but its children are still added, so they appear
            // under the previous group.
            if (head != null) {
                ContentBean content = new ContentBean();
                content.setTotalCount(head.getTotal());
                content.setTvGName(head.getName());
                content.setViewType(100);
                contents.add(content);
            }
            ArrayList<CMChild> child = children.get(i);
            for (int j = 0; j < child.size(); j++) {
                CMChild cc = child.get(j);
                if (cc != null) {
                    ContentBean c = new ContentBean();
                    c.setTvCName(cc.getVehiclenum());
                    // The description is the address placed after a fixed location label.
                    c.setTvCDes("位置 : " + cc.getAddr());
                    c.setViewType(200);
                    c.setAlarmid(cc.getAlarmid());
                    c.setAlarmtypeid(cc.getAlarmtypeid());
                    c.setLat(cc.getLat());
                    c.setLon(cc.getLon());
                    c.setObjectid(cc.getObjectid());
                    c.setAlarmType(cc.getAlarmType());
                    contents.add(c);
                }
            }
        }
        return contents;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // 100 means a group row and 200 a child row; any other type falls back to the child
        // layout.
        switch (viewType) {
            case 100:
                holder = new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.new_frag_item_group, parent, false));
                break;
            case 200:
                holder = new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.new_frag_item_child, parent, false));
                break;
            default:
                holder = new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.new_frag_item_child, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder) {
            // The count follows the name in blue: a name "A" with total 5 shows "A(5)", with "(5)"
            // coloured.
            Spanned spanned = Html.fromHtml(contents.get(position).getTvGName() + "<font color=#1b82d2>(" + contents.get(position).getTotalCount() + ")</font>");
            ((GroupViewHolder) holder).titleView.setText(spanned);
        } else {
            // The tag records the bind position so that the click handler can look up this row's
            // data.
            holder.itemView.setTag(position);
            ((ChildViewHolder) holder).nameView.setText(contents.get(position).getTvCName());
            ((ChildViewHolder) holder).desView.setText(contents.get(position).getTvCDes());
            // Alarm types outside 0 to 5 clear the icon a recycled row may still show.
            switch (contents.get(position).getAlarmType()) {
                case 0://断电
                    ((ChildViewHolder) holder).icon.setBackgroundResource(R.drawable.powecut_icon);
                    break;
                case 1:
                    ((ChildViewHolder) holder).icon.setBackgroundResource(R.drawable.twopoint_icon);
                    break;
                case 2://超速报警
                    ((ChildViewHolder) holder).icon.setBackgroundResource(R.drawable.overstepping_icon);
                    break;
                case 3://长时间停车
                    ((ChildViewHolder) holder).icon.setBackgroundResource(R.drawable.longstop_icon);
                    break;
                case 4://非法移动
                    ((ChildViewHolder) holder).icon.setBackgroundResource(R.drawable.ic_location_move_alarm);
                    break;
                case 5://低电压
                    ((ChildViewHolder) holder).icon.setBackgroundResource(R.drawable.ic_low_power_alarm);
                    break;
                default:
                    ((ChildViewHolder) holder).icon.setBackgroundResource(0);
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the 100 or 200 set by buildContentList, which matches the cases in
        // onCreateViewHolder.
        return contents.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    /**
     * Holder for child rows. It is an inner class so that onClick can reach clickListener and
     * contents.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView carNumView;
        private TextView desView;
        private ImageView icon;

        public ChildViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.ivLeft);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            carNumView = (TextView) itemView.findViewById(R.id.tvCarNum);
            desView = (TextView) itemView.findViewById(R.id.tvDes);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Uses the position stored in the tag at the latest bind, not the holder's adapter
                // position.
                clickListener.onContentClick(v, contents.get((Integer) v.getTag()));
            }
        }
    }

    /**
     * Holder for group rows; only titleView is written during binding.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView arrowView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvName);
            arrowView = (ImageView) itemView.findViewById(R.id.ivArr);
        }
    }
}
