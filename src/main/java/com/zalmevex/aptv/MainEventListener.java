package com.zalmevex.aptv;

/**
 * Holds only the activity reference and declares no methods.
 */
final class MainEventListener
{
    private final MainActivity activity;

    MainEventListener(MainActivity activity)
    {
        this.activity = activity;
    }
}
