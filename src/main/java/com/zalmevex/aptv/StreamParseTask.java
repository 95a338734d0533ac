package com.zalmevex.aptv;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;

/** Decodes a thumbnail stream off the UI thread and shows it in the movie player. */
final class StreamParseTask extends AsyncTask<InputStream, Void, Bitmap> {
    final MoviesFragment screen;

    StreamParseTask(MoviesFragment moviesView) {
        this.screen = moviesView;
    }

    @Override
    protected final Bitmap doInBackground(InputStream... streams) {
        return BitmapFactory.decodeStream(streams[0]);
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        MoviesFragment.setPlayerThumbnail(this.screen, bitmap);
    }
}
