/*
 * Holds a movie's attributes as strings, filled from a MOVIE element by ServerRequest.fragments.
 */
package com.ellavik.android.engine.data.content;

import com.ellavik.android.engine.core.fragment.BaseFragment;

/** A movie of a movie list page. */
public class MovieItem extends BaseFragment {
	public String serviceId;
	public String contentId;
	public String name;
	public String title;
	public String imageUrl;
	public String plot;
	public String stars;
	public String duration;
	public String durationLabel;
	public String details;
	public String priceCategory;
	public String serviceTypeId;
	public String adEnabled;

	public MovieItem() {
		// Passes "CONTENT" as its type, the same value ContentFragment uses, so type checks cannot
		// tell the two apart.
		super("CONTENT");
	}
}
