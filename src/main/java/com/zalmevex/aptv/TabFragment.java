/*
 * Base holder for a screen's helpers and its link to the hosting view. The constructor builds the
 * inflater, helpers and engine connection from the given context. The UI methods forward to
 * viewListener and do nothing while it is null. onResume and onPause keep the resumed flag, and
 * onPause cancels pending helper work. fetchRemainingTime builds a request URL from app meta-data,
 * posts it on a fresh connection, and hands the reply to RemainingTimeHandler together with the
 * caller's listener.
 */
package com.zalmevex.aptv;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.ellavik.android.engine.connection.EngineConnection;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.LazyLoader;
import com.ellavik.android.engine.helper.content.ContentHelper;
import com.ellavik.android.engine.helper.data.DataHelper;
import com.ellavik.android.engine.helper.device.DeviceHelper;
import com.ellavik.android.engine.helper.page.PageHelper;
import com.ellavik.android.engine.helper.settings.SettingsHelper;
import com.symetia.data.AccessInfoData;
import com.symetia.data.ScreenProperties;
import com.symetia.data.StateData;
import com.symetia.listeners.ContentListener;
import com.symetia.utils.Common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabFragment {

    /**
     * The fields are public so that listener classes can reach them directly through their owner
     * reference, for example owner.context and owner.dataHelper.
     */
    public Context context = null;
    public LayoutInflater inflater = null;
    public View rootView = null;
    public DataHelper dataHelper = null;
    public SettingsHelper settingsHelper = null;
    public LazyLoader lazyLoader = null;
    public ContentHelper contentHelper = null;
    public DeviceHelper deviceHelper = null;
    public EngineConnection engineConnection = null;
    /**
     * Stays null unless assigned from outside this class; every forwarding method checks it before
     * use.
     */
    public ContentListener viewListener = null;
    public PageHelper pageHelper = null;
    public boolean restored = false;
    /**
     * True from onResume until onPause. notifyItem acts only while it is true.
     */
    public boolean resumed = false;

    /**
     * Every helper is created at construction, before any lifecycle call. The null checks
     * elsewhere cover the fact that these public fields can be reassigned to null.
     */
    public TabFragment(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.dataHelper = new DataHelper(this.context);
        this.lazyLoader = new LazyLoader(this.context);
        this.contentHelper = new ContentHelper(this.context);
        this.deviceHelper = new DeviceHelper(this.context);
        this.engineConnection = new EngineConnection(this.context);
        this.pageHelper = new PageHelper(this.context);
        this.settingsHelper = new SettingsHelper(this.context);
    }

    /**
     * This hook and the other empty ones do nothing in this class; a subclass may override them.
     */
    public void onStart() {
    }

    public void onResume() {
        this.resumed = true;
    }

    /**
     * resumed is cleared first so notifyItem stops showing content. Pending work on five helpers
     * is then cancelled and the host's touch listeners cleared. settingsHelper and
     * engineConnection are not touched here.
     */
    public void onPause() {
        this.resumed = false;
        if (this.dataHelper != null) this.dataHelper.cancel();
        if (this.lazyLoader != null) this.lazyLoader.cancel();
        if (this.contentHelper != null) this.contentHelper.cancel();
        if (this.deviceHelper != null) this.deviceHelper.cancel();
        if (this.pageHelper != null) this.pageHelper.cancel();
        if (this.viewListener != null) this.viewListener.clearTouchListeners();
    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    /**
     * Forwards to the host's handleBack and does nothing when no host is set.
     */
    public void reload() {
        if (this.viewListener != null) this.viewListener.handleBack();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    /**
     * Registers the view as a touch target with the host. SettingsListCallback calls this for
     * every checkbox it inflates.
     */
    public final void attachView(View newView) {
        if (this.viewListener != null) this.viewListener.setTouchTarget(newView);
    }


    public final void showPopup(View contentView, View anchor) {
        if (this.viewListener != null) this.viewListener.showPopup(contentView, anchor);
    }

    /**
     * Always requests the Carousel view type and passes the other arguments through unchanged.
     */
    public final void showCarousel(List contentOnBar, List allGenres, int currIndex, ScreenProperties properties, AccessInfoData accessInfoData) {
        if (this.viewListener != null)
            this.viewListener.showContent(Common.ViewType.Carousel, contentOnBar, allGenres, currIndex, properties, accessInfoData);
    }

    /**
     * Each call closes the current engineConnection and replaces it with a new one that has an
     * empty parameter map and a form-encoded content-type header. Any other user of this field
     * therefore ends up on the new connection.
     */
    public final void fetchRemainingTime(String itemId, String dataId, final RemainingTimeListener listener) {
        HashMap headers = new HashMap();
        headers.put("aContentType",
                "application/x-www-form-urlencoded");
        Map paramsMap = new HashMap();

        if (this.engineConnection != null) this.engineConnection.close();
        this.engineConnection = new EngineConnection(this.context);
        this.engineConnection.setParams(paramsMap);
        this.engineConnection.setHeaders(headers);

        String contentIPValue = "";
        String urlValue;
        try {
            android.content.pm.ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            contentIPValue = bundle.getString("sgduip");
        } catch (Exception ignoredException) {
            // the host stays empty when the meta-data is missing
        }

        // The ids go into the query string as given. For example, itemId P1 and dataId D2 end in
        // ?purchaseItem=P1&purchaseData=D2&IsRTSP=yes, after the host read from meta-data.
        urlValue = "http://" + contentIPValue + "/RequestResponse/ManageMinutes?" + "purchaseItem=" + itemId + "&" + "purchaseData=" + dataId+ "&" + "IsRTSP=yes";

        Log.d("BaseView", "remaingTime url=" + urlValue);

        Log.i("SRT", "getRemaiTime");
        // When the session has a token key, setHeaders is called a second time with a map that
        // holds only the token header.
        if (SessionData.getInstance().tokenKey != null) {
            HashMap eToken = new HashMap();
            eToken.put(SessionData.getInstance().tokenKey, SessionData.getInstance().tokenValue);
            this.engineConnection.setHeaders(eToken);
        }
        // The reply goes to RemainingTimeHandler, which receives this fragment and the caller's
        // listener.
        this.engineConnection.post(
                urlValue,
                new RemainingTimeHandler(this, listener));
    }

    public void onConnectivityChanged(int state) {
    }

    public void onOrientationChanged(int orientation) {
    }

    public void onStateChanged(StateData state) {
    }

    /**
     * Forwards only while resumed, so content updates that arrive while paused are dropped.
     */
    public final void notifyItem(int position) {
        if (this.viewListener != null && this.resumed)
            this.viewListener.showContentView(position);
    }

    public final void showProgress() {
        if (this.viewListener != null) this.viewListener.showWaitDialog();
    }

    /**
     * Does the same as dismissProgress: both call hideWaitDialog, and callers in this code use
     * either one.
     */
    public final void hideProgress() {
        if (this.viewListener != null) this.viewListener.hideWaitDialog();
    }

    public final void dismissProgress() {
        if (this.viewListener != null) this.viewListener.hideWaitDialog();
    }

    public void onRestart() {

    }

    /**
     * Only dismisses the host's popups; nothing else is redrawn here.
     */
    public final void refreshView() {
        if (this.viewListener != null) this.viewListener.dismissPopups();
    }

}
