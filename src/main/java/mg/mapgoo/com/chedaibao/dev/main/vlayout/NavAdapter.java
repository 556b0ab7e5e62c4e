/*
 * Shows one vlayout row of four navigation buttons once invalidate has been called; before that
 * the section has zero items. Each bind points all four button layouts at this adapter. onClick
 * forwards the tapped view unchanged to the NavClickListener, so the receiver tells the buttons
 * apart by the view's id.
 */
package mg.mapgoo.com.chedaibao.dev.main.vlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mapgoo.chedaibaolcqc.baidu.R;

public class NavAdapter extends DelegateAdapter.Adapter implements View.OnClickListener {
    private Context context;
    private LayoutHelper layoutHelper;
    private NavClickListener clickListener;
    private boolean visible;

    public void setClickListener(NavClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface NavClickListener {
        void onNavClick(View v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNavHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNavHolder((NavViewHolder) holder, position);
    }

    /**
     * Makes the single row appear; visible stays true from then on.
     */
    public void invalidate() {
        this.visible = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return visible ? 1 : 0;
    }

    public NavAdapter(Context context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * 创建四个Nav按钮的ViewHolder
     */
    public NavViewHolder createNavHolder(ViewGroup parent, int viewType) {
        return new NavViewHolder(LayoutInflater.from(context).inflate(R.layout.new_home_nav_1, parent, false));
    }

    /**
     * All four layouts share this one listener; position is unused because there is only one row.
     */
    public void bindNavHolder(NavViewHolder holder, int position) {
        holder.scanLayout.setOnClickListener(this);
        holder.maintenLayout.setOnClickListener(this);
        holder.eryaLayout.setOnClickListener(this);
        holder.msgLayout.setOnClickListener(this);
    }

    public static class NavViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout scanLayout;
        private LinearLayout maintenLayout;//车辆保养
        private LinearLayout eryaLayout;
        private LinearLayout msgLayout;//消息盒子布局

        public NavViewHolder(View itemView) {
            super(itemView);
            scanLayout = (LinearLayout) itemView.findViewById(R.id.llScan);
            maintenLayout = (LinearLayout) itemView.findViewById(R.id.llMainten);
            eryaLayout = (LinearLayout) itemView.findViewById(R.id.llErya);
            msgLayout = (LinearLayout) itemView.findViewById(R.id.llMsgBox);
        }
    }

    /**
     * Taps made before a listener is set are dropped.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onNavClick(v);
        }
    }
}
