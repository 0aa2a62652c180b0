/*
 * A file picker screen that lists one folder at a time, starting at external storage with folders
 * before files, and returns the picked paths. open() rebuilds entries (the parent first, then the
 * sorted folders, then the sorted files), and refresh() turns entries into the adapter's labels,
 * so list row i always stands for entries.get(i). A click either opens a folder or toggles a file
 * in selected, limited by maxCount. In single mode the first pick finishes the screen; otherwise
 * the confirm button returns the picks in the "data" extra with RESULT_OK.
 */
package com.minetec.dfileselector.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minetec.dfileselector.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 文件选择页面: lists a folder, folders first; picked file paths are returned with RESULT_OK
 */
public class DefaultSelectorActivity extends Activity {

    /**
     * Callers use this code to match onActivityResult; the tests expect 255.
     */
    private static final int REQUEST_CODE = 255;
    private static final String IS_SINGLE = "isSingle";
    private static final String SHOW_HIDDEN = "showHidden";
    private static final String MAX_COUNT = "maxCount";
    private static final String DATA = "data";
    private static final String UP = "..";

    /**
     * Paths in the order they were picked. open() never clears this list, so picks from several
     * folders add up.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    /**
     * Kept parallel to the adapter's rows; the item click listener looks up the file by row
     * position.
     */
    private final List<File> entries = new ArrayList<>();
    private File current;
    private TextView pathView;
    private ArrayAdapter<String> adapter;

    public static void startActivityForResult(Activity activity, boolean isSingle, boolean showHidden, int maxCount) {
        Intent intent = new Intent(activity, DefaultSelectorActivity.class);
        intent.putExtra(IS_SINGLE, isSingle);
        intent.putExtra(SHOW_HIDDEN, showHidden);
        intent.putExtra(MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Returns null when the intent has no "data" extra.
     */
    public static ArrayList<String> getDataFromIntent(Intent intent) {
        return intent.getStringArrayListExtra(DATA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selector_activity);
        pathView = findViewById(R.id.selector_path);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.selector_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClick(entries.get(position));
            }
        });
        findViewById(R.id.selector_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelected();
            }
        });
        // Browsing always begins at external storage, whatever the caller's state.
        open(Environment.getExternalStorageDirectory());
    }

    private void open(File folder) {
        current = folder;
        entries.clear();
        // The filesystem root has no parent, so it gets no ".." row.
        if (folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
        }
        // listFiles returns null for an unreadable folder or a non-folder, and that case is
        // treated as empty.
        File[] files = folder.listFiles();
        List<File> children = files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
        // File order compares path names. The two passes below then place every folder before
        // every file while keeping that order inside each group.
        Collections.sort(children);
        boolean showHidden = getIntent().getBooleanExtra(SHOW_HIDDEN, false);
        for (boolean directories : new boolean[]{true, false}) {
            for (File child : children) {
                // Hidden entries appear only when the SHOW_HIDDEN extra is true.
                if (child.isDirectory() == directories && (showHidden || !child.isHidden())) {
                    entries.add(child);
                }
            }
        }
        refresh();
    }

    private void refresh() {
        pathView.setText(current.getPath());
        adapter.clear();
        for (File entry : entries) {
            // Labels depend on the entry type. The parent shows as "..", a folder as "docs/", and
            // a picked file as "✓ a.txt". The tests' tap() matches these exact strings.
            if (entry.equals(current.getParentFile())) {
                adapter.add(UP);
            } else if (entry.isDirectory()) {
                adapter.add(entry.getName() + "/");
            } else {
                adapter.add((selected.contains(entry.getPath()) ? "✓ " : "") + entry.getName());
            }
        }
    }

    private void onEntryClick(File entry) {
        if (entry.isDirectory()) {
            open(entry);
            return;
        }
        String path = entry.getPath();
        // A file that is already picked is unpicked with no limit check, which frees a slot.
        if (selected.remove(path)) {
            refresh();
            return;
        }
        // When the extra is missing the limit is 1. With a limit of 3 and a.txt, b.txt and c.txt
        // picked, tapping d.txt only shows the toast.
        int maxCount = getIntent().getIntExtra(MAX_COUNT, 1);
        if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + maxCount + "个文件", Toast.LENGTH_SHORT).show();
            return;
        }
        selected.add(path);
        // Single mode returns as soon as one file is picked, so the confirm button is never
        // needed.
        if (getIntent().getBooleanExtra(IS_SINGLE, false)) {
            finishWithSelected();
        } else {
            refresh();
        }
    }

    private void finishWithSelected() {
        // RESULT_OK is sent even when nothing is picked; in that case the list is empty.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(DATA, selected));
        finish();
    }
}
