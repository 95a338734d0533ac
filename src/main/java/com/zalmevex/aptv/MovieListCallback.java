/*
 * Receives one page of movie results and merges it into the screen's pendingList, then wraps the
 * whole list in a new MovieData for setMovieData. Later pages append to earlier ones, while page 1
 * with status 200 starts the list afresh. A non-200 status shows a network toast only on page 1.
 */
package com.zalmevex.aptv;

import android.widget.Toast;

import com.ellavik.android.engine.callback.FragmentListCallback;
import com.ellavik.android.engine.core.fragment.BaseFragment;
import com.symetia.data.MovieData;

import java.util.List;

final class MovieListCallback
implements FragmentListCallback {
    final MoviesFragment screen;

    MovieListCallback(MoviesFragment moviesView) {
        this.screen = moviesView;
    }

    @Override
    public final void onFragmentsLoaded(List list, boolean hasMore, int statusCode) {
        MoviesFragment.clearSearchInProgress(this.screen);
        // hasMore is stored whatever the status, so a failed load also updates it.
        this.screen.moreResultsAvailable = hasMore;
        boolean isEmpty = false;
        // Only a loaded page 1 reports "No movies found" and clears old items, so an empty later
        // page leaves earlier results in place.
        if (this.screen.pageNumber == 1 && statusCode == 200) {
            isEmpty = list == null;
            if (list != null) {
                boolean noItems = list.size() == 0;
                isEmpty = noItems;
            }
            if (isEmpty) {
                Toast.makeText(this.screen.context, "No movies found", Toast.LENGTH_SHORT).show();
            }
            this.screen.pendingList.clear();
        }
        // Progress is dismissed on both the failure path and the success path.
        if (statusCode != 200) {
            if (this.screen.pageNumber == 1) {
                Toast.makeText(this.screen.context, "Network error! please try again later", Toast.LENGTH_SHORT).show();
            }
            this.screen.dismissProgress();
        } else {
            // A null list skips setMovieData, so the view keeps its last MovieData even after page
            // 1 cleared pendingList.
            if (list != null) {
                for (BaseFragment item : (List<BaseFragment>) list) {
                    this.screen.pendingList.add(item);
                }
                // MovieData is rebuilt over the whole accumulated list each time; pages of 20 and
                // 15 items give one over 35.
                MovieData movieData = new MovieData(this.screen.pendingList);
                movieData.inflater = this.screen.inflater;
                this.screen.setMovieData(movieData);
            }
            this.screen.dismissProgress();
        }
    }
}
