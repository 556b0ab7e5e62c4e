/*
 * Lists the 二押 sites of the logged-in user's work group. initView sets up a vertical list with
 * dividers, then initData posts the work-group id to api/DoublePointList and fills the list from
 * the answer. The body is parsed here by hand: error must be 0, otherwise reason goes to onError,
 * and result becomes a list of site beans shown by name and coordinates. The loader is dismissed
 * on success and through onError; a thrown exception goes to handleException instead.
 */
package mg.mapgoo.com.chedaibao.dev.doublepoint;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.http.request.callback.ResponseCallback;
import com.mapgoo.chedaibaolcqc.baidu.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.LocationGetDoublePointResponseBean.ResultBean;
import mg.mapgoo.com.chedaibao.pub.RecyclerViewDivider;
import mg.mapgoo.com.chedaibao.pub.SessionManager;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;
import okhttp3.ResponseBody;

/**
 * 二押点. The 二押 sites of the current work group, each with its name and position.
 */
public class DoublePointListActivity extends BaseActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView looks up views in this layout, so it has to be set before those lookups run.
        setContentView(R.layout.activity_double_point_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initTitle("二押点", true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerViewDivider(mContext, 0, R.drawable.recycler_view_divider));
    }

    @Override
    protected void initData() {
        showLoading("正在获取二押点...");
        Map<String, String> params = new HashMap<>();
        // The work group comes from the session, so the list follows the logged-in group; the id
        // is sent under HoldID.
        params.put("HoldID", SessionManager.getInstance().getHoldId());
        ApiManager.getInstance().post("api/DoublePointList", params, new ResponseCallback(mContext) {
            @Override
            public void onResponse(Object o) {
                try {
                    // ResponseBody.string() consumes the body and can be read only once, so the
                    // text is parsed a single time into a JsonObject here.
                    JsonObject answer = JsonParser.parseString(((ResponseBody) o).string()).getAsJsonObject();
                    // If the error key is missing, get returns null and getAsInt throws, and the
                    // catch below hands that to handleException.
                    if (answer.get("error").getAsInt() != 0) {
                        onError(answer.get("reason").getAsString());
                        return;
                    }
                    dismissLoading();
                    // The TypeToken subclass keeps the element type, so Gson builds ResultBean
                    // items rather than generic maps.
                    List<ResultBean> points = new Gson().fromJson(answer.get("result"), new TypeToken<List<ResultBean>>() { }.getType());
                    // A new adapter is made on each load and replaces whatever list was shown.
                    recyclerView.setAdapter(new BaseQuickAdapter<ResultBean, BaseViewHolder>(R.layout.double_point_item, points) {
                        @Override
                        protected void convert(BaseViewHolder helper, ResultBean item) {
                            // Lat and lng are shown as received, joined by a comma and a space,
                            // for example "28.1, 112.9".
                            helper.setText(R.id.tvName, item.getPoiname()).setText(R.id.tvPosition, item.getLat() + ", " + item.getLng());
                        }
                    });
                    // An empty list still gets its adapter, which blanks the screen, and the toast
                    // says why it is empty.
                    if (points.isEmpty()) {
                        ToastUtils.show(mContext, "暂无二押点");
                    }
                } catch (Exception e) {
                    handleException(e);
                }
            }

            @Override
            public void onError(String err) {
                // Closes the loader before showing the message; this runs both for a server reason
                // passed from onResponse and for failures the callback reports.
                dismissLoading();
                ToastUtils.show(mContext, err);
            }
        });
    }
}
