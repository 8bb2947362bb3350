/*
 * Five public String fields with no behaviour; all start null.
 */
package quadenia.livecricket.livecricketscore.model;

public class Player {
    public String faceImageId;
    public String name;
    public String playerId;
    public String teamId;
    public String teamName;
}
