// Stand-in for the device's media database (the MediaStore provider, absent under Robolectric):
// answers image queries (MediaStore.Images.Media) from the image files found on external storage.
// Register it under MediaStore.AUTHORITY, e.g. Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).
package standin.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] ALL_COLUMNS = {"_id", "_data", "_display_name", "title", "mime_type", "_size", "datetaken", "date_added", "date_modified"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            rows.add(row(files.get(i), i + 1));
        }
        // "column [ASC|DESC]": the first term of the sort order
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            String[] term = sortOrder.split(",")[0].trim().split("\\s+");
            final int column = indexOf(term[0]);
            final boolean descending = term.length > 1 && term[1].equalsIgnoreCase("DESC");
            if (column >= 0) {
                Collections.sort(rows, (a, b) -> {
                    @SuppressWarnings("unchecked")
                    int result = ((Comparable<Object>) a[column]).compareTo(b[column]);
                    return descending ? -result : result;
                });
            }
        }
        String[] columns = projection != null ? projection : ALL_COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                int index = indexOf(columns[c]);
                values[c] = index >= 0 ? row[index] : null;
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static int indexOf(String column) {
        for (int i = 0; i < ALL_COLUMNS.length; i++) {
            if (ALL_COLUMNS[i].equals(column)) {
                return i;
            }
        }
        return -1;
    }

    private static Object[] row(File file, long id) {
        String name = file.getName();
        String type = mimeType(name);
        return new Object[]{id, file.getAbsolutePath(), name, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name,
                type, file.length(), file.lastModified(), file.lastModified() / 1000, file.lastModified() / 1000};
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        return lower.endsWith(".bmp") ? "image/bmp" : null;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else if (mimeType(child.getName()) != null) {
                out.add(child);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/image";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
