/*
 * One bowler's scorecard row as strings, all six required and filled by
 * ScorecardFragment.parseInnings.
 */
package quadenia.livecricket.livecricketscore.model;

public class Bowler {
    public String maidens;
    public String overs;
    public String playerId;
    public String playerName;
    public String runs;
    public String wickets;
}
