/*
 * Drives the device install as a series of server calls. Each call is started by a button and
 * guarded by ready, which checks the inputs and shows the loading dialog that the matching
 * callback dismisses. Earlier results are kept in fields: carInfo from the IMEI query feeds the
 * name check and the save, and saveCar from the save feeds the frame-number post, the install post
 * and the check. Picked photos are uploaded one by one, and their returned names are collected for
 * the install post, whose success chains into check.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mapgoo.chedaibaolcqc.baidu.R;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.CheckInstallState;
import mg.mapgoo.com.chedaibao.dev.domain.ImageUploadResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.SaveCarBean;
import mg.mapgoo.com.chedaibao.dev.domain.SearchPlateBean;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.DeviceInstallPresenter;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.ImeiQueryPresenter;
import mg.mapgoo.com.chedaibao.dev.mainten.view.CarInstallListener;
import mg.mapgoo.com.chedaibao.dev.mainten.view.ImageUploadListener;
import mg.mapgoo.com.chedaibao.dev.mainten.view.ImeiQueryListener;
import mg.mapgoo.com.chedaibao.dev.mainten.view.InstallCheckListener;
import mg.mapgoo.com.chedaibao.dev.mainten.view.SearchPlateListener;
import mg.mapgoo.com.chedaibao.dev.scanqr.ZxingCapActivity;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

/**
 * 设备安装: the device is queried by its IMEI (typed or scanned), the vehicle searched by plate,
 * the object named and saved, photos picked and uploaded, the frame number posted, then the
 * install posted and checked against the device's latest data.
 */
