/*
 * Lets the user search for targets and shows only the results that are not already in the current
 * user's monitor list. onCreate builds an AddMonitorPresenter with this activity as its
 * AddMonitorView, and runs a first search. Each query submitted from the action bar's search view
 * goes to the same presenter. initCarList filters the returned beans against MonitorDao, puts them
 * in a new adapter, and switches between the list and the empty layout.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mapgoo.chedaibaolcqc.baidu.R;
import com.mapgoo.widget.CustomActionBar;

import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.SearchBean;
import mg.mapgoo.com.chedaibao.dev.targets.presenter.AddMonitorPresenter;
import mg.mapgoo.com.chedaibao.dev.targets.view.AddMonitorView;
import mg.mapgoo.com.chedaibao.pub.RecyclerViewDivider;
import mg.mapgoo.com.chedaibao.pub.SessionManager;
import mg.mapgoo.com.chedaibao.pub.dao.MonitorDao;

public class AddMonitorActivity extends BaseActivity implements CustomActionBar.OnSearchViewSubmitListener, AddMonitorView {

    private RecyclerView monitorList;
    private AddMonitorPresenter presenter;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_add_monitor);
        super.onCreate(savedInstanceState);
        // The presenter is created after super.onCreate. The first search, for "top20", fills the
        // list before the user types anything.
        presenter = new AddMonitorPresenter(mContext, mProgressDialog, AddMonitorActivity.this);
        onSubmit("top20");

    }

    @Override
    protected void initView() {
        monitorList = (RecyclerView) findViewById(R.id.monitorlist);
        emptyImage = (ImageView) findViewById(R.id.data_null_bg);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_datanull);

    }

    @Override
    protected void initActionBar() {
        initTitle("", true);
        mCustomActionBar.showSearchView();
        mCustomActionBar.setOnSearchViewSubmitListener(this);
        mCustomActionBar.initSearch(1, "");


    }

    private MonitorListAdapter monitorAdapter = null;

    @Override
    public void onSubmit(String query) {
        // Every submit goes to the same presenter; initCarList is the view method that shows the
        // results of a search.
        presenter.search(query);
    }

    @Override
    public void initCarList(List<SearchBean> searchList) {
        // removeAll matches by SearchBean.equals. With results A, B and C, and B already
        // monitored, only A and C are shown.
        List<SearchBean> monitorlist = MonitorDao.getInstance().getMonitorList(SessionManager.getInstance().getUser().getUsername());
        searchList.removeAll(monitorlist);


        // A new adapter is built for each result set, so it replaces the previous list rather than
        // adding to it.
        monitorAdapter = new MonitorListAdapter(R.layout.item_addmonitor, searchList);
        monitorList.setLayoutManager(new LinearLayoutManager(this));
        // One divider for the list, however many searches fill it.
        if (monitorList.getItemDecorationCount() == 0) {
            monitorList.addItemDecoration(new RecyclerViewDivider(this, 0, R.drawable.recycler_divider));
        }
        monitorList.setAdapter(monitorAdapter);
        // An empty filtered list hides the list and shows the empty layout. This includes the case
        // where every result is already monitored.
        monitorList.setVisibility(searchList.size() == 0 ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(searchList.size() != 0 ? View.GONE : View.VISIBLE);

    }


}
