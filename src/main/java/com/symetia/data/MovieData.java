/*
 * Holds either one movie's fields or, through the list constructor, a container whose items are
 * MovieData copies of the engine's MovieItem objects, one per movie, in the given order.
 */
package com.symetia.data;

import android.view.LayoutInflater;

import com.ellavik.android.engine.data.content.MovieItem;

import java.util.ArrayList;
import java.util.List;

/** The movie list built from the engine's movie items (with the inflater for their rows), and one movie's fields. */
public class MovieData extends BaseContent {
	public List items;
	public LayoutInflater inflater;
	public String serviceId;
	public String contentId;
	public String serviceTypeId;
	public String priceCategory;
	public String name;
	public String imageUrl;
	public String plot;
	public String stars;
	public String duration;
	public String durationLabel;
	public String details;
	public String adEnabled;

	public MovieData() {
	}

	/**
	 * Each element must be a MovieItem. Its strings are copied field by field, so later
	 * reassignments on the MovieItem are not seen here, and its title goes into the inherited
	 * BaseData field.
	 */
	public MovieData(List movies) {
		items = new ArrayList();
		for (int i = 0; i < movies.size(); i++) {
			MovieItem movie = (MovieItem) movies.get(i);
			MovieData item = new MovieData();
			item.serviceId = movie.serviceId;
			item.contentId = movie.contentId;
			item.serviceTypeId = movie.serviceTypeId;
			item.priceCategory = movie.priceCategory;
			item.name = movie.name;
			item.title = movie.title;
			item.imageUrl = movie.imageUrl;
			item.plot = movie.plot;
			item.stars = movie.stars;
			item.duration = movie.duration;
			item.durationLabel = movie.durationLabel;
			item.details = movie.details;
			item.adEnabled = movie.adEnabled;
			items.add(item);
		}
	}
}
