/*
 * Reads an IMEI the user typed and rejects a blank one with a toast. Otherwise it posts the IMEI
 * on the default EventBus as an EventMessage with code 301 and closes. Whichever subscriber
 * listens for code 301 receives the value, so both sides must use the same code.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mapgoo.chedaibaolcqc.baidu.R;

import org.greenrobot.eventbus.EventBus;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

/**
 * 手动输入: the IMEI typed in place of a scan, handed to the teardown screen as event 301.
 */
public class HandleInputActivity extends BaseActivity {

    private EditText imeiEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView's findViewById calls need this layout in place.
        setContentView(R.layout.activity_handle_input);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initTitle("手动输入", true);
        imeiEdit = (EditText) findViewById(R.id.etImei);
        findViewById(R.id.btConfirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed so that input made only of spaces counts as empty.
        String imei = imeiEdit.getText().toString().trim();
        if (TextUtils.isEmpty(imei)) {
            ToastUtils.show(this, "请输入IMEI");
            return;
        }
        EventBus.getDefault().post(new EventMessage(301, imei));
        finish();
    }
}
