/*
 * Declares a single reload() hook that takes nothing and returns nothing, for callers to invoke on
 * an implementer.
 */
package quadenia.livecricket.livecricketscore.callbacks;

/**
 * Callback contract with one no-argument reload hook; implementers define its meaning.
 */
public interface Reloadable {
    void reload();
}
