// Stand-in for the device's media database (the MediaStore provider, absent under Robolectric):
// answers image queries (MediaStore.Images.Media) from the image files found on external storage,
// a query on an item uri (.../images/media/ID) with that item's row, and a "column=?" selection;
// insert keeps a new file under the pictures folder and answers its item uri, which openFile opens.
// Register it under MediaStore.AUTHORITY, e.g. Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).
package standin.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Keeps no database: each query and openFile walks external storage again, so image files put
 * there show up at once, where the real provider lists only files it has indexed.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] ALL_COLUMNS = {"_id", "_data", "_display_name", "title", "mime_type", "_size", "datetaken", "date_added", "date_modified"};
    /** The files seen so far; a file's id is its place here plus one, so ids stay while the provider lives. */
    private final List<File> known = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        findFiles();
        // an item uri or a "column=?" selection keeps the matching rows only
        String[] where = selection == null ? null : selection.replace(" ", "").split("=\\?", -1);
        // Any other selection is ignored and every row is kept, where the real provider runs it as
        // SQL; for example "mime_type = ? AND _size > ?" splits into "mime_type" and "AND_size>?",
        // and the second part is not empty, so the column is -1.
        int whereColumn = where != null && where.length == 2 && where[1].isEmpty() ? indexOf(where[0]) : -1;
        long id = isItem(uri) ? ContentUris.parseId(uri) : -1;
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < known.size(); i++) {
            Object[] row = row(known.get(i), i + 1);
            if (known.get(i).isFile() && (id < 0 || id == i + 1)
                    && (whereColumn < 0 || String.valueOf(row[whereColumn]).equals(selectionArgs[0]))) {
                rows.add(row);
            }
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

    /** Adds the image files on external storage that are not known yet, in path order. */
    private void findFiles() {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        Collections.sort(files);
        for (File file : files) {
            idOf(file);
        }
    }

    /** The file's id, the file first added to the known ones when it is new. */
    private long idOf(File file) {
        if (!known.contains(file)) {
            known.add(file);
        }
        return known.indexOf(file) + 1;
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

    /** A new, empty file under the pictures folder, named by _display_name; its item uri. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        // RELATIVE_PATH and MIME_TYPE in the values are ignored, where the real provider places
        // the file and fixes its extension by them.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, mimeType(name) == null ? name + ".jpg" : name);
        try {
            dir.mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, idOf(file));
    }

    /** The file of an item uri, opened in the given mode ("r", "w", "rw", ...). */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        findFiles();
        long id = isItem(uri) ? ContentUris.parseId(uri) : -1;
        if (id < 1 || id > known.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(known.get((int) id - 1), ParcelFileDescriptor.parseMode(mode));
    }

    private static boolean isItem(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and answers 0, as update below also does, where the real provider
        // deletes the matching rows and their files.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
