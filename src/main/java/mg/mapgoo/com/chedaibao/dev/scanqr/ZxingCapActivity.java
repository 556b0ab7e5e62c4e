/*
 * Shows a ZXing camera scanner and returns the first decoded code text to the activity that
 * started it, or hands off to manual entry. initView builds the scanner inside the flZxing
 * container. onResume attaches this activity as the result handler and starts the camera, and
 * onPause stops it. handleResult then finishes with RESULT_OK.
 */
package mg.mapgoo.com.chedaibao.dev.scanqr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.Result;
import com.mapgoo.chedaibaolcqc.baidu.R;
import com.mapgoo.widget.MGViewFindView;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.HandleInputActivity;

public class ZxingCapActivity extends BaseActivity implements ZXingScannerView.ResultHandler{
    /**
     * Extra key under which handleResult stores the decoded text for the caller.
     */
    public static final String SCNNER_CODE_KEY = "scnner_code_key";
    private ZXingScannerView scannerView;
    private FrameLayout scannerContainer;
    private ImageView flashButton;
    private Button handInputButton;
    private boolean flashOn=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so findViewById in initView finds these
        // views if the base class calls it there.
        setContentView(R.layout.activity_zxing_cap);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initTitle("二维码扫描",true);
        scannerContainer=(FrameLayout) findViewById(R.id.flZxing);
        // An anonymous subclass swaps in MGViewFindView as the overlay drawn over the camera
        // preview.
        scannerView=new ZXingScannerView(this) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return new MGViewFindView(context);
            }
        };
        scannerContainer.addView(scannerView);
        flashButton=(ImageView) findViewById(R.id.ivFlash);
        handInputButton=(Button)findViewById(R.id.btHandInput);
        flashButton.setOnClickListener(this);
        handInputButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The icon is picked from the state before toggling: with flashOn false,
            // ic_flash_off_scan is shown and the flash then turns on.
            case R.id.ivFlash:
                //闪光灯
                if(flashOn){
                    flashButton.setBackgroundResource(R.drawable.ic_flash_on_scan);
                }else{
                    flashButton.setBackgroundResource(R.drawable.ic_flash_off_scan);
                }
                flashOn=!flashOn;
                scannerView.setFlash(flashOn);
                break;
            case R.id.btHandInput:
                startActivity(new Intent(ZxingCapActivity.this, HandleInputActivity.class));
                // No result is set on this path, so the starting activity gets RESULT_CANCELED.
                finish();
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void handleResult(Result result) {
        String codeVal=result.getText();
        Intent intent=new Intent();
        intent.putExtra(SCNNER_CODE_KEY,codeVal);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }
    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }
}
