/*
 * Prepared handler for the ad video. Once the player is ready, it cancels owner.adTimer, starts
 * the skip countdown, swaps the loading views for the ad label and click-info text, sends the
 * start trackers and starts playback. Common holds the state shared with the other ad listeners.
 * adClickedThrough and adPausedPosition tell a first start from a return after a click-through,
 * and skipSecondsLeft and skipSecondsCounted are shared with AdSkipRunnable. A duration of -1 ends
 * the ad through resetPlayerAndPlay instead.
 */
package com.zalmevex.aptv;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.AccessInfoData;
import com.symetia.data.AdResponse2;
import com.symetia.data.TrackerEntry;
import com.symetia.utils.Common;

import java.util.Timer;

final class AdPreparedListener implements MediaPlayer.OnPreparedListener {
    final CarouselFragment owner;
    final AccessInfoData accessInfo;

    AdPreparedListener(CarouselFragment contentView, AccessInfoData accessinfodata) {
        owner = contentView;
        accessInfo = accessinfodata;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaplayer) {
        if(SessionData.getInstance().debug) {
            Log.d("vdopia", "startPlayer onPrepared");
        }
        // adTimer may be null, so it is cancelled only when set. Timer.cancel discards any task
        // still scheduled on it, so none fires once playback has begun.
        if(owner.adTimer != null) {
            owner.adTimer.cancel();
        }
        // With no skipTime, no skip timer is created, and this path never shows the skip button.
        if(owner.adInfo.skipTime != null) {
            try {
                // Remaining ticks are skipTime minus ticks already counted. For example, skipTime
                // "5" with skipSecondsCounted 2 gives skipSecondsLeft 3, which is written back to skipTime, and
                // counting restarts at 0.
                Common.skipSecondsLeft = Integer.parseInt(owner.adInfo.skipTime) - Common.skipSecondsCounted;
                owner.adInfo.skipTime = (new StringBuilder()).append("").append(Common.skipSecondsLeft).toString();
                Common.skipSecondsCounted = 0;
            } catch (Exception e) {
                // A skipTime that does not parse as an integer lands here. Both counters keep
                // their earlier values, and the skip timer below is still scheduled.
                e.printStackTrace();
            }
            // bufferTimer is the timer that AdSkipRunnable cancels once the skip button is
            // visible.
            owner.bufferTimer = new Timer();
            try {
                if(SessionData.getInstance().debug) {
                    Log.d("vdopia", (new StringBuilder()).append("started the ad skip timer value ").append(Common.skipSecondsLeft).toString());
                }
                // The first tick comes after one second, then one every second. AdSkipRunnable
                // shows the skip button when the count reaches skipSecondsLeft.
                owner.bufferTimer.schedule(new AdSkipTimerTask(this), 1000L, 1000L);
            } catch (Exception e) {
                if(SessionData.getInstance().debug) {
                    Log.e("vdopia", "exception while creating ad skip timer");
                }
                e.printStackTrace();
            }
        }
        // The loading indicator, the countdown text and textView1 are hidden now that the video is
        // ready.
        owner.adProgressBar.setVisibility(View.GONE);
        owner.adCountdownText.setVisibility(View.GONE);
        ((TextView) owner.rootView.findViewById(R.id.textView1)).setVisibility(View.GONE);
        owner.adLabel = (TextView) owner.rootView.findViewById(R.id.fingerprint1);
        // Clicking adPlayerControl prepares the same ad again through AdResumeClickListener.
        owner.adPlayerControl.setOnClickListener(new AdResumeClickListener(this));
        owner.adTimerText = (TextView) owner.rootView.findViewById(R.id.clickinfo);
        owner.adTimerText.setOnClickListener(new AdOpenBrowserListener(this));
        if(SessionData.getInstance().debug) {
            Log.d("vdopia", (new StringBuilder()).append("clickinfo_flag:").append(Common.adClickedThrough).append(" clickinfo_currentposition:").append(Common.adPausedPosition).toString());
        }
        // AdOpenBrowserListener sets Common.adClickedThrough before leaving for the browser. When it is
        // set, impressions and "0" trackers are not sent again and playback resumes at
        // adPausedPosition.
        if(!Common.adClickedThrough) {
            if(SessionData.getInstance().debug) {
                Log.d("vdopia", "sending impressesions");
            }
            // Impressions are sent as a whole list on each first start; no per-entry sent flag is
            // checked for them.
            AdResponse2.sendTrackers(owner.adInfo.impressions, owner.context);
        }
        if(Common.adClickedThrough) {
            owner.adVideoPlayer.seekTo(Common.adPausedPosition);
        }
        // start() comes after seekTo, so an ad returning from a click-through continues from the
        // saved position.
        owner.adVideoPlayer.start();
        // The duration is read after start(). A value of -1 takes the else branch, and no
        // trackers, countdown or labels are shown.
        int adDuration = owner.adVideoPlayer.getDuration();
        if(SessionData.getInstance().debug) {
            Log.d("vdopia", (new StringBuilder()).append("adDuration:").append(adDuration).toString());
        }
        if (adDuration != -1) {
            long l = adDuration;
            // The "0" start trackers go out only on a first start and only once per adInfo. The ad
            // map and the platform map are each checked separately.
            if(!Common.adClickedThrough && owner.adInfo.adTrackers.containsKey("0") && !((TrackerEntry) owner.adInfo.adTrackers.get("0")).sent) {
                if(SessionData.getInstance().debug) {
                    Log.d("vdopia", "sending tracker of:0");
                }
                AdResponse2.sendTracker(((TrackerEntry) owner.adInfo.adTrackers.get("0")).url, owner.context);
                ((TrackerEntry) owner.adInfo.adTrackers.get("0")).sent = true;
            }
            if(!Common.adClickedThrough && owner.adInfo.platformTrackers.containsKey("0") && !((TrackerEntry) owner.adInfo.platformTrackers.get("0")).sent) {
                if(SessionData.getInstance().debug) {
                    Log.d("vdopia", "sending acmetv tracker of:0");
                }
                AdResponse2.sendTracker(((TrackerEntry) owner.adInfo.platformTrackers.get("0")).url, owner.context);
                ((TrackerEntry) owner.adInfo.platformTrackers.get("0")).sent = true;
            }
            // The countdown receives the duration as getDuration reported it, widened to long,
            // together with adInfo and the context.
            Common.startCountdown(l, owner.adInfo, owner.context);
            // adLabel and adTimerText come from findViewById, which returns null when the layout
            // lacks the id, hence these checks.
            if(owner.adLabel != null) {
                owner.adLabel.setVisibility(View.VISIBLE);
                owner.adLabel.setText(owner.adInfo.labelText);
            }
            if(owner.adTimerText != null) {
                owner.adTimerText.setVisibility(View.VISIBLE);
                owner.adTimerText.setText(owner.adInfo.clickInfoText);
            }
        } else {
            owner.resetPlayerAndPlay(accessInfo);
        }
    }
}
