/*
 * Runnable that calls notifyDataSetChanged on the screen's movieAdapter, so the list redraws from
 * its current data.
 */
package com.zalmevex.aptv;

final class AdapterRefreshRunnable implements Runnable {
    final MoviesFragment screen;

    AdapterRefreshRunnable(MoviesFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.movieAdapter.notifyDataSetChanged();
    }
}
