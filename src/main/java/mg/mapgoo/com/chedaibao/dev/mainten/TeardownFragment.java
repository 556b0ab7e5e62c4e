/*
 * Takes a device IMEI for teardown, either typed, scanned with ZxingCapActivity, handed over by
 * DeviceDownActivity or pushed in by an EventBus event, and sends it to ImeiQueryPresenter. A
 * found car opens VerifyInfoActivity with the car info, and a failure shows the message. The
 * fragment is subscribed to EventBus from onCreate to onDestroy; event 301 fills the IMEI field
 * and event 501 empties it.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mapgoo.chedaibaolcqc.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.main.new_home.DeviceDownActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.view.ImeiQueryListener;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.ImeiQueryPresenter;
import mg.mapgoo.com.chedaibao.dev.scanqr.ZxingCapActivity;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeardownFragment extends BaseFragment implements ImeiQueryListener {

    private ImageView scanImageView;
    private EditText imeiEditText;
    private Button nextButton;
    private String imei, scanImei;
    /**
     * imei holds the last scanned or event-supplied value; scanImei holds the value taken from
     * DeviceDownActivity.
     */
    private ImeiQueryPresenter imeiQueryPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events reach this fragment only while it
        // exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teardown;
    }

    @Override
    protected void initView() {
        super.initView();


        imeiQueryPresenter = new ImeiQueryPresenter(mContext, this);


        imeiEditText = (EditText) rootView.findViewById(R.id.evIMEI);
        scanImageView = (ImageView) rootView.findViewById(R.id.ivScan);
        nextButton = (Button) rootView.findViewById(R.id.btNext);

        scanImageView.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Prefill applies only inside DeviceDownActivity and only for a non-empty IMEI; the cursor
        // goes to the end, e.g. after the fifth character of "12345".
        if (getActivity() instanceof DeviceDownActivity) {
            scanImei = ((DeviceDownActivity) getActivity()).getScanImei();

            if (!TextUtils.isEmpty(scanImei)) {
                imeiEditText.setText(scanImei);
                imeiEditText.setSelection(scanImei.length());
            }
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivScan:
                // Request code 100 is the one onActivityResult matches to read the scan.
                startActivityForResult(new Intent(mContext, ZxingCapActivity.class),
                        100);
                break;
            case R.id.btNext:


                // An empty field toasts a request to complete the input and leaves the switch
                // without querying.
                if (TextUtils.isEmpty(imeiEditText.getText().toString())) {
                    ToastUtils.show(mContext, "请补全信息");
                    break;
                }

                imeiQueryPresenter.queryImei(imeiEditText.getText().toString());
                // The loading dialog is dismissed in either presenter callback.
                showLoading("请求中");


                break;
            default:
                break;
        }

        super.onClick(view);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                if (Activity.RESULT_OK == resultCode) {
                    // Only a RESULT_OK answer is read; the code comes from the "scnner_code_key"
                    // extra and replaces the field's text.
                    imei = data.getStringExtra("scnner_code_key");
                    imeiEditText.setText(imei);
                    imeiEditText.setSelection(imei.length());
                }
                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImeiQuerySuccess(CarInfoBean carInfoBean) {

        dismissLoading();

        // A null result only hides the loading dialog, with no message and no navigation.
        if (carInfoBean != null) {
            Intent intent = new Intent(mContext, VerifyInfoActivity.class);
            intent.putExtra("intent_data", carInfoBean);
            startActivity(intent);
        }

    }

    @Override
    public void onImeiQueryFailued(String s) {
        dismissLoading();

        // An empty failure message is not shown.
        if (!TextUtils.isEmpty(s)) {
            ToastUtils.show(mContext, s);
        }
    }


    /**
     * Delivered on the main thread, so the handler may update the EditText directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {

        switch (eventMessage.getEventType()) {

            case 301:
                imei = eventMessage.getEventContent();

                imeiEditText.setText(imei);
                imeiEditText.setSelection(imei.length());

                break;

            // Event 501 is posted by TeardownListActivity's end button, so finishing a teardown
            // list empties this field.
            case 501:
                imei = "";
                imeiEditText.setText(imei);

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
