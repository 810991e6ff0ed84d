/*
 * Adapts a list of FileEntry items for the folder ListView, showing each entry's name with an icon
 * chosen by checking the path on disk at draw time. getItemId is just the position, and each
 * getView inflates a new row instead of reusing convertView.
 */
package app.storage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BeldeRa.PhotoEditor.PhotoED.R;

import java.io.File;
import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public ArrayList<FileEntry> items;

    public FileListAdapter(Context context, ArrayList<FileEntry> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.single_raw, null);

        TextView fName = convertView.findViewById(R.id.fname);
        ImageView fPic = convertView.findViewById(R.id.imgview);
        FileEntry requiredItem = items.get(position);
        File file = new File(requiredItem.path);
        fName.setText(requiredItem.name);
        // A directory gets the folder icon, a regular file the other icon, and a path that is
        // neither, such as one deleted since listing, keeps the layout's default image.
        if (!file.isDirectory()) {
            if(file.isFile())
            {
                fPic.setImageResource(R.drawable.vac_back_select);
            }
            return convertView;
        }
        fPic.setImageResource(R.drawable.vec_folder);
        return convertView;
        }
    }
