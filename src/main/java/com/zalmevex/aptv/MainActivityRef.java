/*
 * Holder that keeps a reference to a MainActivity and declares no methods.
 */
package com.zalmevex.aptv;

final class MainActivityRef
{
    private final MainActivity activity;

    MainActivityRef(MainActivity activity)
    {
        this.activity = activity;
    }
}
