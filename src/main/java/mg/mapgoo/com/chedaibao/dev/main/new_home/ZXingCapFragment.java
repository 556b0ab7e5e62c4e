/*
 * Shows a camera scanner that uses MGViewFindView as its frame in place of the library's default
 * one. When a code is decoded, it starts DeviceDownActivity with the code's text as "scan_imei"
 * and finishes the hosting activity. The camera runs only between onResume and onPause.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.Result;
import com.mapgoo.widget.MGViewFindView;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * 二维码扫描: live QR scanning; a decoded code opens DeviceDownActivity with it as "scan_imei".
 */
public class ZXingCapFragment extends Fragment implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new scanner view is built each time onCreateView runs; the anonymous subclass exists
        // only to supply the viewfinder.
        scannerView = new ZXingScannerView(getActivity()) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return new MGViewFindView(context);
            }
        };
        return scannerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before the camera starts so that a decode is delivered to
        // handleResult; onPause's stopCamera pairs with this start.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        startActivity(new Intent(getActivity(), DeviceDownActivity.class).putExtra("scan_imei", result.getText()));
        // Finishing the host takes the scanner off the back stack, so pressing back in
        // DeviceDownActivity does not return to it.
        getActivity().finish();
    }
}
