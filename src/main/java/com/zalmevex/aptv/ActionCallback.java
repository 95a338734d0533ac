/*
 * Network callback that ignores the result code, stores the string resource sgduip in the session,
 * and then opens the owner fragment's consent page with the title, subtitle and detail captured at
 * construction.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.utils.NetworkCallback;

final class ActionCallback
        implements NetworkCallback {

    ActionCallback(MoviesFragment moviesview, String s, String s1, String s2) {
        owner = moviesview;
        title = s;
        extra = null;
        subtitle = s1;
        detail = s2;
    }

    public final void onResult(int i) {
        // Any failure while reading or storing the resource is swallowed, so openConsentPage is
        // still reached.
        try{
            SessionData.getInstance().setSgduIp(owner.context.getString(R.string.sgduip));
        }catch(Exception e){

        }
        owner.openConsentPage(title, subtitle, detail);
    }

    final MoviesFragment owner;
    final String title;
    final String subtitle;
    final String extra;
    final String detail;
}
