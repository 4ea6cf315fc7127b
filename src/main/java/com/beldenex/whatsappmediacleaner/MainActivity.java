/*
 * Browses one folder, shows each entry with the number and total size of the files under it, and
 * deletes every file under the ticked rows. load() refills the shared files list that the adapter
 * shows. A worker thread then walks each row with filesUnder and posts a FileDetail back on the UI
 * thread. Ticks live on each MyFile, and the adapter reports them through fileOrDirectorySelected.
 * The adapter's select-all flag links the Select all box with the row boxes. Tapping a folder
 * opens another copy of this screen on it, and tapping a picture opens FullScreenActivity.
 */
package com.beldenex.whatsappmediacleaner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.beldenex.whatsappmediacleaner.adapters.AdapterIndex;
import com.beldenex.whatsappmediacleaner.model.FileDetail;
import com.beldenex.whatsappmediacleaner.model.MyFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the media folders, or the folder named in the intent, with their totals, and deletes the
 * ticked rows.
 */
public class MainActivity extends Activity implements IUpdate, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Absolute path of the folder to list. When it is absent, the WhatsApp/Media folder in
     * external storage is used.
     */
    public static final String EXTRA_FOLDER = "folder";

    private File folder;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place and never
     * replaced.
     */
    private ArrayList<MyFile> files = new ArrayList<MyFile>();
    private AdapterIndex adapter;
    private CheckBox checkBoxSelectAll;
    private Button buttonDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String path = getIntent().getStringExtra(EXTRA_FOLDER);
        folder = path != null ? new File(path)
                : new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media");
        // The screen passes itself both as the context and as the IUpdate that hears row ticks.
        adapter = new AdapterIndex(this, R.layout.row_index, files, this);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        checkBoxSelectAll = (CheckBox) findViewById(R.id.checkBoxSelectAll);
        checkBoxSelectAll.setOnCheckedChangeListener(this);
        buttonDelete = (Button) findViewById(R.id.buttonDelete);
        buttonDelete.setOnClickListener(this);
        // load() runs last because it uses checkBoxSelectAll and buttonDelete, which are only set
        // just above.
        load();
    }

    // a tapped folder opens in this screen, a tapped picture in the viewer
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyFile file = files.get(position);
        if (file.isDirectory()) {
            // The folder opens in a new screen stacked on this one, so Back returns to the parent
            // listing.
            startActivity(new Intent(this, MainActivity.class).putExtra(EXTRA_FOLDER, file.getPath()));
        } else if (isImage(file)) {
            // Only this folder's pictures go to the viewer, in row order. With rows a.jpg, b.jpg,
            // c.txt, tapping b.jpg sends two pictures and position 1.
            ArrayList<MyFile> images = new ArrayList<MyFile>();
            for (MyFile row : files) {
                if (isImage(row)) {
                    images.add(row);
                }
            }
            startActivity(new Intent(this, FullScreenActivity.class)
                    .putExtra(FullScreenActivity.EXTRA_IMAGES, images)
                    .putExtra(FullScreenActivity.EXTRA_POSITION, images.indexOf(file)));
        }
    }

    // "Select all": the flag is off when a row cleared by hand unticked it, and the other rows stay
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking the box clears the rows only when the flag says the box was ticked through
        // Select all. When fileOrDirectorySelected unticks the box after a row was cleared by
        // hand, the flag is already off, so the other rows keep their ticks.
        if (isChecked || adapter.isCheckBoxSelectAllTapped()) {
            adapter.setCheckBoxSelectAllTapped(isChecked);
            for (MyFile file : files) {
                file.setChecked(isChecked);
            }
            // The ticks were written straight into the MyFile objects, so the row views must be
            // rebound to show them.
            adapter.notifyDataSetChanged();
            fileOrDirectorySelected(isChecked);
        }
    }

    @Override
    public void fileOrDirectorySelected(boolean isSelected) {
        // The flag is dropped before the box is unticked, so the onCheckedChanged call this
        // triggers leaves the other rows alone.
        if (!isSelected && adapter.isCheckBoxSelectAllTapped()) {
            adapter.setCheckBoxSelectAllTapped(false);
            checkBoxSelectAll.setChecked(false);
        }
        // The Delete button is recomputed from every row each time, so it is enabled exactly when
        // at least one row is ticked.
        boolean anyChecked = false;
        for (MyFile file : files) {
            anyChecked |= file.isChecked();
        }
        buttonDelete.setEnabled(anyChecked);
    }

    // "Delete": a ticked folder stays, and loses the files under it
    @Override
    public void onClick(View v) {
        for (MyFile file : files) {
            if (file.isChecked()) {
                // The walk yields only files, nested ones included, so ticked folders and their
                // subfolders remain as empty shells.
                for (File found : filesUnder(file, new ArrayList<File>())) {
                    found.delete();
                }
            }
        }
        // Reloading lists what is left and works out the totals again.
        load();
    }

    // reads the folder again, nothing ticked, and works out each row's totals off the UI thread
    private void load() {
        // The box is unticked while files still holds the old rows, so its listener can clear old
        // ticks that came from Select all.
        checkBoxSelectAll.setChecked(false);
        buttonDelete.setEnabled(false);
        files.clear();
        // list() gives null for a missing or unreadable folder, which leaves the list empty.
        String[] names = folder.list();
        if (names != null) {
            // Names sort by character code, so uppercase comes before lowercase: "WhatsApp Video"
            // comes before "x.txt", and "a.opus" before "b.opus".
            Arrays.sort(names);
            for (String name : names) {
                files.add(new MyFile(folder + "/" + name));
            }
        }
        adapter.notifyDataSetChanged();

        // The thread works on this snapshot and never reads files, which a later load() may clear
        // while it runs.
        final ArrayList<MyFile> rows = new ArrayList<MyFile>(files);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Rows are walked in order with one post each, so the totals fill in from the top
                // row down.
                for (int i = 0; i < rows.size(); i++) {
                    ArrayList<File> found = filesUnder(rows.get(i), new ArrayList<File>());
                    long size = 0;
                    for (File file : found) {
                        // Sizes add up as a long. A folder holding only empty subfolders gives 0
                        // files and 0 bytes.
                        size += file.length();
                    }
                    final FileDetail detail = new FileDetail(found.size(), size);
                    final int position = i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // rows read again since then drop these totals
                            if (position < files.size() && files.get(position) == rows.get(position)) {
                                adapter.updateFileDetails(detail, position);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    // every file under the given one at any depth, or the file itself
    private static ArrayList<File> filesUnder(File file, ArrayList<File> found) {
        // Recursion goes to any depth. An unreadable folder lists as null and is treated as empty.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (int i = 0; children != null && i < children.length; i++) {
                filesUnder(children[i], found);
            }
        } else {
            // A plain file row yields just itself, giving a count of 1 and its own length.
            found.add(file);
        }
        return found;
    }

    private boolean isImage(File file) {
        String type = Common.getMimeType(Uri.fromFile(file), this);
        // Any type containing "image", such as image/jpeg, counts as a picture. An unknown type is
        // null and never does.
        return type != null && type.contains("image");
    }
}
