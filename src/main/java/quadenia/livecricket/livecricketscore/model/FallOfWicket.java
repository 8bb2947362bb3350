/*
 * One fall-of-wicket row as strings; ScorecardFragment.parseInnings sets all five and requires
 * each key.
 */
package quadenia.livecricket.livecricketscore.model;

public class FallOfWicket {
    public String over;
    public String playerId;
    public String playerName;
    public String score;
    public String wicket;
}
