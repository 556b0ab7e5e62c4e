/*
 * Stand-in for the PhotoPicker library's picker screen: lists the pictures in the device's picture
 * folder; a tap picks one (or, when more may be picked, ticks it until 完成) and returns the paths.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerActivity extends Activity {

    private final ArrayList<String> paths = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lists every file directly under the public Pictures folder, images or not; the library's
        // picker gathers the device's images from the media store.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        ArrayList<String> names = new ArrayList<>();
        for (File file : files == null ? new File[0] : files) {
            paths.add(file.getAbsolutePath());
            names.add(file.getName());
        }
        // The count only picks single or multiple choice: any number of rows may be ticked, while
        // the library's picker stops at the count.
        final boolean many = getIntent().getIntExtra("count", 1) > 1;
        list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, many ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
        list.setChoiceMode(many ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!many) {
                    finishWith(position);
                }
            }
        });
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(-1);
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /** Returns the one picked path, or with -1 the ticked ones. */
    private void finishWith(int position) {
        ArrayList<String> picked = new ArrayList<>();
        SparseBooleanArray ticked = list.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (i == position || (position < 0 && ticked != null && ticked.get(i))) {
                picked.add(paths.get(i));
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));
        finish();
    }
}
