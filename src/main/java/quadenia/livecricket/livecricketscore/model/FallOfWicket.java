package quadenia.livecricket.livecricketscore.model;

public class FallOfWicket {
}
