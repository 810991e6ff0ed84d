/*
 * Holds one lazily created, shared AppState, whose selectedIndex starts at -1.
 */
package app.common;

public class AppState {

    public static AppState instance;
    public int selectedIndex = -1;

    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }
}
