/*
 * Four static lists, a playing eleven and a bench for each team, created empty when the class
 * loads. Any code that fills them shares them across every screen for the life of the process, and
 * nothing here clears or replaces them.
 */
package quadenia.livecricket.livecricketscore.model;

import java.util.ArrayList;
import java.util.List;

public class MatchSquads {
    public static List<String> team1Bench = new ArrayList<>();
    public static List<String> team1PlayingXi = new ArrayList<>();
    public static List<String> team2Bench = new ArrayList<>();
    public static List<String> team2PlayingXi = new ArrayList<>();
}
