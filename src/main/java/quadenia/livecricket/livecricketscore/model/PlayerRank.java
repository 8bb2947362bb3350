package quadenia.livecricket.livecricketscore.model;

public class PlayerRank {
}
