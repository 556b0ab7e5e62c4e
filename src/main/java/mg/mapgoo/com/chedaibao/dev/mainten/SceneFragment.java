/*
 * Lets a user record the on-site handling of a maintenance order and submit it. When the hosting
 * PreserveActivity reports that its order detail is loaded, the fragment shows the device name,
 * report reason and fault description. It also fills one SceneRequest with the order's IDs and
 * contacts, the logged-in user and fixed status codes. Four check boxes act as a single choice
 * that sets the request's repair result, and the post button adds the typed opinion and hands the
 * request to ScenePresenter. Results come back through the ResultListener methods onSuccess and
 * onFailure, and both hide the loading dialog.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mapgoo.chedaibaolcqc.baidu.R;
import com.mapgoo.widget.EditTextView;

import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.MaintenBean;
import mg.mapgoo.com.chedaibao.dev.domain.OrderDetailBean;
import mg.mapgoo.com.chedaibao.dev.domain.SceneRequest;
import mg.mapgoo.com.chedaibao.dev.mainten.view.ResultListener;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.ScenePresenter;
import mg.mapgoo.com.chedaibao.pub.SessionManager;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

public class SceneFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, PreserveActivity.OnOrderDetailListener, ResultListener {

    private ScenePresenter scenePresenter;
    private OrderDetailBean orderDetailBean;
    private MaintenBean.ResultBean resultBean;
    /**
     * Created once in initView and filled step by step: order fields when the detail loads, the
     * repair result on each tick, and the process content on post.
     */
    private SceneRequest sceneRequest;

    private TextView deviceNameView, repairReasonView, faultDescView;
    private EditTextView dealIdeaView;
    private CheckBox resultCheckBox1, resultCheckBox2, resultCheckBox3, resultCheckBox4,
            resultCheckBox5;
    private Button postButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scene;
    }

    @Override
    protected void initView() {
        super.initView();

        // Made before any listener is attached, so a tick or a post that happens before the order
        // detail arrives still has a request to write into.
        sceneRequest = new SceneRequest();
        deviceNameView = (TextView) rootView.findViewById(R.id.deviceName);
        repairReasonView = (TextView) rootView.findViewById(R.id.repairReason);
        faultDescView = (TextView) rootView.findViewById(R.id.faultDes);
        dealIdeaView = (EditTextView) rootView.findViewById(R.id.dealIdea);
        resultCheckBox1 = (CheckBox) rootView.findViewById(R.id.cb1);
        resultCheckBox2 = (CheckBox) rootView.findViewById(R.id.cb2);
        resultCheckBox3 = (CheckBox) rootView.findViewById(R.id.cb3);
        resultCheckBox4 = (CheckBox) rootView.findViewById(R.id.cb4);
        resultCheckBox5 = (CheckBox) rootView.findViewById(R.id.cb5);
        postButton = (Button) rootView.findViewById(R.id.btPost);

        postButton.setOnClickListener(this);
        resultCheckBox1.setOnCheckedChangeListener(this);
        resultCheckBox2.setOnCheckedChangeListener(this);
        resultCheckBox3.setOnCheckedChangeListener(this);
        resultCheckBox4.setOnCheckedChangeListener(this);

        scenePresenter = new ScenePresenter(mContext, this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onSuccess(String s) {
        dismissLoading();
        ToastUtils.show(mContext, s);

        // Outside PreserveActivity a success only shows the toast. Inside it, event 401 is posted
        // before the activity is finished.
        if (getActivity() instanceof PreserveActivity) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(401));
            getActivity().finish();
        }
    }

    @Override
    public void onFailure(String s) {
        // A failure leaves the screen open with the typed opinion; only a success closes it.
        ToastUtils.show(mContext, s);
        dismissLoading();
    }

    /**
     * Reads both beans from the host only when it is a PreserveActivity; otherwise it logs, and
     * the fields keep whatever they held before, which is null on first use.
     */
    private void loadBeansFromActivity() {
        if (getActivity() instanceof PreserveActivity) {
            resultBean = ((PreserveActivity) getActivity()).getResultBean();
            orderDetailBean = ((PreserveActivity) getActivity()).getOrderDetailBean();
        } else {
            Log.e("SceneFragment", "SceneFragment getBean error");
        }
    }

    /**
     * Without an order detail nothing is shown or copied, and the request keeps only what ticks
     * have set.
     */
    private void bindOrderDetail() {
        loadBeansFromActivity();

        if (orderDetailBean != null) {

            deviceNameView.setText(orderDetailBean.getObjectName());
            repairReasonView.setText(orderDetailBean.getReportReason());
            faultDescView.setText(orderDetailBean.getFaultDesc());

            // Concatenation with an empty string turns the record ID into text, e.g. 1024 becomes
            // "1024".
            sceneRequest.setRectID("" + orderDetailBean.getRecID());
            sceneRequest.setProcessor(orderDetailBean.getReportMan());
            sceneRequest.setContactorTel(orderDetailBean.getReportPhone());
            sceneRequest.setProcessTime(orderDetailBean.getReportDate());
            sceneRequest.setLoginID(String.valueOf(SessionManager.getInstance().getUser().getUserid()));
            sceneRequest.setLoginName(SessionManager.getInstance().getUser().getUsername());
            sceneRequest.setReleaseReason(orderDetailBean.getReleaseReason());
            sceneRequest.setObjectID(orderDetailBean.getObjectID());
            sceneRequest.setVehicleID(orderDetailBean.getVehicleID());
            sceneRequest.setRepairType("0");
            sceneRequest.setOrderState("5");
            sceneRequest.setFaultType("3");
            // Starts at "1", the same code a tick on cb1 sets, and stays there until another box
            // is ticked.
            sceneRequest.setRepairResult("1");

        } else {
            Log.e("SceneFragment", "SceneFragment orderDetailBean is null");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btPost:

                // An empty opinion sends nothing and only shows a reminder toast; a filled one is
                // copied into the request before the loading dialog opens and the submit starts.
                if (!TextUtils.isEmpty(dealIdeaView.getText().toString())) {

                    sceneRequest.setProcessContent(dealIdeaView.getText().toString());

                    showLoading("提交中");

                    scenePresenter.submit(sceneRequest);
                } else {
                    ToastUtils.show(mContext, "请务必填写处理意见");
                }

                break;
            default:
                break;
        }

        super.onClick(view);
    }


    @Override
    public void onOrderDetailLoaded() {

        // Entry point of the OnOrderDetailListener callback; all order binding happens through it.
        bindOrderDetail();

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 维修结果单选:选中一项时先清除其他选项
        switch (buttonView.getId()) {
            case R.id.cb1:
                // Unticking a box skips this branch, so the repair result keeps its last value.
                if (isChecked) {
                    clearRepairResults();
                    sceneRequest.setRepairResult("1");
                }

                // clearRepairResults also unticks the box that was just tapped, so this line ticks
                // it again; when isChecked is false it leaves the box as it is.
                resultCheckBox1.setChecked(isChecked);

                break;
            case R.id.cb2:
                if (isChecked) {
                    clearRepairResults();
                    sceneRequest.setRepairResult("2");
                }
                resultCheckBox2.setChecked(isChecked);
                break;
            case R.id.cb3:
                if (isChecked) {
                    clearRepairResults();
                    sceneRequest.setRepairResult("3");
                }

                resultCheckBox3.setChecked(isChecked);
                break;
            case R.id.cb4:
                if (isChecked) {
                    clearRepairResults();
                    // Trace: with cb2 ticked, tapping cb4 unticks cb2 (its own callback gets false
                    // and changes nothing), sets the result to "0" and re-ticks cb4.
                    sceneRequest.setRepairResult("0");
                }

                resultCheckBox4.setChecked(isChecked);

                break;
            default:
                break;
        }
    }

    /**
     * Unticks only the four boxes that have listeners; unticking one fires its callback with
     * false, which changes neither the request nor the other boxes.
     */
    private void clearRepairResults() {
        resultCheckBox1.setChecked(false);
        resultCheckBox2.setChecked(false);
        resultCheckBox3.setChecked(false);
        resultCheckBox4.setChecked(false);
    }

}
