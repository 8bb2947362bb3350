/*
 * One batsman's scorecard row, all as strings filled by ScorecardFragment.parseInnings; only
 * dismissal may be null.
 */
package quadenia.livecricket.livecricketscore.model;

public class Batsman {
    public String balls;
    public String dismissal;
    public String fours;
    public String name;
    public String playerId;
    public String runs;
    public String sixes;
}
