/*
 * Moves the fragment's movie gallery selection to a given position, falling back to the first
 * item, and highlights that item. The gallery's click and selection listeners are kept from firing
 * during the move.
 */
package com.zalmevex.aptv;

import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;

final class MoveToFirstRunnable
  implements Runnable
{

    MoveToFirstRunnable(MoviesFragment moviesview, int i)
    {
        owner = moviesview;
        position = i;
    }

    public final void run()
    {
        // i starts as the requested position and drops to 0 when it is 0 or out of range; for
        // example, position 7 in a gallery of 5 items selects 0.
        int i = position;
        Log.i("NM", (new StringBuilder("MoviesView.movetofirst(...).new Runnable() {...}.run() position :")).append(position).toString());
        try {
            // A position past the end of a shorter list falls back to the first item.
            if (position == 0 || position >= owner.movieGallery.getCount())
                i = 0;
            
            // Detach the listeners so that moving the selection does not trigger them
            owner.movieGallery.setOnItemClickListener(null);
            owner.movieGallery.setOnItemSelectedListener(null);
            owner.movieGallery.setSelection(i, true);
            // Reattaching the fragment's own listeners restores normal interaction after the
            // silent move.
            owner.movieGallery.setOnItemClickListener(owner.galleryClickListener);
            owner.movieGallery.setOnItemSelectedListener(owner.gallerySelectionListener);
            MoviesFragment.highlightPosition(owner, i);
        }
        catch(Exception exception) {
            // On any failure the selection is reset to the first item as a best effort, and a
            // second failure there is ignored.
            if(SessionData.getInstance().debug)
                Log.e("MoviesView", "Exception while positioning the selected item");
            try{
                owner.movieGallery.setSelection(0, true);
            }catch(Exception exception2){
                
            }
            exception.printStackTrace();
            return;
        }
    }

    final MoviesFragment owner;
    final int position;
}
