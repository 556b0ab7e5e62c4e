// A stand-in for pickerview 2.x's OptionsPickerView (com.bigkoo.pickerview), written from its callers.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;

/**
 * 选项选择器 for one list: a dialog listing the items' toString(); choosing one calls the
 * listener with its index (the other two are 0). setCyclic keeps nothing: a list has no wheel.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private ArrayList<T> items = new ArrayList<>();
    private OnOptionsSelectListener listener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<T> items) {
        this.items = items;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic) {
    }

    public void show() {
        CharSequence[] names = new CharSequence[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        // Tapping an item picks it and closes the dialog at once, whereas the library's picker
        // scrolls a wheel and confirms with a button.
        new AlertDialog.Builder(context).setItems(names, (dialog, which) -> {
            if (listener != null) {
                listener.onOptionsSelect(which, 0, 0);
            }
        }).show();
    }
}
