/*
 * Turns a prepared movie pre-roll into a playing ad. It cancels owner.adTimer, works out the
 * seconds left before skip, and starts a one-second timer that drives skipTick. It then wires the
 * action button and the click caption, sends impressions and start trackers unless returning from
 * a click-through, and starts the video and the countdown. The skip counters, the click-through
 * flag and the saved position are static fields in Common, shared with the rest of the ad flow.
 */
package com.zalmevex.aptv;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.AccessInfoData;
import com.symetia.data.AdResponse2;
import com.symetia.data.TrackerEntry;
import com.symetia.utils.Common;

import java.util.Timer;
import java.util.TimerTask;

/** Starts the movie pre-roll once prepared: stops the timeout, runs the skip countdown, wires the controls, sends start trackers. */
final class AdPreparedListener2 implements MediaPlayer.OnPreparedListener {
    final MoviesFragment owner;
    final AccessInfoData accessInfo;

    AdPreparedListener2(MoviesFragment moviesView, AccessInfoData accessinfodata) {
        owner = moviesView;
        accessInfo = accessinfodata;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaplayer) {
        if(SessionData.getInstance().debug) {
            Log.d("vdopia", "startPlayer onPrepared");
        }
        if(owner.adTimer != null) {
            owner.adTimer.cancel();
        }
        if(owner.adInfo.skipTime != null) {
            try {
                // The seconds left before skip are skipTime minus the seconds already counted. For
                // example, skipTime "10" with 4 already counted gives 6. That 6 is written back
                // into skipTime, and the counter restarts at 0.
                Common.skipSecondsLeft = Integer.parseInt(owner.adInfo.skipTime) - Common.skipSecondsCounted;
                owner.adInfo.skipTime = (new StringBuilder()).append("").append(Common.skipSecondsLeft).toString();
                Common.skipSecondsCounted = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            owner.progressTimer = new Timer();
            try {
                if(SessionData.getInstance().debug) {
                    Log.d("vdopia", (new StringBuilder()).append("started the ad skip timer value ").append(Common.skipSecondsLeft).toString());
                }
                // Timer threads cannot touch views, so each tick is posted to the main looper. The
                // first tick comes after one second, then one every second after that.
                owner.progressTimer.schedule(new TimerTask() {
                    @Override
                    public final void run() {
                        (new Handler(Looper.getMainLooper())).post(new Runnable() {
                            @Override
                            public final void run() {
                                skipTick();
                            }
                        });
                    }
                }, 1000L, 1000L);
            } catch (Exception e) {
                if(SessionData.getInstance().debug) {
                    Log.e("vdopia", "exception while creating ad skip timer");
                }
                e.printStackTrace();
            }
        }
        owner.adProgressBar.setVisibility(View.GONE);
        owner.adCountdownText.setVisibility(View.GONE);
        owner.rootView.findViewById(R.id.textView1).setVisibility(View.GONE);
        owner.adCaptionTop = (TextView) owner.rootView.findViewById(R.id.fingerprint1);
        // The action button hides itself, shows the progress bar if there is one, and prepares the
        // ad again through prepareAd with the same access info.
        owner.adActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                owner.adActionButton.setVisibility(View.GONE);
                if(owner.adProgressBar != null) {
                    owner.adProgressBar.setVisibility(View.VISIBLE);
                }
                owner.prepareAd(accessInfo);
            }
        });
        owner.adCaptionBottom = (TextView) owner.rootView.findViewById(R.id.clickinfo);
        owner.adCaptionBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                openClickUrl();
            }
        });
        if(SessionData.getInstance().debug) {
            Log.d("vdopia", (new StringBuilder()).append("clickinfo_flag:").append(Common.adClickedThrough).append(" clickinfo_currentposition:").append(Common.adPausedPosition).toString());
        }
        // Impressions are sent only on a fresh start. After a click-through the flag is set, so
        // the ad instead resumes at the saved position without counting impressions again.
        if(!Common.adClickedThrough) {
            if(SessionData.getInstance().debug) {
                Log.d("vdopia", "sending impressesions");
            }
            AdResponse2.sendTrackers(owner.adInfo.impressions, owner.context);
        }
        if(Common.adClickedThrough) {
            owner.adVideoView.seekTo(Common.adPausedPosition);
        }
        owner.adVideoView.start();
        // getDuration is read after start and returns -1 while no length is known. In that case
        // the else branch closes the ad at once.
        int adDuration = owner.adVideoView.getDuration();
        if(SessionData.getInstance().debug) {
            Log.d("vdopia", (new StringBuilder()).append("adDuration:").append(adDuration).toString());
        }
        if (adDuration != -1) {
            // The start trackers keyed "0" follow the same once-only rule as the completion
            // trackers, and are also skipped after a click-through.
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
            Common.startCountdown(adDuration, owner.adInfo, owner.context);
            if(owner.adCaptionTop != null) {
                owner.adCaptionTop.setVisibility(View.VISIBLE);
                owner.adCaptionTop.setText(owner.adInfo.labelText);
            }
            if(owner.adCaptionBottom != null) {
                owner.adCaptionBottom.setVisibility(View.VISIBLE);
                owner.adCaptionBottom.setText(owner.adInfo.clickInfoText);
            }
        } else {
            MoviesFragment.finishAd(owner, accessInfo);
        }
    }

    /**
     * Runs once a second on the main thread. While the counter differs from skipSecondsLeft it
     * adds one. On the tick where they match, it shows the skip image and cancels the timer. For
     * example, with 3 seconds left, ticks one to three raise the counter to 3, and the fourth
     * tick, at four seconds, shows skip.
     */
    final void skipTick() {
        if(SessionData.getInstance().debug) {
            Log.d("vdopia", (new StringBuilder()).append("skip time:").append(Common.skipSecondsLeft).append("  skip time counted:").append(Common.skipSecondsCounted).toString());
        }
        if(Common.skipSecondsCounted == Common.skipSecondsLeft) {
            owner.adSkipView = (ImageView) owner.rootView.findViewById(R.id.adSkip);
            owner.adSkipView.setVisibility(View.VISIBLE);
            owner.progressTimer.cancel();
        } else {
            Common.skipSecondsCounted = Common.skipSecondsCounted + 1;
        }
    }

    /**
     * Does nothing when there is no clickUrl. Otherwise it sets the click-through flag that the
     * next onPrepared reads, fires the platform onclick tracker whenever that key exists, and
     * opens the URL through an ACTION_VIEW intent. owner.context must be an Activity for the cast.
     */
    final void openClickUrl() {
        if(SessionData.getInstance().debug) {
            Log.d("vdopia", "need to open click url in native browser");
        }
        if(owner.adInfo.clickUrl != null) {
            Common.adClickedThrough = true;
            if(owner.adInfo.platformTrackers.containsKey("onclick")) {
                if(SessionData.getInstance().debug) {
                    Log.d("vdopia", "sending acmetv tracker of onclick");
                }
                AdResponse2.sendTracker(((TrackerEntry) owner.adInfo.platformTrackers.get("onclick")).url, owner.context);
                ((TrackerEntry) owner.adInfo.platformTrackers.get("onclick")).sent = true;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(owner.adInfo.clickUrl));
            ((Activity) owner.context).startActivity(intent);
        }
    }
}
