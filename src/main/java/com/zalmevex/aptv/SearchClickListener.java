package com.zalmevex.aptv;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

// A tap on the search box focuses it and opens the keyboard.
final class SearchClickListener implements View.OnClickListener
{
    private final MainActivity activity;

    SearchClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.searchText.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.searchText, 0);
    }
}
