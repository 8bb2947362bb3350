/*
 * Opens a three-page player screen through TabsActivity.showPages, titled with the "player_name"
 * extra. The fragments are passed in the order of the INFO, BATTING and BOWLING titles because
 * showPages pairs a title with the page at the same index. Each start builds fresh page instances.
 */
package quadenia.livecricket.livecricketscore.activity;

import android.os.Bundle;

import quadenia.livecricket.livecricketscore.fragments.BattingInfoFragment;
import quadenia.livecricket.livecricketscore.fragments.BowlingInfoFragment;
import quadenia.livecricket.livecricketscore.fragments.PlayerInfoFragment;

/**
 * One player's profile, batting and bowling pages, titled by the "player_name" extra. The pages
 * read "player_id" from this activity's intent.
 */
public class PlayerDetailActivity extends TabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPages(getIntent().getStringExtra("player_name"), new String[]{"INFO", "BATTING", "BOWLING"},
                new PlayerInfoFragment(), new BattingInfoFragment(), new BowlingInfoFragment());
    }
}
