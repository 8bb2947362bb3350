/*
 * Flat holder of one commentary entry, with striker, non-striker, bowler and over figures all kept
 * as String fields. Nothing is derived or checked here, so any field its filler does not set stays
 * null, and numbers must be parsed by whoever reads them.
 */
package quadenia.livecricket.livecricketscore.model;

public class CommentaryItem {
    public String ballNo;
    public String bowlerId;
    public String bowlerMaidens;
    public String bowlerName;
    public String bowlerOvers;
    public String bowlerRuns;
    public String bowlerWickets;
    public String commentText;
    public String event;
    public String eventLabel;
    public String infoText;
    public String inningsId;
    public String inningsNumber;
    public String nonStrikerBalls;
    public String nonStrikerId;
    public String nonStrikerName;
    public String nonStrikerRuns;
    public String over;
    public String overBalls;
    public String overRuns;
    public String score;
    public String strikerBalls;
    public String strikerId;
    public String strikerName;
    public String strikerRuns;
    public String totalScore;
    public String wickets;
}
