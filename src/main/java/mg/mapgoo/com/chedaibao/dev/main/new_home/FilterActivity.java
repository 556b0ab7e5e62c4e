/*
 * Lets the user choose which home shortcuts are shown, with one checkbox per entry of ALL. A box
 * starts checked when a saved shortcut has the same name. Every check change builds a fresh
 * AppFilter from all the boxes and stores it with AppFilterManager, so the saved list always
 * matches the boxes. Leaving the screen posts the event from onDestroy.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.mapgoo.chedaibaolcqc.baidu.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.AppFilter;
import mg.mapgoo.com.chedaibao.dev.domain.AppFilterManager;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.Filter;

/**
 * 更多. Every shortcut the home grid knows, each shown there while its box is checked; a change is
 * saved at once, and leaving posts event 1413 so that the grid re-reads the list.
 */
public class FilterActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * The fixed set and order of shortcuts. The saved list is rebuilt in this order, whatever
     * order the boxes were checked in.
     */
    private static final Filter[] ALL = {
            new Filter("设备维护", R.drawable.app_device_protect_ic),
            new Filter("设备拆除", R.drawable.app_device_remove_ic),
            new Filter("续费管理", R.drawable.app_continue_pay_ic),
            new Filter("反欺诈", R.drawable.app_antifraud_btn),
            new Filter("多目标监控", R.drawable.app_multi_target_ic),
            new Filter("拖车", R.drawable.app_tow_car_ic)};
    /**
     * Filled in the same loop that walks ALL, so boxes.get(i) always belongs to ALL[i].
     */
    private final List<CheckBox> boxes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_filter);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initTitle("更多", true);
        LinearLayout list = (LinearLayout) findViewById(R.id.llFilters);
        List<String> shown = new ArrayList<>();
        // Matching is by name, so a saved entry whose name is not in ALL gets no box and is
        // dropped at the next change.
        for (Filter filter : AppFilterManager.getInstance().getAppFilter().getShowList()) {
            shown.add(filter.getName());
        }
        for (Filter filter : ALL) {
            CheckBox box = (CheckBox) getLayoutInflater().inflate(R.layout.filter_check_item, list, false);
            box.setText(filter.getName());
            box.setCompoundDrawablesWithIntrinsicBounds(0, 0, filter.getImgRes(), 0);
            box.setChecked(shown.contains(filter.getName()));
            // The listener is set after setChecked, so setting the initial state does not trigger
            // a save.
            box.setOnCheckedChangeListener(this);
            list.addView(box);
            boxes.add(box);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppFilter appFilter = new AppFilter();
        for (int i = 0; i < ALL.length; i++) {
            if (boxes.get(i).isChecked()) {
                appFilter.getShowList().add(ALL[i]);
            }
        }
        AppFilterManager.getInstance().setAppFilter(appFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every exit, whether or not anything was changed.
        EventBus.getDefault().post(new EventMessage(1413));
    }
}
