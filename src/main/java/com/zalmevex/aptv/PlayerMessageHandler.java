package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 updates playback progress. Other codes are ignored.
 */
final class PlayerMessageHandler extends Handler
{
    private final MoviesView owner;

    PlayerMessageHandler(MoviesView owner, Looper looper)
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
                owner.updateProgress();
                break;
        }
    }
}
