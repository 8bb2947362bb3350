package quadenia.livecricket.livecricketscore.model;

public class Player {
    public String country;
    public String faceImageId;
    public String id;
    public String image;
    public String name;
    public String playerId;
    public String teamId;
    public String teamName;
}
