/*
 * One innings of a scorecard as filled by ScorecardFragment.parseInnings. Totals and extras are
 * strings. The parser always creates the batsmen and bowlers lists, while fallOfWickets stays null
 * when the answer lacks it. The getters return the held lists themselves, so changes through them
 * change this object.
 */
package quadenia.livecricket.livecricketscore.model;

import java.util.List;

public class Innings {
    public String byes;
    public String legByes;
    public String name;
    public String nextPlayerIds;
    public String noBalls;
    public String overs;
    public String runs;
    public String totalExtras;
    public String wickets;
    public String wides;
    public List<Batsman> batsmen;
    public List<Bowler> bowlers;
    public List<FallOfWicket> fallOfWickets;

    public List<Batsman> getBatsmen() {
        return batsmen;
    }

    public List<Bowler> getBowlers() {
        return bowlers;
    }

    public List<FallOfWicket> getFallOfWickets() {
        return fallOfWickets;
    }
}
