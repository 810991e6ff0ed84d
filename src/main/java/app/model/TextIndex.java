/*
 * Holds a text value, defaulting to empty, and an index, defaulting to -1.
 */
package app.model;

public class TextIndex {

    public String text = "";
    public int index = -1;
}
