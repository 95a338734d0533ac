package com.zalmevex.aptv;

/**
 * Tells the movie adapter that its data changed, so the list redraws.
 */
final class AdapterRefreshRunnable implements Runnable {
    final MoviesView screen;

    AdapterRefreshRunnable(MoviesView screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.movieAdapter.notifyDataSetChanged();
    }
}
