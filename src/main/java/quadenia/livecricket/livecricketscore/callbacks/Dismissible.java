package quadenia.livecricket.livecricketscore.callbacks;

/**
 * Callback contract with one no-argument dismiss hook; implementers define its meaning.
 */
public interface Dismissible {
    void dismiss();
}
