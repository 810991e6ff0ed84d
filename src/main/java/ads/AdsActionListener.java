/*
 * Callback run once an ad step ends, so the screen can carry on.
 */
package ads;

/**
 * Told when an ad step is over, so the screen goes on with what it was doing.
 */
public interface AdsActionListener {
    void onAction();
}
