/*
 * Builds a menu screen of cards, each opening another screen when tapped. After inflating the
 * layout and setting the activity title, it looks up five cards and attaches a click listener to
 * each. Four start activities in this app: player search, schedule types, rankings and records.
 * The fifth sends the privacy policy address to whatever app handles a view intent. The lifecycle
 * overrides only call through to Fragment.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.Activity_Schedule_type;
import quadenia.livecricket.livecricketscore.activity.RankingActivity;
import quadenia.livecricket.livecricketscore.activity.RecordsActivity;
import quadenia.livecricket.livecricketscore.activity.SearchPlayerActivity;

public class MoreFragment extends Fragment {
    CoordinatorLayout coordinatorLayout;
    CardView playerCard, scheduleCard, rankingCard, recordsCard, privacyCard;

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        getActivity().setTitle(R.string.more);

        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        //Card
        playerCard = view.findViewById(R.id.cv_player);
        scheduleCard = view.findViewById(R.id.cv_schedule);
        rankingCard = view.findViewById(R.id.cv_ranking);
        recordsCard = view.findViewById(R.id.cv_records);
        privacyCard = view.findViewById(R.id.cv_privacy);
        //ad layout
        FrameLayout ad_container = view.findViewById(R.id.fl_adplaceholder);

        // Each listener runs on the fragment, so startActivity goes through it and getActivity()
        // supplies the context for the intent.
        playerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These intents name the target class directly, so no intent filter is needed to
                // reach these screens.
                Intent intent = new Intent(getActivity(), SearchPlayerActivity.class);
                startActivity(intent);
            }
        });

        scheduleCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Activity_Schedule_type.class));
            }
        });
        rankingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RankingActivity.class));
            }
        });
        recordsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RecordsActivity.class));
            }
        });
        privacyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An implicit ACTION_VIEW intent with an https URI lets the system pick a browser
                // or other handler; startActivity throws ActivityNotFoundException if no app can
                // handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://policy.example/privacy.html"));
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * onResume, onDestroy and onPause add no behaviour beyond the Fragment defaults.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
