/*
 * A Runnable that asks CarouselFragment's carousel adapter to redraw from its current data, and
 * does nothing else.
 */
package com.zalmevex.aptv;

final class CarouselRefreshRunnable implements Runnable {
    final CarouselFragment owner;

    CarouselRefreshRunnable(CarouselFragment contentView)
    {
        super();
        owner = contentView;
    }

    @Override
    public final void run()
    {
        this.owner.carouselAdapter.notifyDataSetChanged();
    }
}
