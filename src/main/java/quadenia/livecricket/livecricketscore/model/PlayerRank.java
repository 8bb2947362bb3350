/*
 * Eight public String fields and no behaviour; ranks, points and ratings are text, so sorting them
 * by value needs parsing.
 */
package quadenia.livecricket.livecricketscore.model;

public class PlayerRank {
    public String country;
    public String currentPoints;
    public String currentRank;
    public String currentRating;
    public String id;
    public String matches;
    public String name;
    public String trend;
}
