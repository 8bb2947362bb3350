/*
 * Callback with a single no-argument method, refresh, returning nothing.
 */
package quadenia.livecricket.livecricketscore.callbacks;

public interface Refreshable {
    void refresh();
}
