/*
 * One stat-table row: the constructor takes seven String values in a fixed order, and the getters
 * return them unchanged. The fields are public and not final, so other code can still change them
 * after construction. PlayerInfo and T20Player extend this class without adding fields.
 */
package quadenia.livecricket.livecricketscore.model;

public class OdiPlayer {
    public String playerId;
    public String name;
    public String matches;
    public String innings;
    public String runs;
    public String average;
    public String strikeRate;

    /**
     * The order is playerId, name, matches, innings, runs, average, strikeRate; since all are
     * Strings, a call with two values swapped compiles and stores them in each other's fields.
     */
    public OdiPlayer(String playerId, String name, String matches, String innings, String runs, String average,
            String strikeRate) {
        this.playerId = playerId;
        this.name = name;
        this.matches = matches;
        this.innings = innings;
        this.runs = runs;
        this.average = average;
        this.strikeRate = strikeRate;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getName() {
        return name;
    }

    public String getMatches() {
        return matches;
    }

    public String getInnings() {
        return innings;
    }

    public String getRuns() {
        return runs;
    }

    public String getAverage() {
        return average;
    }

    public String getStrikeRate() {
        return strikeRate;
    }
}
