package com.zalmevex.aptv;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ellavik.android.engine.data.session.SessionData;

// The keyboard's search/done key (or Enter) searches the services (on the Movies tab, the movies) for the typed text and closes the keyboard.
final class SearchEditorListener implements TextView.OnEditorActionListener
{
    private final MainActivity activity;

    SearchEditorListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
        {
            return true;
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        // On the Movies tab the text searches movies by name, from the first page; other tabs search the services.
        if (activity.moviesFragment != null && activity.fragmentAt(activity.currentIndex) == activity.moviesFragment)
        {
            SessionData.getInstance().cache.put("MovieSearchMovieName", v.getText().toString());
            MoviesFragment.resetPaging(activity.moviesFragment);
            activity.moviesFragment.onRefreshList();
        }
        else
        {
            activity.searchServices(v.getText().toString());
        }
        return true;
    }
}
