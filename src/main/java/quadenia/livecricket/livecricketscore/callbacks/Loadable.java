/*
 * Callback with a single no-argument method, load, returning nothing.
 */
package quadenia.livecricket.livecricketscore.callbacks;

public interface Loadable {
    void load();
}
