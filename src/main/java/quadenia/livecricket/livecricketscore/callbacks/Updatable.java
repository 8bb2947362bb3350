/*
 * Callback with a single no-argument method, update, returning nothing.
 */
package quadenia.livecricket.livecricketscore.callbacks;

public interface Updatable {
    void update();
}