public class DeviceInstallActivity extends BaseActivity implements ImeiQueryListener, CarInstallListener,
        SearchPlateListener, ImageUploadListener, InstallCheckListener {

    private EditText imeiEditText, plateEditText, nameEditText, frameEditText;
    private TextView deviceText, vehicleText, photosText, checkDataText, stateText;
    private ImeiQueryPresenter imeiQueryPresenter;
    private DeviceInstallPresenter presenter;
    /**
     * Set by a successful IMEI query and cleared by a failed one, so the name check and the save
     * are refused until a device has been found.
     */
    private CarInfoBean carInfo;
    /**
     * Set only by a successful save. While it is null, the frame-number, install and check steps
     * are blocked.
     */
    private SaveCarBean saveCar;
    /**
     * Local paths of the last pick, handed back to the picker so that it opens with them already
     * selected.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Names answered by the uploads, in the order the answers arrive.
     */
    private final ArrayList<String> photoNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_install);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initTitle("设备安装", true);
        imeiEditText = (EditText) findViewById(R.id.evIMEI);
        plateEditText = (EditText) findViewById(R.id.etPlate);
        nameEditText = (EditText) findViewById(R.id.etObjectName);
        frameEditText = (EditText) findViewById(R.id.etFrameNo);
        deviceText = (TextView) findViewById(R.id.tvDevice);
        vehicleText = (TextView) findViewById(R.id.tvVehicle);
        photosText = (TextView) findViewById(R.id.tvPhotos);
        checkDataText = (TextView) findViewById(R.id.tvCheckData);
        stateText = (TextView) findViewById(R.id.tvState);
        for (int id : new int[]{R.id.ivScan, R.id.btQuery, R.id.btSearchPlate, R.id.btCheckName, R.id.btSave,
                R.id.btPhoto, R.id.btFrameNo, R.id.btInstall, R.id.btCheck}) {
            // Every button goes to the activity's onClick, which tells them apart by view id.
            findViewById(id).setOnClickListener(this);
        }
        imeiQueryPresenter = new ImeiQueryPresenter(mContext, this);
        presenter = new DeviceInstallPresenter(mContext, this, this, this, this);
    }

    @Override
    public void onClick(View view) {
        // All four fields are read on every click, even for buttons that use none of them.
        String imei = imeiEditText.getText().toString(), plate = plateEditText.getText().toString();
        String name = nameEditText.getText().toString(), frame = frameEditText.getText().toString();
        switch (view.getId()) {
            case R.id.ivScan:
                // Request code 100 marks the scanner's result in onActivityResult.
                startActivityForResult(new Intent(mContext, ZxingCapActivity.class), 100);
                break;
            case R.id.btQuery:
                if (ready(imei)) {
                    imeiQueryPresenter.queryImei(imei);
                }
                break;
            case R.id.btSearchPlate:
                if (ready(plate)) {
                    presenter.searchPlate(plate);
                }
                break;
            case R.id.btCheckName:
                // Needs both a found device and a non-empty name; with carInfo null, the toast
                // asks the user to complete the form.
                if (ready(carInfo, name)) {
                    presenter.searchObjectName(carInfo.getObjectid(), name);
                }
                break;
            case R.id.btSave:
                if (ready(carInfo, name, plate)) {
                    presenter.saveObjectInfo(carInfo.getObjectid(), name, plate);
                }
                break;
            case R.id.btPhoto:
                // Allows at most nine photos, offers the camera, turns preview off and preselects
                // the previous pick.
                PhotoPicker.builder().setPhotoCount(9).setShowCamera(true).setPreviewEnabled(false)
                        .setSelected(photoPaths).start(this);
                break;
            case R.id.btFrameNo:
                if (ready(saveCar, frame)) {
                    presenter.postVehicleScancode(saveCar.getVehicleID(), frame);
                }
                break;
            case R.id.btInstall:
                if (ready(saveCar)) {
                    // Sends whatever names have been uploaded so far, which may be an empty list.
                    presenter.postInstallDeviceInfo(saveCar.getObjectID(), saveCar.getVehicleID(), photoNames);
                }
                break;
            case R.id.btCheck:
                if (ready(saveCar)) {
                    check();
                }
                break;
            default:
                break;
        }
    }

    /** True, with the loading shown, when no field (or earlier step's result) is empty; else a toast. */
    private boolean ready(Object... fields) {
        for (Object field : fields) {
            // A field counts as empty when it is null or equals the empty string; objects such as
            // carInfo can only fail the null test. For example, ready(saveCar, frame) with an
            // empty frame toasts and returns false even when saveCar is set.
            if (field == null || "".equals(field)) {
                ToastUtils.show(mContext, "请补全信息");
                return false;
            }
        }
        // Shown only after all checks pass, so a refused click never leaves a dialog to dismiss.
        showLoading("请求中");
        return true;
    }

    private void check() {
        // Starts two requests at once. The data answer only fills its text, while the state answer
        // dismisses the loading dialog.
        presenter.getInstallCheckData(saveCar.getObjectID());
        presenter.getInstallState(saveCar.getObjectID());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or pick returns here without touching the fields, because data is read
        // only on RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            String imei = data.getStringExtra(ZxingCapActivity.SCNNER_CODE_KEY);
            imeiEditText.setText(imei);
            // Puts the cursor at the end of the scanned IMEI.
            imeiEditText.setSelection(imei.length());
        } else if (requestCode == PhotoPicker.REQUEST_CODE) {
            // A new pick replaces the photos: each is uploaded and answers its stored name.
            photoPaths = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            // Cleared before the uploads start, so names from an earlier pick are never sent
            // together with the new ones.
            photoNames.clear();
            photosText.setText("");
            for (String path : photoPaths) {
                // The dialog is shown once per photo, and each upload answer dismisses it.
                showLoading("上传中");
                presenter.uploadImage(path);
            }
        }
    }

    @Override
    public void onImeiQuerySuccess(CarInfoBean carInfoBean) {
        dismissLoading();
        carInfo = carInfoBean;
        // Fills four lines from the found device: IMEI, type name, SIM and parent user.
        deviceText.setText(String.format("IMEI: %s\n类型: %s\nSIM: %s\n所属: %s", carInfo.getImei(),
                carInfo.getMdtname(), carInfo.getVehsim(), carInfo.getParentuser()));
    }

    @Override
    public void onImeiQueryFailued(String msg) {
        dismissLoading();
        carInfo = null;
        deviceText.setText(msg);
    }

    @Override
    public void onSearchPlateSuccess(SearchPlateBean searchPlateBean) {
        dismissLoading();
        vehicleText.setText("车主: " + searchPlateBean.getOwner());
        // The frame-number field is prefilled with the VIN from the plate search, ready for the
        // frame-number post.
        frameEditText.setText(searchPlateBean.getVin());
    }

    @Override
    public void onSearchPlateError(String msg) {
        dismissLoading();
        vehicleText.setText(msg);
    }

    @Override
    public void onSearchObjectNameSuccess() {
        dismissLoading();
        // Success means the name is free. No state is kept, so saving does not depend on having
        // run the check.
        ToastUtils.show(mContext, "名称可用");
    }

    @Override
    public void onSearchObjectNameError(String msg) {
        dismissLoading();
        ToastUtils.show(mContext, msg);
    }

    @Override
    public void onSaveObjectInfoSuccess(SaveCarBean saveCarBean) {
        dismissLoading();
        saveCar = saveCarBean;
        // Shows both ids the save returned; these are the ids all later steps send.
        vehicleText.setText("已保存: 设备" + saveCar.getObjectID() + " 车辆" + saveCar.getVehicleID());
    }

    @Override
    public void onSaveObjectInfoFailued(String msg) {
        dismissLoading();
        ToastUtils.show(mContext, msg);
    }

    @Override
    public void onImageFileUploadSuccess(ImageUploadResponseBean imageUploadResponseBean) {
        dismissLoading();
        // Each answer appends one name, and the text shows the names joined by commas, e.g.
        // a.jpg,b.jpg after two uploads.
        photoNames.add(imageUploadResponseBean.getImageName());
        photosText.setText(TextUtils.join(",", photoNames));
    }

    @Override
    public void onImageFileUploadFailued(String msg) {
        dismissLoading();
        ToastUtils.show(mContext, msg);
    }

    @Override
    public void onVehicleScancodePostSuccess(String msg) {
        dismissLoading();
        ToastUtils.show(mContext, msg);
    }

    @Override
    public void onVehicleScancodePostError(String msg) {
        dismissLoading();
        ToastUtils.show(mContext, msg);
    }

    @Override
    public void onPostInstallDeviceInfoSuccess(String msg) {
        // The loading dialog stays up: check starts the next two requests, and the state answer
        // dismisses it.
        ToastUtils.show(mContext, msg);
        check();
    }

    @Override
    public void onPostInstallDeviceInfoFailue(String msg) {
        dismissLoading();
        ToastUtils.show(mContext, msg);
    }

    @Override
    public void onInstallCheckDataGetSuccess(WeekInstallBean.ObjectDataResponseBean objectDataResponseBean) {
        WeekInstallBean.ObjectData data = objectDataResponseBean.getResult();
        // Shows only the object's name and position, and leaves the loading dialog to the state
        // callbacks.
        checkDataText.setText(data.getObjectName() + " 位置: " + data.getLat() + "," + data.getLon());
    }

    @Override
    public void onInstallCheckDataError(String msg) {
        ToastUtils.show(mContext, msg);
    }

    @Override
    public void onInstallStateOk(int state) {
        dismissLoading();
        // The state value itself is not shown; reaching this callback counts as the pass.
        stateText.setText("安装检测正常");
    }

    @Override
    public void onInstallStateGetError(String msg) {
        dismissLoading();
        ToastUtils.show(mContext, msg);
    }

    @Override
    public void onIstallStateDataGetError(CheckInstallState checkInstallState, int errorCode) {
        dismissLoading();
        // A failed check shows the server's description with the error code in brackets.
        stateText.setText(checkInstallState.getStateDesc() + "(" + errorCode + ")");
    }
}
