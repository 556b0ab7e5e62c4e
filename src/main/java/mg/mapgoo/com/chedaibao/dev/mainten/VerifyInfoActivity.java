/*
 * Shows a device's details from a CarInfoBean and asks for a password before a teardown can go on.
 * initData reads the bean from the intent and fills the read-only fields, or shows a not-found
 * dialog. An EventBus event of type 701 can later replace the bean and refill the fields. The next
 * button checks the password and the object ID, VerifyPresenter verifies them, and on success
 * TeardownResultActivity opens with the current bean. Registration with EventBus happens in
 * onCreate and is undone in onDestroy.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mapgoo.chedaibaolcqc.baidu.R;
import com.mapgoo.widget.EditTextView;
import com.mapgoo.widget.DialogBuilder;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.VerifyPresenter;
import mg.mapgoo.com.chedaibao.dev.mainten.view.VerifyListener;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拆机时输入的账号密码
 */
public class VerifyInfoActivity extends BaseActivity implements VerifyListener {

    private TextView imeiText;
    private TextView superUserText;
    private TextView deviceTypeText;
    private TextView deviceNameText;
    private TextView simCodeText;
    private EditTextView passwordEdit;

    private Button btnNext;

    private VerifyPresenter verifyPresenter;

    /**
     * objectId is set only by fillDeviceInfo, so it stays null until a bean arrives, and the next
     * button rejects that case.
     */
    private String objectId, password;

    private CarInfoBean carInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_verify_info);

        super.onCreate(savedInstanceState);

        // Registers after super.onCreate; the matching unregister in onDestroy keeps the bus from
        // holding this activity after it is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        initTitle("信息验证", true);

        imeiText = (TextView) findViewById(R.id.tvIMEI);
        superUserText = (TextView) findViewById(R.id.tvSuperUser);
        deviceTypeText = (TextView) findViewById(R.id.tvDeviceType);
        deviceNameText = (TextView) findViewById(R.id.tvDeviceName);
        simCodeText = (TextView) findViewById(R.id.tvSIMCode);
        btnNext = (Button) findViewById(R.id.btNext);
        passwordEdit = (EditTextView) findViewById(R.id.etPassWord);
        btnNext.setOnClickListener(this);
    }

    /**
     * TeardownResultActivity reads the bean under this same "intent_data" key.
     */
    public final static String INTENT_DATA = "intent_data";

    @Override
    protected void initData() {
        verifyPresenter = new VerifyPresenter(this, this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            carInfo = (CarInfoBean) bundle.getSerializable(INTENT_DATA);
            if (carInfo != null)
                fillDeviceInfo(carInfo);
            else {
                showNotFoundDialog();
            }
        } else {
            showNotFoundDialog();
        }
    }

    /**
     * 未找到设备信息
     */
    private void showNotFoundDialog() {
        // Both buttons only dismiss the dialog; the screen stays open with its fields empty or
        // unchanged.
        new DialogBuilder(this).setMessage("查询不到该设备信息")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 填充设备信息
     *
     * @param carInfo
     */
    private void fillDeviceInfo(CarInfoBean carInfo) {
        if (carInfo != null) {
            imeiText.setText(carInfo.getImei());
            superUserText.setText(carInfo.getParentuser());
            deviceTypeText.setText(carInfo.getMdtname());
            deviceNameText.setText(carInfo.getObjectname());
            simCodeText.setText(carInfo.getVehsim());
            // Apart from carInfo itself, objectId is the only value kept from the bean, and it
            // goes into the verify request.
            objectId = String.valueOf(carInfo.getObjectid());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btNext:
                //下一步
                password = passwordEdit.getText().toString();
                if(TextUtils.isEmpty(password)) {
                    ToastUtils.show(this, "请补全信息");
                    break;
                }
                if(TextUtils.isEmpty(objectId)) {
                    ToastUtils.show(this, "获取设备ID出现异常");
                    break;
                }
                showLoading("请求中");
                verifyPresenter.verifyInfo(objectId, password);
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onVerifyInfoSuccess() {
        dismissLoading();
        // Passes the current carInfo, which may be a bean from a 701 event rather than the one
        // from the launching intent.
        Intent intent = new Intent(this, TeardownResultActivity.class);
        intent.putExtra(INTENT_DATA, carInfo);
        startActivity(intent);
    }

    @Override
    public void onVerifyError(String msg) {
        dismissLoading();
        if(!TextUtils.isEmpty(msg))
        {
            ToastUtils.show(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so it can update views. Type 701 always clears the typed password,
     * so a password entered for an earlier device isn't sent for a new one. A CarInfoBean refills
     * the fields and objectId, a null object shows the not-found dialog, and any other object
     * keeps the old bean. Other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        switch (event.getEventType()) {
            case 701:
                passwordEdit.setText("");
                //选择的车辆信息类，设备信息
                Object object = event.getObj();
                if (object != null) {
                    if (object instanceof CarInfoBean) {
                        carInfo = (CarInfoBean) object;
                        //重新填充设备信息
                        fillDeviceInfo(carInfo);
                    }
                } else {
                    //没有找到设备信息
                    showNotFoundDialog();
                }
                break;
        }
    }
}
