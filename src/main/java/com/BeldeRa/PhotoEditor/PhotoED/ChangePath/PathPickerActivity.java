/*
 * Screen for choosing a folder, starting at the root of external storage. onCreate binds the
 * views, creates the sorter, sets rootPath and calls loadFolders to fill the list and the path
 * label. It then shows the storage-switch button only if another storage volume can be found. Each
 * click listener receives this activity, so the listeners work on its public fields, such as
 * folderItems, currentPath and folderAdapter.
 */
package com.BeldeRa.PhotoEditor.PhotoED.ChangePath;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BeldeRa.PhotoEditor.PhotoED.R;

import androidx.appcompat.app.AppCompatActivity;

import app.storage.FileEntry;
import app.storage.FileListAdapter;
import app.storage.FileSorter;
import app.storage.FileItemClickListener;
import app.storage.NewFolderClickListener;
import app.storage.ParentFolderClickListener;
import app.storage.SelectFolderClickListener;
import app.storage.StorageMenuClickListener;

import java.io.File;
import java.util.ArrayList;

public class PathPickerActivity extends AppCompatActivity {

    public ArrayList<FileEntry> folderItems;
    public TextView pathText;
    /**
     * Used as a scratch value: each loop below overwrites it with the entry for the file it is
     * checking, whether or not that entry is added.
     */
    public FileEntry currentItem;
    public ListView folderList;
    public ImageView backButton;
    public ImageView newFolderButton;
    public TextView selectButton;
    public FileListAdapter folderAdapter;
    public StringBuilder pathBuilder;
    public String[] pathParts;
    public String rootPath;
    public String lastPath;
    public String currentPath;
    public String savedPath;
    public ImageView storageButton;
    /**
     * Starts as "internal" because the list first shows the external-storage root.
     */
    public String storageType = "internal";
    public FileSorter fileFilter;
    public static final int DEFAULT_MODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_path_picker);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backButton = findViewById(R.id._back);
        newFolderButton = findViewById(R.id.iv_new);
        selectButton = findViewById(R.id._select);
        folderList = findViewById(R.id.fold_list);
        pathText = findViewById(R.id.tv_path);
        storageButton = findViewById(R.id.iv_change_storage);

        folderItems = new ArrayList<>();
        currentItem = new FileEntry();
        // Must be created before loadFolders, which sorts with it.
        fileFilter=new FileSorter(this);

        // Must be set before loadFolders, which splits it to build the path label.
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        loadFolders();

        File file = new File("/storage/sdcard1");
        // On API 21 and lower, a removable card is detected only by the fixed path
        // /storage/sdcard1.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            if (file.exists()) {
                storageButton.setVisibility(View.VISIBLE);
            } else {
                storageButton.setVisibility(View.GONE);
            }
        } else {
            // On newer versions the other volumes are found by listing /storage.
            currentPath = "/storage";

            ArrayList<FileEntry> files = new ArrayList<>();
            File file1 = new File(currentPath);
            // /storage may be absent (the Robolectric host) or not listable (newer Android): then no
            // other volume.
            File[] list = file1.listFiles();
            if (list == null) list = new File[0];

            fileFilter.sortFiles(list);

            for (int i = 0; i < list.length; i++) {
                currentItem = new FileEntry(list[i].getName(), list[i].getPath());
                // Skips hidden names, plain files, "self" and "emulated", where internal storage
                // is mounted. For example, a /storage that holds emulated, self and one card
                // volume yields one entry, so the button is shown.
                if (!list[i].getName().startsWith(".") && !list[i].isFile() && !list[i].getName().equals("self")&& !list[i].getName().equals("emulated"))
                    files.add(currentItem);
            }

            if (files.size() != 0) {
                storageButton.setVisibility(View.VISIBLE);
            } else {
                storageButton.setVisibility(View.GONE);
            }
        }

        storageButton.setOnClickListener(new StorageMenuClickListener(PathPickerActivity.this));
        newFolderButton.setOnClickListener(new NewFolderClickListener(PathPickerActivity.this));
        folderList.setOnItemClickListener(new FileItemClickListener(PathPickerActivity.this));
        backButton.setOnClickListener(new ParentFolderClickListener(PathPickerActivity.this));
        selectButton.setOnClickListener(new SelectFolderClickListener(PathPickerActivity.this));
    }
    /**
     * Each call builds a new list and always starts again from the external-storage root, setting
     * currentPath to that root.
     */
    public final void loadFolders() {
        folderItems = new ArrayList<>();

        currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(currentPath);
        File[] list = file.listFiles();

        // The array is sorted before filtering, so the folders appear in the sorter's order.
        fileFilter.sortFiles(list);
        for (int i = 0; i < list.length; i++) {
            currentItem = new FileEntry(list[i].getName(), list[i].getPath());
            // Only visible directories are kept; plain files never appear in the list.
            if (!list[i].getName().startsWith(".") && !list[i].isFile())
                folderItems.add(currentItem);
        }
        folderAdapter = new FileListAdapter(PathPickerActivity.this, folderItems);
        folderList.setAdapter(folderAdapter);
        try {
            // For "/storage/emulated/0" the split gives "", "storage", "emulated", "0". The loop
            // starts at index 1 to skip the leading empty part and builds "storage/emulated/0/".
            pathParts = rootPath.split("/");
            pathBuilder = new StringBuilder();
            for (int i = 1; i < pathParts.length; i++) {
                pathBuilder.append(pathParts[i]).append("/");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The label therefore has no leading slash and ends with a slash.
        pathText.setText(pathBuilder);
    }

}
