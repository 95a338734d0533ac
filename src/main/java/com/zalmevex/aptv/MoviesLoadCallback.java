/*
 * Receives one page of movie results for the fragment. It clears the search-in-progress flag and
 * records whether more pages exist. On success it appends the page to pendingList and rebuilds the
 * gallery data from the whole accumulated list, and progress is hidden in both outcomes.
 */
package com.zalmevex.aptv;

import android.widget.Toast;

import com.ellavik.android.engine.callback.FragmentListCallback;
import com.ellavik.android.engine.data.content.MovieItem;
import com.symetia.data.MovieData;

import java.util.Iterator;
import java.util.List;

final class MoviesLoadCallback
  implements FragmentListCallback
{

    MoviesLoadCallback(MoviesFragment moviesview)
    {
        owner = moviesview;
    }

    public final void onFragmentsLoaded(List list, boolean flag, int j)
    {
        MoviesFragment.clearSearchInProgress(owner);
        owner.moreResultsAvailable = flag;
        // flag1 marks an empty page, whether the list is null or has no items.
        boolean flag1;
        if(list == null)
            flag1 = true;
        else
        if(list.size() == 0)
            flag1 = true;
        else
            flag1 = false;
        // Page 1 is a fresh load. It clears pendingList, and an empty result or a network error
        // there gets its own toast. Later pages fail without a message.
        if(owner.pageNumber == 1 && flag1 && j == 200)
            Toast.makeText(owner.context, "No movies found", Toast.LENGTH_SHORT).show();
        if(owner.pageNumber == 1)
            owner.pendingList.clear();
        // j is the response status; anything but 200 adds nothing, leaving pendingList as it was
        // apart from the page-1 clear above.
        if(j != 200)
        {
            owner.hideProgress();
            if(owner.pageNumber == 1)
				Toast.makeText(owner.context, "Network error! please try again later", Toast.LENGTH_SHORT).show();
        } else
        {
            if(list != null)
            {
                MovieItem f1;
                for(Iterator iterator = list.iterator(); iterator.hasNext(); owner.pendingList.add(f1))
                    f1 = (MovieItem)iterator.next();

                // The new MovieData wraps all of pendingList, not just this page, so after page 3
                // it holds pages 1 to 3.
                MovieData m1 = new MovieData(owner.pendingList);
                m1.inflater = owner.inflater;
                owner.setMovieData(m1);
            }
            owner.hideProgress();
        }
    }

    final MoviesFragment owner;
}
