/*
 * Shows batting rankings for one of three formats in a list, with three text tabs that switch
 * between Test, ODI and T20. Each load sends a Volley GET to the same url and reads Player, then
 * the format key, then batting.playerCurrentRanks from the JSON reply. The rows fill the shared
 * rankList, which a freshly built PlayerRankAdapter then displays. selectedLoad remembers which
 * load the last tap chose, so onResume and a returning internet connection repeat that one.
 * Network, server and timeout failures show a snackbar through SnackbarHelper and empty the list.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.AesDecryptor;
import quadenia.livecricket.livecricketscore.adapter.PlayerRankAdapter;
import quadenia.livecricket.livecricketscore.model.PlayerRank;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.Request;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatsmanRankFragment extends Fragment {
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    PlayerRankAdapter adapter;
    SnackbarHelper networkHelper;
    CoordinatorLayout coordinatorLayout;
    private AVLoadingIndicatorView loadingIndicator;
    /**
     * Holds the row being built in a parse loop. Each pass points it at a new PlayerRank before
     * adding it, so rows already in rankList are not changed.
     */
    PlayerRank rankItem;
    TextView tvTest, tvODI, tvT20II;
    /**
     * Every adapter built here wraps this list. All three loads and their error paths clear and
     * refill it, so it holds only the rows of the last reply or error to arrive. Requests are not
     * cancelled on a tab change, so tapping ODI and then T20 quickly shows whichever reply comes
     * back last.
     */
    public ArrayList<PlayerRank> rankList = new ArrayList<>();
    /**
     * One endpoint serves all three formats: each load fetches the same reply and picks its own
     * key out of it. It is set in onCreateView and stays as it was if decryption throws.
     */
    String url;

    /**
     * The load of the tab last tapped, which onResume and a returning connection repeat. onCreateView
     * sets it to the Test load, since a new view highlights Test.
     */
    Runnable selectedLoad;

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView runs before onResume in the fragment lifecycle, so selectedLoad is already
        // set here. The first showing therefore fires the Test load right after the view is made,
        // and each later return to the front reloads the remembered tab.
        selectedLoad.run();

    }

    /**
     * Fetches the reply and lists ODI batting ranks. Unlike loadTestRanks, it neither shows nor
     * hides loadingIndicator.
     */
    public void loadOdiRanks() {

        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared before parsing so rows from the previous tab never mix with
                        // these. The size check only skips clearing a list that is already empty.
                        if (rankList.size() > 0) {
                            rankList.clear();

                        }

                        // Any JSONException, such as a missing Player object or a row lacking one
                        // of the six keys, is printed and ends the parse. Rows added before the
                        // bad one stay, so a failure at the third entry still shows two rows.
                        try {
                            JSONObject objects = new JSONObject(response);
                            JSONObject player = objects.getJSONObject("Player");
                            // A reply without an ODI key leaves the list empty, and the code below
                            // still installs an adapter, which then shows no rows.
                            if (player.has("ODI")) {
                                JSONObject odi = player.getJSONObject("ODI");
                                JSONObject batting = odi.getJSONObject("batting");
                                JSONArray jsonArray = batting.getJSONArray("playerCurrentRanks");
                                // Rows keep the order they have in the reply. All six values are
                                // read with getString, which also gives the text form of numeric
                                // values.
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    rankItem = new PlayerRank();
                                    rankItem.id = jsonObject.getString("id");
                                    rankItem.name = jsonObject.getString("name");
                                    rankItem.country = jsonObject.getString("country");
                                    rankItem.currentRank = jsonObject.getString("currentRank");
                                    rankItem.currentRating = jsonObject.getString("currentRating");
                                    rankItem.trend = jsonObject.getString("trend");
                                    rankList.add(rankItem);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after a full parse and after a caught parse failure alike. Each
                        // reply installs a new adapter and layout manager instead of notifying the
                        // existing adapter.
                        adapter = new PlayerRankAdapter(rankList, getActivity());
                        recyclerView.setAdapter(adapter);
                        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // Only these three Volley error types raise the snackbar. Any other VolleyError
                // shows nothing, but it still empties the list below.
                if (error instanceof com.android.volley.NetworkError) {
                    networkHelper.showNetworkError(coordinatorLayout);
                } else if (error instanceof com.android.volley.ServerError) {
                    networkHelper.showNetworkError(coordinatorLayout);
                } else if (error instanceof com.android.volley.TimeoutError) {
                    networkHelper.showNetworkError(coordinatorLayout);
                }
                // Emptied, so the rows of the tab shown before do not stay under this one.
                rankList.clear();
                // adapter stays null until some reply has built one, so an error before that only
                // clears the backing list.
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        });
// Adding request to request queue
        AppController.getInstance().

                addToRequestQueue(stringRequest, "string_req");

    }

    /**
     * Follows the same flow as loadOdiRanks but reads the T20 key. It also leaves loadingIndicator
     * untouched.
     */
    public void loadT20Ranks() {

        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (rankList.size() > 0) {
                            rankList.clear();

                        }

                        try {
                            JSONObject objects = new JSONObject(response);
                            JSONObject player = objects.getJSONObject("Player");
                            // A reply without a T20 key gives an empty list and an adapter with no
                            // rows.
                            if (player.has("T20")) {
                                JSONObject t20 = player.getJSONObject("T20");
                                JSONObject batting = t20.getJSONObject("batting");
                                JSONArray jsonArray = batting.getJSONArray("playerCurrentRanks");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    rankItem = new PlayerRank();
                                    rankItem.id = jsonObject.getString("id");
                                    rankItem.name = jsonObject.getString("name");
                                    rankItem.country = jsonObject.getString("country");
                                    rankItem.currentRank = jsonObject.getString("currentRank");
                                    rankItem.currentRating = jsonObject.getString("currentRating");
                                    rankItem.trend = jsonObject.getString("trend");
                                    rankList.add(rankItem);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Rebuilt on every reply, including after a caught parse failure, so a
                        // partial or empty list is still shown.
                        adapter = new PlayerRankAdapter(rankList, getActivity());
                        recyclerView.setAdapter(adapter);
                        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                if (error instanceof com.android.volley.NetworkError) {
                    networkHelper.showNetworkError(coordinatorLayout);
                } else if (error instanceof com.android.volley.ServerError) {
                    networkHelper.showNetworkError(coordinatorLayout);
                } else if (error instanceof com.android.volley.TimeoutError) {
                    networkHelper.showNetworkError(coordinatorLayout);
                }
                // Emptied, so the rows of the tab shown before do not stay under this one.
                rankList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        });
// Adding request to request queue
        AppController.getInstance().

                addToRequestQueue(stringRequest, "string_req");


    }


    /**
     * Paints all three tabs white text on colorOther. Each click handler calls this first and then
     * repaints the two other tabs as textColor on white, so only the tapped tab keeps the
     * colorOther look. The fragment must be attached, since getActivity() is dereferenced for
     * every color.
     */
    public void updateTabColors() {
        tvTest.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
        tvTest.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorOther));
        tvODI.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
        tvODI.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorOther));
        tvT20II.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
        tvT20II.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorOther));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bastmanrank, container, false);
        networkHelper = new SnackbarHelper();
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        loadingIndicator = view.findViewById(R.id.avi);
        tvTest = view.findViewById(R.id.tv_test);
        tvODI = view.findViewById(R.id.tv_odi);
        tvT20II = view.findViewById(R.id.tv_t20);
        // Test is the default tab, so the first onResume, and any reconnect before a tap, load
        // Test ranks.
        selectedLoad = this::loadTestRanks;
        recyclerView = view.findViewById(R.id.rv_data);
        // Tells RecyclerView that its own size does not depend on adapter content, so item changes
        // need no relayout of the list itself.
        recyclerView.setHasFixedSize(true);
        try {
            // If AesDecryptor throws, the exception is printed and url keeps its previous value,
            // which is null the first time this fragment creates its view.
            url = AesDecryptor.decrypt("e12/acIIpUugScYQzI83pAo2bI8ZsRQt87zFzYiq0ivin1v06SW6f9wxMFEr129Z9voh6JQ25skx\nvFn8zrT+iylbb0lKYsqzaaVY+Kz6E6B=", AesDecryptor.SECRET_KEY);
            Log.e("LLLL",""+url);
            Log.e("url",""+url);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registers with the shared InternetAvailabilityChecker instance, so each call to
        // onCreateView adds another listener. A connection coming back reruns the remembered tab's
        // load, and losing it shows the no-connection snackbar.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean connected) {
                if (connected) {
                    selectedLoad.run();
                } else {
                    networkHelper.showNoConnection(coordinatorLayout);
                }

            }
        });

        tvTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadTestRanks();
                // Records Test so that onResume and a reconnect repeat this tab rather than the
                // one tapped before.
                selectedLoad = BatsmanRankFragment.this::loadTestRanks;

                // This must come before the two repaints below; called after them, it would give
                // the ODI and T20 tabs the colorOther look again.
                updateTabColors();
                tvODI.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColor));
                tvODI.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
                tvT20II.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColor));
                tvT20II.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
            }
        });
        tvODI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadOdiRanks();
                // Records ODI as the tab that onResume and a reconnect repeat.
                selectedLoad = BatsmanRankFragment.this::loadOdiRanks;
                // Called first, for the same reason as in the Test handler, so the repaints below
                // leave only ODI with the colorOther look.
                updateTabColors();
                tvT20II.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColor));
                tvT20II.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
                tvTest.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColor));
                tvTest.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));

            }
        });
        tvT20II.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadT20Ranks();
                // Records T20 as the tab that onResume and a reconnect repeat.
                selectedLoad = BatsmanRankFragment.this::loadT20Ranks;
                // Resets all three tabs before the two repaints below, which turn Test and ODI
                // back to textColor on white.
                updateTabColors();
                tvTest.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColor));
                tvTest.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
                tvODI.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColor));
                tvODI.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
            }
        });

        return view;
    }


    /**
     * Fetches the reply and lists Test batting ranks. It is the only load that shows
     * loadingIndicator, and it hides it again on both the reply path and the error path.
     */
    public void loadTestRanks() {
        // Shown before the request is queued, so the indicator covers the whole wait.
        loadingIndicator.smoothToShow();
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (rankList.size() > 0) {
                            rankList.clear();

                        }

                        try {
                            JSONObject objects = new JSONObject(response);
                            JSONObject player = objects.getJSONObject("Player");
                            // A reply without a TEST key leaves the list empty, and an adapter
                            // with no rows is installed below.
                            if (player.has("TEST")) {
                                JSONObject test = player.getJSONObject("TEST");
                                JSONObject batting = test.getJSONObject("batting");
                                JSONArray jsonArray = batting.getJSONArray("playerCurrentRanks");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    rankItem = new PlayerRank();
                                    rankItem.id = jsonObject.getString("id");
                                    rankItem.name = jsonObject.getString("name");
                                    rankItem.country = jsonObject.getString("country");
                                    rankItem.currentRank = jsonObject.getString("currentRank");
                                    rankItem.currentRating = jsonObject.getString("currentRating");
                                    rankItem.trend = jsonObject.getString("trend");
                                    rankList.add(rankItem);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter = new PlayerRankAdapter(rankList, getActivity());
                        recyclerView.setAdapter(adapter);
                        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        // Hidden only after the new adapter and layout manager are in place,
                        // including when parsing failed partway.
                        loadingIndicator.smoothToHide();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                if (error instanceof com.android.volley.NetworkError) {
                    networkHelper.showNetworkError(coordinatorLayout);
                } else if (error instanceof com.android.volley.ServerError) {
                    networkHelper.showNetworkError(coordinatorLayout);
                } else if (error instanceof com.android.volley.TimeoutError) {
                    networkHelper.showNetworkError(coordinatorLayout);
                }
                // Emptied, so the rows of the tab shown before do not stay under this one.
                rankList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                // Hidden on every error, including types that raise no snackbar, so the indicator
                // never stays on after a failed request.
                loadingIndicator.smoothToHide();
            }
        });
// Adding request to request queue
        AppController.getInstance().

                addToRequestQueue(stringRequest, "string_req");

    }


}
