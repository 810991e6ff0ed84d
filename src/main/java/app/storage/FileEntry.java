/*
 * Holds the display name and full path of one listed entry.
 */
package app.storage;

public class FileEntry {
    public String name;
    public String path;

    public FileEntry() {
    }

    public FileEntry(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
