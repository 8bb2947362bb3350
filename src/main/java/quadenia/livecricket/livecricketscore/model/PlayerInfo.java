/*
 * Subclass of OdiPlayer that only forwards its seven values to the parent constructor, so all
 * storage, getters and argument order come from OdiPlayer.
 */
package quadenia.livecricket.livecricketscore.model;

/**
 * One row of a series stat table, the same shape as OdiPlayer; its own type keeps this format's
 * list apart.
 */
public class PlayerInfo extends OdiPlayer {

    public PlayerInfo(String playerId, String name, String matches, String innings, String runs, String average,
            String strikeRate) {
        super(playerId, name, matches, innings, runs, average, strikeRate);
    }
}
