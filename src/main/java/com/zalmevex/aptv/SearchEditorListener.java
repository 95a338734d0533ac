package com.zalmevex.aptv;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

// The keyboard's search/done key (or Enter) searches the services for the typed text and closes the keyboard.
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
        activity.searchServices(v.getText().toString());
        return true;
    }
}
