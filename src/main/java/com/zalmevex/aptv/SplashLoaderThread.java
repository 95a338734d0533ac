package com.zalmevex.aptv;

// Builds the home carousel data off the UI thread, then opens the main screen on it.
final class SplashLoaderThread extends Thread {
    final SplashActivty activity;

    SplashLoaderThread(SplashActivty splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        SplashActivty.prepareHomeCarouselData(activity);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                SplashActivty.launchMainActivity(activity);
            }
        });
    }
}
