/*
 * Shows a paged news list that is fetched from a JSON endpoint and grows as the user scrolls.
 * loadNews posts the next page number, filters the returned items and appends them to the adapter,
 * which may also hold a trailing loading row. It calls itself again while the list is short.
 * setListeners wires pull-to-refresh, which resets the counters and clears the adapter before
 * reloading, and a scroll listener that asks for another page at the exact bottom. The counters
 * and the adapter's list and loader flag are the state these paths share, and initViews creates
 * the adapter before the first request is sent.
 */
package quadenia.livecricket.livecricketscore.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.activity.NewsDetailActivity;
import quadenia.livecricket.livecricketscore.model.NewsItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {

    private RecyclerView recyclerView;
    private NewsAdapter newsAdapter;
    private NestedScrollView scrollView;
    private LinearLayout emptyView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * requestPage counts requests sent, and its increment happens before each send, so the first
     * request asks for page 1. pageIndex starts at 1 and grows once per bottom-of-scroll load.
     * maxPage caps when the loader row is offered and how many pages fill a short list.
     */
    private int pageIndex = 1, requestPage = 0, maxPage = 19;
    /**
     * Endpoint that each page request is posted to, with a JSON body holding only the page number.
     */
    String newsUrl = "https://api.example/match_news_web/";

    /**
     * Sends one asynchronous request and returns at once; all view updates happen in the listener
     * after the response arrives.
     */
    private void loadNews() {
        try {
            ArrayList<NewsItem> items = new ArrayList<>();
            requestPage++;

            com.androidnetworking.common.ANRequest.PostRequestBuilder request = com.androidnetworking.AndroidNetworking.post(newsUrl);
            request.addJSONObjectBody(new JSONObject()
                    .put("page", requestPage)
            );
            request.setPriority(com.androidnetworking.common.Priority.HIGH);
            request.build().getAsJSONObject(new com.androidnetworking.interfaces.JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        items.clear();

                        // getJSONArray and getString throw JSONException if data or any of the
                        // four fields is missing, which jumps to the catch below and shows the
                        // empty view.
                        JSONArray array = response.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);

                            String newsId = object.getString("news_id");
                            String newsImage = object.getString("news_image");
                            String newsTitle = object.getString("news_title");
                            String newsBody = object.getString("news_body");

                            NewsItem item = new NewsItem();
                            item.setNewsId(newsId);
                            item.setNewsImage(newsImage);
                            item.setNewsTitle(newsTitle);
                            item.setNewsBody(newsBody);

                            // Items whose body contains a youtu.be short link are dropped, so a
                            // page can yield fewer rows than the server returned, or none.
                            if (!newsBody.contains("https://youtu.be/"))
                                items.add(item);
                        }

                        // On the first page no loader row has been added yet; on later pages the
                        // trailing loader row is removed before new items are appended, so it does
                        // not end up mid-list.
                        if (pageIndex != 1)
                            newsAdapter.hideLoader();

                        newsAdapter.addItems(items);

                        // The loader row is offered only once more than four rows exist and fewer
                        // than maxPage scroll loads have happened; for example 7 rows with
                        // pageIndex 2 adds one, giving a count of 8.
                        if (pageIndex < maxPage && newsAdapter.getItemCount() > 4)
                            newsAdapter.showLoader();

                        recyclerView.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);

                        // Keep requesting pages until the list holds enough items
                        // or the last page, maxPage, has been asked for
                        if (newsAdapter.getItemCount() < 5 && requestPage < maxPage)
                            loadNews();

                        // Because loadNews above returns before its response, this check sees only
                        // the rows added so far, such as 0 after a page whose items were all
                        // filtered out; a later response that adds rows hides the empty view
                        // again.
                        if (newsAdapter.getItemCount() == 0) {
                            scrollView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        scrollView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        swipeRefresh.setRefreshing(false);
                    }
                }

                @Override
                public void onError(com.androidnetworking.error.ANError error) {
                    scrollView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Error_News", "" + e.getLocalizedMessage());
            scrollView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    private void setListeners() {

        // Both counters go back to their start values and the adapter is emptied before the
        // reload, so page 1 is fetched again into an empty list.
        swipeRefresh.setOnRefreshListener(() -> {
            requestPage = 0;
            pageIndex = 1;
            newsAdapter.clear();
            loadNews();
        });

        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {

            // The last child's bottom minus the visible bottom edge is zero only at the exact end:
            // child bottom 2400, height 1800 and scrollY 600 give 0, which loads the next page.
            if ((scrollView.getChildAt(scrollView.getChildCount() - 1)
                    .getBottom() - (scrollView.getHeight() + scrollView.getScrollY()) == 0)) {
                // pageIndex counts scroll loads only, so it decides whether the response removes
                // the loader row and whether a new one is offered.
                pageIndex++;
                loadNews();
            }
        });
    }

    /**
     * Finds the views, shows the heading, configures the list and starts the first load; it runs
     * before setListeners, so the first request is already sent when the listeners attach.
     */
    private void initViews(View view) {
        scrollView = view.findViewById(R.id.NestedScrollview);
        emptyView = view.findViewById(R.id.linear_no_records);

        View heading = view.findViewById(R.id.view);
        TextView title = view.findViewById(R.id.txt_title);
        title.setText(getActivity().getResources().getString(R.string.News));
        heading.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);

        swipeRefresh = view.findViewById(R.id.SwipeRefresh);
        swipeRefresh.setColorSchemeColors(Color.BLUE, Color.YELLOW, Color.RED);

        recyclerView = view.findViewById(R.id.RecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // Nested scrolling is off so the NestedScrollView does all the scrolling, which is what
        // the bottom-of-scroll check in setListeners measures.
        recyclerView.setNestedScrollingEnabled(false);

        // The adapter must exist before loadNews runs, since the response handler calls its
        // methods.
        newsAdapter = new NewsAdapter(new ArrayList<>());
        recyclerView.setAdapter(newsAdapter);

        loadNews();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        getActivity().setTitle(R.string.News);

        initViews(view);
        setListeners();

        return view;
    }

    /**
     * Common base for both row types: bind forwards to bindContent, and the news row overrides
     * bind itself to read its item by position.
     */
    private static abstract class NewsBaseViewHolder extends RecyclerView.ViewHolder {

        private NewsBaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        protected abstract void bindContent();

        public void bind(int position) {
            bindContent();
        }
    }

    /**
     * Holds the news items plus a placeholder NewsItem appended at the end while loaderShown is
     * true; that placeholder counts in getItemCount and gets view type 2.
     */
    private class NewsAdapter extends RecyclerView.Adapter<NewsBaseViewHolder> {

        private ArrayList<NewsItem> items;
        private boolean loaderShown = false;

        private NewsAdapter(ArrayList<NewsItem> items) {
            this.items = items;
        }

        private void addItems(ArrayList<NewsItem> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * The placeholder is an empty NewsItem; setting loaderShown first makes getItemViewType
         * report type 2 for the new last position.
         */
        private void showLoader() {
            loaderShown = true;
            this.items.add(new NewsItem());
            notifyItemInserted(this.items.size() - 1);
        }

        private void hideLoader() {
            if (!loaderShown)
                return;
            loaderShown = false;
            int index = this.items.size() - 1;
            if (getItem(index) != null) {
                this.items.remove(index);
                notifyItemRemoved(index);
            }
        }

        public void clear() {
            items.clear();
            loaderShown = false;
            notifyDataSetChanged();
        }

        NewsItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public void onBindViewHolder(@NonNull NewsBaseViewHolder holder, int position) {
            holder.bind(position);
        }

        @NonNull
        @Override
        public NewsBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemVIew = LayoutInflater.from(getActivity()).inflate(R.layout.layout_news_row, parent, false);
            switch (viewType) {
                case 1:
                    return new NewsItemViewHolder(itemVIew);
                case 2:
                    return new LoadingViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_loading_progress, parent, false));
                default:
                    return null;
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position is a loader, and only while loaderShown is set; every other
            // row is type 1.
            if (loaderShown && position == items.size() - 1)
                return 2;
            else
                return 1;
        }


        private class NewsItemViewHolder extends NewsBaseViewHolder {

            TextView titleView;
            ImageView thumbView;

            NewsItemViewHolder(@NonNull View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.txt_title);
                thumbView = itemView.findViewById(R.id.img_thumb);
            }

            @Override
            protected void bindContent() {

            }

            @Override
            public void bind(int position) {
                super.bind(position);

                // Reads from the adapter's items list, so position must be a news row; loader rows
                // use LoadingViewHolder instead.
                NewsItem item = items.get(position);

                // When getActivity() returns null, the image load is skipped but the title is still set.
                if (getActivity() != null)
                    Glide.with(getActivity())
                            .load("https://api.example/static/" + item.getNewsImage())
                            .into(thumbView);

                titleView.setText(item.getNewsTitle());

                // The listener captures this item, so it is set again on each bind to match the
                // row now shown.
                itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                    // NewsDetailActivity receives the image name, the title and the body under
                    // these three extra keys.
                    intent.putExtra("newsImg", item.getNewsImage());
                    intent.putExtra("newsShotdes", item.getNewsTitle());
                    intent.putExtra("newsLongdes", item.getNewsBody());
                    startActivity(intent);
                });
            }
        }

        /**
         * Row for the trailing loader; it shows the progress layout and binds nothing.
         */
        private class LoadingViewHolder extends NewsBaseViewHolder {

            LoadingViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            @Override
            protected void bindContent() {

            }
        }
    }
}
