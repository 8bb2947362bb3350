/*
 * Opens a four-page rankings screen through TabsActivity.showPages under the fixed title
 * "Rankings". The fragments follow the order of the four tab titles because showPages pairs a
 * title with the page at the same index. Reordering one list without the other would put a tab's
 * label over the wrong page.
 */
package quadenia.livecricket.livecricketscore.activity;

import android.os.Bundle;

import quadenia.livecricket.livecricketscore.fragments.AllRounderFragment;
import quadenia.livecricket.livecricketscore.fragments.BatsmanRankFragment;
import quadenia.livecricket.livecricketscore.fragments.BowlingRankFragment;
import quadenia.livecricket.livecricketscore.fragments.TeamRankingFragment;

/**
 * The batsmen, bowlers, all-rounders and teams rankings; each page has its own Test, ODI and T20
 * toggles.
 */
public class RankingActivity extends TabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPages("Rankings", new String[]{"BATSMEN", "BOWLERS", "ALL-ROUNDERS", "TEAMS"},
                new BatsmanRankFragment(), new BowlingRankFragment(), new AllRounderFragment(), new TeamRankingFragment());
    }
}
