/*
 * Handler bound to the looper given at construction, so loadPendingImage runs on that looper's
 * thread rather than on the sender's thread.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 loads the pending player thumbnail. Other codes are ignored.
 */
final class PlayerMessageHandler extends Handler
{
    private final MoviesFragment owner;

    PlayerMessageHandler(MoviesFragment owner, Looper looper)
    {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                MoviesFragment.loadPendingImage(owner);
                break;
        }
    }
}
