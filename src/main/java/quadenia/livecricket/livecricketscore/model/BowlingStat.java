/*
 * Plain holder of public String fields with no logic of its own. Every value, counts and rates
 * included, is text, so a reader parses numbers itself and gets null for any field nobody
 * assigned. Fields with close names such as avg and average are separate slots; setting one leaves
 * the other null.
 */
package quadenia.livecricket.livecricketscore.model;

public class BowlingStat {
    public String average;
    public String avg;
    public String balls;
    public String bbw;
    public String eco;
    public String econ;
    public String fifties;
    public String fiveWkt;
    public String fours;
    public String header;
    public String highestScore;
    public String highScoreFours;
    public String highScoreSixes;
    public String highScoreStrikeRate;
    public String hundreds;
    public String id;
    public String innings;
    public String matches;
    public String name;
    public String nineties;
    public String overs;
    public String runs;
    public String sixes;
    public String sr;
    public String strikeRate;
    public String team;
    public String type;
    public String url;
    public String versus;
    public String wickets;
}
