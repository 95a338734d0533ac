package com.symetia.view;

import android.content.Context;

import com.zalmevex.aptv.MoviesFragment;

/** The dialog MainActivity keeps under id 103, bound to the movies tab. */
public class VersionDialog extends CustomDialog {
	private MoviesFragment moviesView;

	public VersionDialog(Context context) {
		super(context);
	}

	public void setMoviesView(MoviesFragment moviesView) {
		this.moviesView = moviesView;
	}
}
