/*
 * Loads one player's profile and shows it in text fields and two images. onCreateView builds
 * playerUrl from a decrypted base plus the intent's player_id and binds the views. onResume and
 * each reconnect call loadPlayerInfo, which shows the loader until a response or error arrives.
 * Each callback fills only the fields whose keys are present, so other views keep their earlier
 * text.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.wang.avi.AVLoadingIndicatorView;

import quadenia.livecricket.livecricketscore.AppController;
import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.AesDecryptor;
import quadenia.livecricket.livecricketscore.utils.SnackbarHelper;

import com.android.volley.Request;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class PlayerInfoFragment extends Fragment {

    CoordinatorLayout coordinatorLayout;
    CircleImageView profileImage;
    /**
     * Filled by loadPlayerInfo from the "info" object, except bioText, which comes from the
     * top-level "bio".
     */
    TextView nameText, countryText, teamsText, bioText, birthDateText, birthPlaceText, roleText, battingStyleText, bowlingStyleText;
    ImageView coverImage;
    String baseUrl;
    String playerUrl;
    String playerId;
    /**
     * Shown when a request starts and hidden in both the success and error callbacks.
     */
    private AVLoadingIndicatorView loader;
    /**
     * Used only to show the no-internet snackbar in coordinatorLayout.
     */
    SnackbarHelper playerStore;


    /**
     * Each call to onResume fetches the player again.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadPlayerInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.fragment_playerinfo, container, false);

        // The launching intent must carry extras. player_id becomes the last part of playerUrl.
        playerId = getActivity().getIntent().getExtras().getString("player_id");

        //[passed url]
        String passed_url = "e12/alUXmThuAcZGfV26rM5WppnE5xdMJrQAPu1B1swMuRvpot+XUsG9JVNh29vC";
        try {
            // If decrypt throws, the error is only printed and playerUrl stays null.
            baseUrl = AesDecryptor.decrypt(passed_url,
                    AesDecryptor.SECRET_KEY);
            Log.e("LLLL", baseUrl + "");
            // Example: player_id "42" gives the decrypted base followed by "42".
            playerUrl = baseUrl + playerId;
            Log.e("url", playerUrl + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        playerStore = new SnackbarHelper();

        coordinatorLayout = (CoordinatorLayout) fragView.findViewById(R.id.coordinatorLayout);
        loader = (AVLoadingIndicatorView) fragView.findViewById(R.id.avi);


        profileImage = (CircleImageView) fragView.findViewById(R.id.profile_image);
        nameText = (TextView) fragView.findViewById(R.id.tv_pl_name);
        countryText = (TextView) fragView.findViewById(R.id.tv_pl_country);
        teamsText = (TextView) fragView.findViewById(R.id.tv_teams);
        bioText = (TextView) fragView.findViewById(R.id.tv_profile);
        birthDateText = (TextView) fragView.findViewById(R.id.tv_born);
        birthPlaceText = (TextView) fragView.findViewById(R.id.tv_birth);
        roleText = (TextView) fragView.findViewById(R.id.tv_role);
        battingStyleText = (TextView) fragView.findViewById(R.id.tv_batting);
        bowlingStyleText = (TextView) fragView.findViewById(R.id.tv_bowling);
        coverImage = (ImageView) fragView.findViewById(R.id.iv_coverimg);


        // Each reconnect reloads the profile, and each loss shows a snackbar. One listener is
        // added per onCreateView.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(new InternetConnectivityListener() {
            @Override
            public void onInternetConnectivityChanged(boolean isConnected) {

                if (isConnected) {
                    loadPlayerInfo();
                } else {
                    playerStore.showNoInternetSnackbar(coordinatorLayout);

                }

            }
        });

        return fragView;
    }

    /**
     * Needs onCreateView to have run, since it uses loader, playerUrl and the bound views.
     */
    public void loadPlayerInfo() {

        loader.smoothToShow();
        AppController.getInstance().addToRequestQueue(new com.android.volley.toolbox.StringRequest(Request.Method.GET, playerUrl,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String jsonObject) {
                        // Once the fragment is detached, the handler stops before any view update
                        // or Glide.with(getActivity()) call. In that case the loader is not
                        // hidden.
                        if (getActivity() == null) {
                            return;
                        }
                        try {

                            JSONObject response = new JSONObject(jsonObject);

                            // Without "info", only the bio section below can change the views.
                            if (response.has("info")) {
                                JSONObject infoObject = response.getJSONObject("info");
                                String imageUrl;
                                // The id is used only to build the profile image address.
                                String id = infoObject.getString("id");
                                // "style" is optional, but if present both "bat" and "bowl" must
                                // exist, or the JSONException skips every field after it, bio
                                // included.
                                if (infoObject.has("style")) {
                                    JSONObject style = infoObject.getJSONObject("style");
                                    battingStyleText.setText(style.getString("bat"));
                                    bowlingStyleText.setText(style.getString("bowl"));
                                }

                                // These four keys are required. A missing one jumps to the catch
                                // and leaves the rest of the views unchanged.
                                countryText.setText(infoObject.getString("nationality"));
                                nameText.setText(infoObject.getString("name"));
                                roleText.setText(infoObject.getString("role"));
                                birthPlaceText.setText(infoObject.getString("birth_place"));

                                if (infoObject.has("teams")) {

                                    JSONArray teamsArray = infoObject.getJSONArray("teams");
                                    StringBuffer teamList = new StringBuffer();
                                    // Joins with " , " between entries only. ["A", "B", "C"] gives
                                    // "A , B , C", and an empty array gives empty text.
                                    for (int i = 0; i < teamsArray.length(); i++) {
                                        teamList.append(teamsArray.getString(i));
                                        if (i < teamsArray.length() - 1) {
                                            teamList.append(" , ");
                                        }

                                    }
                                    teamsText.setText(teamList);
                                }
                                // Turns "yyyy-MM-dd" into "MMM dd,yyyy" using the default locale.
                                // Under English, "1990-04-05" becomes "Apr 05,1990".
                                String date = infoObject.getString("DoB");
                                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat sdf2 = new SimpleDateFormat("MMM dd,yyyy");
                                // An empty DoB clears the field. An unparseable one is only
                                // printed and leaves the earlier text.
                                if (!date.equals("")) {
                                    Date birthDate = null;
                                    try {
                                        birthDate = sdf1.parse(date);
                                        birthDateText.setText(sdf2.format(birthDate));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    birthDateText.setText("");
                                }

                                // The profile image address is a fixed path plus the player id and
                                // ".jpg".
                                imageUrl = "https://i.cricketcb.com/stats/img/faceImages/" + id + ".jpg";
                                Glide.with(getActivity()).load(imageUrl)
                                        .into(profileImage);

                                // If coverImageName is present, it is appended to a fixed image
                                // path. Otherwise the bare path is loaded.
                                if (infoObject.has("coverImageName")) {
                                    String coverUrl = "http://i.cricketcb.com/i/stats/fw/img/" + infoObject.getString("coverImageName");
                                    Glide.with(getActivity()).load(coverUrl)
                                            .into(coverImage);
                                } else {
                                    Glide.with(getActivity()).load("http://i.cricketcb.com/i/stats/fw/img/")
                                            .into(coverImage);
                                }

                            }
                            // Read whether or not "info" was present, but it is reached only when
                            // the info block threw no JSONException.
                            if (response.has("bio")) {
                                String bioString = response.getString("bio");
                                // Example: "<style>p{}</style><p>Hi</p>" leaves "<p>Hi</p>" to be
                                // rendered as HTML.
                                if (bioString.contains("</style>")) {
                                    // split cuts at the first "</style>" only, so parts[1] is all the
                                    // text after it, even when that is empty or holds another tag.
                                    String[] parts = bioString.split("</style>", 2);
                                    bioText.setText(Html.fromHtml(parts[1]));
                                } else {
                                    bioText.setText(Html.fromHtml(bioString));
                                }

                                // Lets a long bio scroll inside its TextView.
                                bioText.setMovementMethod(new ScrollingMovementMethod());
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after success or a JSON error, so the loader hides in both
                        // cases.
                        loader.smoothToHide();


                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

                // Whatever the error type, the only effect is hiding the loader, and the views
                // keep their earlier content.
                if (error instanceof com.android.volley.NetworkError || error instanceof com.android.volley.ServerError) {

                } else if (error instanceof com.android.volley.TimeoutError) {

                }

                loader.smoothToHide();

            }
        }), "string_req");
    }


}
