package quadenia.livecricket.livecricketscore.model;

public class PlayerRank {
    public String country;
    public String currentPoints;
    public String currentRank;
    public String currentRating;
    public String id;
    public String matches;
    public String name;
    public String playerId;
    public String rank;
    public String rating;
    public String teamId;
    public String teamMatches;
    public String teamName;
    public String teamPoints;
    public String teamRank;
    public String teamRating;
    public String trend;
}
