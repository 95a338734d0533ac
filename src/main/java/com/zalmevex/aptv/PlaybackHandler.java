package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * On the given looper, forwards message 1 to loadSnapshot. All other message codes are ignored.
 */
final class PlaybackHandler extends Handler {
    final CarouselFragment owner;

    PlaybackHandler(CarouselFragment contentView, Looper looper)
    {
        super(looper);
        owner = contentView;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what) {
            case 1:
                owner.loadSnapshot();
                break;
            default:
        }
    }
}
