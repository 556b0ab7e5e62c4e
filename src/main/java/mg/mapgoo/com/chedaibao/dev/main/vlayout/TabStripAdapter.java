/*
 * Shows one vlayout row holding a RadioGroup strip of tabs, each followed by a thin divider line.
 * The row appears once setTabs receives a non-empty list; after that, setTabs rebuilds the buttons
 * when asked to or when their count changes. Binding writes each tab's title as its name plus
 * count, and a checked change reports the checked button's text to the TabSelectListener. The
 * RadioGroup is kept in a field from createTabHolder, so binding and setTabs act on the group
 * created last.
 */
package mg.mapgoo.com.chedaibao.dev.main.vlayout;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mapgoo.chedaibaolcqc.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.TabInfo;
import mg.mapgoo.com.chedaibao.utils.DensityUtils;
import mg.mapgoo.com.chedaibao.utils.ScreenUtils;

public class TabStripAdapter extends DelegateAdapter.Adapter implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private Context context;
    private LayoutHelper layoutHelper;
    private boolean visible;
    private List<TabInfo> tabs;
    private TabSelectListener selectListener;
    private String selectedTab;
    /**
     * Set in createTabHolder; setTabs and bindTabHolder use this field directly, not the holder.
     */
    private RadioGroup radioGroup;
    /**
     * Set by addTabButtons, so that bindTabHolder adds buttons only when creation found no tabs.
     */
    private boolean tabsInitialized;//是否初始化
    private int screenWidth;

    public void setSelectListener(TabSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface TabSelectListener {
        void onTabSelected(String tag);
    }

    public TabStripAdapter(Activity context, LayoutHelper layoutHelper, List<TabInfo> tabs) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.tabs = tabs;
        this.screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTabHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTabHolder((TabViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return visible ? 1 : 0;
    }

    @Override
    public void onClick(View v) {

    }

    public TabViewHolder createTabHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_strip_layout, parent, false);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg);
        // With no tabs yet, the group is left empty and buttons are added at the first bind.
        if (tabs != null && tabs.size() != 0) {
            addTabButtons(radioGroup, tabs.size());
        }
        return new TabViewHolder(view);
    }

    public void bindTabHolder(TabViewHolder holder, int position) {
        if (!tabsInitialized) {
            addTabButtons(radioGroup, tabs.size());
        }
        // Children alternate between button and line, so child i is a button only at even i, and
        // its tab is tabs.get(i / 2).
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (radioGroup.getChildAt(i) instanceof RadioButton) {
                ((RadioButton) radioGroup.getChildAt(i)).setText(formatTabTitle(tabs.get(i / 2)));//i/2因为中间有一条竖线
            }
        }
        radioGroup.setOnCheckedChangeListener(this);
    }

    public void setTabs(List<TabInfo> tabs, boolean ignoreUpdate) {
        // An empty list clears the strip but keeps the previous tabs and the visibility.
        if (tabs == null || tabs.size() == 0) {
            if (radioGroup != null) {
                radioGroup.removeAllViews();
            }
        } else {
            this.tabs = tabs;
            // On a strip that is already shown, the buttons are rebuilt in place before the rebind
            // with ignoreUpdate, or when their number no longer matches the list (a shorter list,
            // or one after an empty list). Otherwise the first non-empty list only makes the strip
            // visible.
            if (visible && (ignoreUpdate || radioGroup.getChildCount() != this.tabs.size() * 2)) {
                radioGroup.removeAllViews();
                addTabButtons(radioGroup, this.tabs.size());
            } else {
                visible = true;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        if (selectListener != null) {
            // Only updated while a listener is set.
            selectedTab = getCheckedText(group, checkedId);
            selectListener.onTabSelected(selectedTab);
        }
    }

    private String getCheckedText(RadioGroup group, @IdRes int checkedId) {
        // Reads the group's current checked button instead of checkedId. The text is the formatted
        // title, so a tab named A with count 3 reports "A(3)".
        RadioButton checkedRadioButton = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
        return checkedRadioButton.getText().toString();
    }

    /**
     * For each tab, adds a button a quarter of the screen wide and then a 1 dp divider with 10 dp
     * top and bottom margins. On a 1080 px screen each button is 270 px, so four tabs fill the
     * width. The first button is checked.
     */
    private void addTabButtons(RadioGroup group, int tabSize) {
        RadioGroup.LayoutParams params;
        RadioButton radioButton;
        View line;
        for (int i = 0; i < tabSize; i++) {
            //添加按钮
            params = new RadioGroup.LayoutParams(screenWidth / 4, ViewGroup.LayoutParams.MATCH_PARENT);
            radioButton = (RadioButton) View.inflate(context, R.layout.tab_stip_radio_button, null);
            radioButton.setId(View.generateViewId());
            radioButton.setGravity(Gravity.CENTER);
            group.addView(radioButton, params);
            //添加竖线
            params = new RadioGroup.LayoutParams(DensityUtils.dp2px(context, 1), ViewGroup.LayoutParams.MATCH_PARENT);
            line = View.inflate(context, R.layout.tab_stip_radio_line, null);
            params.setMargins(0, DensityUtils.dp2px(context, 10), 0,
                    DensityUtils.dp2px(context, 10));
            group.addView(line, params);
            if (i == 0) {
                radioButton.setChecked(true);
            }
        }
        tabsInitialized = true;
    }

    private String formatTabTitle(TabInfo info) {
        // Name followed by the count in brackets, e.g. "A(3)".
        return info.getName() + "(" + info.getCount() + ")";
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {

        public TabViewHolder(View itemView) {
            super(itemView);
        }
    }
}
