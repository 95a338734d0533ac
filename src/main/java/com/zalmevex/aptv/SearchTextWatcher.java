/*
 * Only afterTextChanged acts; the other two callbacks are empty. Every edit rechecks the length,
 * so a box emptied by deleting or from code hides the clear button.
 */
package com.zalmevex.aptv;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

// With text the clear button shows and the search icon goes; an empty box hides the button (INVISIBLE).
final class SearchTextWatcher implements TextWatcher
{
    private final MainActivity activity;

    SearchTextWatcher(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // An empty box only hides the button. The search icon removed by the other branch stays
        // off until something sets it again, as ResetSearchRunnable does.
        if (s.length() == 0)
        {
            activity.searchClearButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            activity.searchClearButton.setVisibility(View.VISIBLE);
            activity.searchText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
