/*
 * Serves either the carousel or the movies screen, depending on which constructor was used, and
 * onClick picks its branch by checking whether the carousel reference is null. Each tap flips that
 * screen's playerLocked flag, swaps the lock icon and sets the activity's requested orientation.
 */
package com.zalmevex.aptv;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;

/** Locks the player to the current orientation, or unlocks it to follow the sensor. */
final class PlayerLockClickListener implements View.OnClickListener {
    final CarouselFragment owner;
    final MoviesFragment moviesOwner;

    /**
     * Exactly one of the two owner fields is non-null; this constructor leaves moviesOwner null.
     */
    PlayerLockClickListener(CarouselFragment contentView) {
        owner = contentView;
        moviesOwner = null;
    }

    PlayerLockClickListener(MoviesFragment moviesView) {
        owner = null;
        moviesOwner = moviesView;
    }

    @Override
    public final void onClick(View view) {
        boolean locked;
        ImageView button;
        Activity activity;
        if (owner != null) {
            // The flag is toggled and its new value is kept in locked in one step, so false
            // becomes true on the first tap.
            locked = owner.playerLocked = !owner.playerLocked;
            button = owner.playerLockButton;
            activity = (Activity) owner.context;
        } else {
            locked = moviesOwner.playerLocked = !moviesOwner.playerLocked;
            button = moviesOwner.playerLockButton;
            activity = (Activity) moviesOwner.context;
        }
        button.setImageResource(locked ? R.drawable.icon_locked : R.drawable.icon_unlocked);
        // Unlocking hands orientation back to the sensor. Locking pins the orientation the
        // configuration reports now: landscape stays landscape, and any other value, including
        // square or undefined, becomes portrait.
        if (!locked) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
