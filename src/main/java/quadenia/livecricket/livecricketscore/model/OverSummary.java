/*
 * Holder for one over's summary. balls starts as an empty list, so code can add to it without a
 * null check, while every String field stays null until set.
 */
package quadenia.livecricket.livecricketscore.model;

import java.util.ArrayList;
import java.util.List;

public class OverSummary {
    public String batsman1;
    public String batsman2;
    public String batsman3;
    public String bowler;
    public String oversText;
    public String runsText;
    public String wicketsText;
    public List<String> balls = new ArrayList<>();
}
