package quadenia.livecricket.livecricketscore.model;

import java.util.List;

public class Innings {

    public List<Batsman> getBatsmen() {
        return null;
    }

    public List<Bowler> getBowlers() {
        return null;
    }

    public List<FallOfWicket> getFallOfWickets() {
        return null;
    }
}
