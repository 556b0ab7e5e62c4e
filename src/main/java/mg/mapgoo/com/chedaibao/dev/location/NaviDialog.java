/*
 * Wraps a title-less platform Dialog built from dialog_navi. The constructor wires the three
 * choice rows, setDestination fills the destination text, and show places the dialog on screen. A
 * tap on any row first dismisses the dialog, then passes the tapped view to whatever listener is
 * set at that moment, so the caller tells the choices apart by view id.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mapgoo.chedaibaolcqc.baidu.R;

/**
 * 导航选择框. A bottom dialog offering Baidu Map, Gaode Map and 追踪; a tap closes it and hands
 * the item's view (tv_novi_baidu, tv_novi_gaode, tv_novi_trace) to the listener.
 */
public class NaviDialog {

    /**
     * Built once in the constructor and reused for every showing, so the destination text and the
     * listener persist between showings.
     */
    private final Dialog dialog;
    private View.OnClickListener listener;

    public NaviDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_navi);
        dialog.setCanceledOnTouchOutside(true);
        // The listener is read when a row is tapped, not captured here, so setOnClickListener may
        // be called before or after construction; with none set, a tap only closes the dialog.
        for (int id : new int[]{R.id.tv_novi_baidu, R.id.tv_novi_gaode, R.id.tv_novi_trace}) {
            dialog.findViewById(id).setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
    }

    public void setDestination(String destination) {
        ((TextView) dialog.findViewById(R.id.tv_navi_destination)).setText(destination);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /** Shows the dialog across the bottom of the window that holds parent. */
    public void show(View parent) {
        dialog.show();
        Window window = dialog.getWindow();
        // Applied on every showing: the dialog is full width, as tall as its content, and pinned
        // to the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
