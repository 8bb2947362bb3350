/*
 * Lists popular cricket players fetched from a remote JSON endpoint and lets the user narrow the
 * list by typing in a SearchView. onCreate decrypts the endpoint address into url and wires the
 * action bar, banner ad, search box and recycler views. It also registers a connectivity listener.
 * loadPopularPlayers runs from onResume and on reconnect. It sends a GET through the AppController
 * request queue, refills the shared players list and hands that list to a PlayerListAdapter. Typed
 * text goes to that adapter's filter, so search only has an effect once a response with at least
 * one player has arrived.
 */
package quadenia.livecricket.livecricketscore.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.wang.avi.AVLoadingIndicatorView;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.adapter.PlayerListAdapter;
import quadenia.livecricket.livecricketscore.model.Player;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPlayerActivity extends AppCompatActivity {


    /**
     * Shared between the response handler, which clears and refills it, and the PlayerListAdapter
     * it is passed to.
     */
    public ArrayList<Player> players = new ArrayList<>();
    public ArrayList<Player> filteredList = new ArrayList<>();
    RecyclerView popularRecyclerView;
    RecyclerView searchRecyclerView;
    CoordinatorLayout coordinatorLayout;
    /**
     * Reused as scratch during parsing; after a load it points at the last player added.
     */
    Player player;
    SearchView searchView;
    String url;
    String searchUrl;
    SnackbarHelper connectionHelper;
    /**
     * Stays null until a response holds at least one player. The query listener checks for null
     * before filtering.
     */
    PlayerListAdapter playerAdapter;
    private AVLoadingIndicatorView loader;
    private RecyclerView.LayoutManager layoutManager;


    private void setupBannerAd() {
        final AdView adView = findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        adView.loadAd(adRequestBuilder.build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                adView.setVisibility(View.GONE);

            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

    }

    public static void setupStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            Drawable background = activity.getResources().getDrawable(R.drawable.gradient_theme);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary));
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * Fetches the list again on every call, and clears it when the answer comes. It is called from
     * onResume and from the connectivity callback when online.
     */
    public void loadPopularPlayers() {
        loader.smoothToShow();
        // The success and error callbacks both hide the loader, so it does not stay visible after
        // either kind of answer.
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, response -> {
            // Clearing before parsing keeps repeated loads from stacking duplicates in the same
            // list.
            if (players.size() > 0) {
                players.clear();
            }

            try {
                JSONObject jObj = new JSONObject(response);
                // The body must be a JSON object with a "popular" array, and each entry needs the
                // string fields id, name, team_id, image and team_name. A missing key throws
                // JSONException, which ends the loop, so players keeps only the entries parsed
                // before the bad one.
                JSONArray playersArray = jObj.getJSONArray("popular");
                for (int i = 0; i < playersArray.length(); i++) {
                    JSONObject playerObj = playersArray.getJSONObject(i);
                    player = new Player();
                    player.playerId = playerObj.getString("id");
                    player.name = playerObj.getString("name");
                    player.teamId = playerObj.getString("team_id");
                    player.faceImageId = playerObj.getString("image");
                    player.teamName = playerObj.getString("team_name");
                    players.add(player);
                    // The adapter and layout manager are set again for every parsed entry. After
                    // an array of three, they show all three players. An empty array sets no
                    // adapter at all.
                    playerAdapter = new PlayerListAdapter(players, SearchPlayerActivity.this);
                    popularRecyclerView.setAdapter(playerAdapter);

                    // Recycler layout manager
                    layoutManager = new LinearLayoutManager(SearchPlayerActivity.this, LinearLayoutManager.VERTICAL, false);
                    popularRecyclerView.setLayoutManager(layoutManager);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loader.smoothToHide();

        }, error -> loader.smoothToHide());
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "string_req");

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupStatusBar(this);
        setContentView(R.layout.activity_search_player);


        try {

            // If decryption throws, the stack trace is printed and url stays null.
            url = AesDecryptor.decrypt("c/pUHVYycN8YKiDPDOYYqnJWkJ1E/N6fKkGQnv9eA/YupjcH1mqAPiB7deG5rp/tx9uABdwE9+byIOyr+clG0c==" , AesDecryptor.SECRET_KEY);

            Log.e("url", ""+url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // On failure searchUrl stays null, as with url above.
            searchUrl = AesDecryptor.decrypt("c/pUTSXpbQ2NSpGUNVYGkhFMkG2T/J8aIzYIku6gT/MLp5DmZ6U3y1deR/ZLDv36k59CHWH4PK5hBS0XSqcreU==" , AesDecryptor.SECRET_KEY);
            Log.e("urlsearch", ""+searchUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getSupportActionBar() must be non-null here, so the theme has to supply the action bar;
        // this screen sets no toolbar of its own.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_theme));
        getSupportActionBar().setTitle("Browse Player");

        connectionHelper = new SnackbarHelper();
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        loader = findViewById(R.id.avi);
        searchRecyclerView = findViewById(R.id.rv_search);
        searchRecyclerView.setHasFixedSize(true);

        searchView = findViewById(R.id.searchView);
        setupBannerAd();

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        // Links the search box to this activity's searchable configuration. Turning off iconified
        // mode shows the text field open rather than as an icon.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                              @Override
                                              public boolean onQueryTextChange(String s) {

                                                  // Until the first non-empty load, playerAdapter is
                                                  // null and typing is ignored. Otherwise the text
                                                  // goes to the adapter's Filter, and
                                                  // notifyDataSetChanged then redraws the list.
                                                  if (playerAdapter != null){
                                                      if(playerAdapter.getFilter() != null) {
                                                          playerAdapter.getFilter().filter(s);
                                                      }
                                                      playerAdapter.notifyDataSetChanged();

                                                  }
                                                  // Returning true marks the text change as handled.
                                                  return true;
                                              }

                                              @Override
                                              public boolean onQueryTextSubmit(String s) {
                                                  // Returning false leaves submission to the
                                                  // SearchView's default action.
                                                  return false;
                                              }
                                          }
        );


        popularRecyclerView = findViewById(R.id.rv_pop_player);
        // setHasFixedSize tells RecyclerView that changes to the items do not change the view's
        // own size, so it can skip some layout passes.
        popularRecyclerView.setHasFixedSize(true);


        com.treebo.internetavailabilitychecker.InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new com.treebo.internetavailabilitychecker.InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {

                // Coming back online triggers a fresh load; going offline only shows the snackbar.
                if (isConnected) {
                    loadPopularPlayers();

                } else {
                    connectionHelper.showNoInternetSnackbar(coordinatorLayout);
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Reloads each time the screen comes to the front, including the first start right after
        // onCreate.
        super.onResume();
        loadPopularPlayers();

    }


}
