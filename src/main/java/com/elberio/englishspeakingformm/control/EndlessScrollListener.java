package com.elberio.englishspeakingformm.control;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when the list scrolls within visibleThreshold items of its end, and only once
 * per growth of the item count.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = "b";

    // The total number of items in the data set after the last load
    private int previousTotal = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;

    // The minimum amount of items to have below your current scroll position before loading more.
    private int visibleThreshold = 5;
    int firstVisibleItem, visibleItemCount, totalItemCount;

    // Sets the starting page index
    private int currentPage = 1;

    private LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Restores the starting state, waiting for the first data, before a fresh data set is loaded.
     */
    public void reset() {
        this.currentPage = 1;
        this.loading = true;
        this.previousTotal = 0;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // Loading ends only when the item count grows past its value at the last load.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // For example, 20 items with 8 visible and the first at 7 gives 12 <= 12, so the next page
        // loads.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // End has been reached
            currentPage++;

            onLoadMore(currentPage);

            // Stays set until the count grows, so onLoadMore does not repeat for the same end.
            loading = true;
        }
    }

    public abstract void onLoadMore(int page);
}
