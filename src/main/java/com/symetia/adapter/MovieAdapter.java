/*
 * A list adapter over MovieData.items, with the containing MovieData also supplying the inflater.
 * getView keeps a ViewHolder in each inflated row's tag and reuses it for recycled views. It
 * compares each movie's serviceId with two session cache entries, for highlight and for
 * now-playing, and asks the LazyLoader for the poster. Drawing the last row calls
 * ActivityListener.loadNextPage.
 */
package com.symetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellavik.android.engine.data.model.ImageRequest;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.LazyLoader;
import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.data.MovieData;
import com.symetia.data.ViewHolder;
import com.symetia.utils.Common;
import com.zalmevex.aptv.R;

import java.util.List;

/** The movie gallery: one poster row per movie, marking the highlighted and the playing one; the last row asks for the next page. */
public class MovieAdapter extends BaseAdapter {
	private final Context context;
	private MovieData content = null;
	private ActivityListener listener = null;
	private LazyLoader imageLoader = null;

	public MovieAdapter(Context context) {
		this.context = context;
	}

	public void setListener(ActivityListener listener) {
		this.listener = listener;
	}

	/**
	 * Swaps the data without notifying. updateContent also calls notifyDataSetChanged so the list
	 * redraws.
	 */
	public void setContent(MovieData content) {
		this.content = content;
	}

	public void updateContent(MovieData content) {
		this.content = content;
		notifyDataSetChanged();
	}

	public void setImageLoader(LazyLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public List getItems() {
		return content != null ? content.items : null;
	}

	@Override
	public int getCount() {
		// Null content, or null items, counts as zero rows.
		return content != null && content.items != null ? content.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return content.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Uses the content's inflater, so content must carry one before any row is drawn.
			convertView = content.inflater.inflate(R.layout.gallaryitem, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.channel_immage);
			holder.nameView = (TextView) convertView.findViewById(R.id.chammel_name);
			holder.genreView = (TextView) convertView.findViewById(R.id.chammel_genre_name);
			holder.playingNowIcon = (ImageView) convertView.findViewById(R.id.channel_playingnow);
			holder.imageBackground = (ImageView) convertView.findViewById(R.id.channel_imagebg);
			holder.itemBackground = (RelativeLayout) convertView.findViewById(R.id.channel_itembg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MovieData movie = (MovieData) getItem(position);
		holder.item = movie;
		holder.nameView.setText(movie.name);
		// Movies never show the genre line; INVISIBLE keeps its space.
		holder.genreView.setVisibility(View.INVISIBLE);
		// Compares with the session cache entry "carousalItemselectedId", ignoring case, so
		// "ABC12" matches "abc12". A null serviceId never matches, and the cast expects a String
		// or null in that entry.
		boolean selected = movie.serviceId != null
				&& movie.serviceId.equalsIgnoreCase((String) SessionData.getInstance().cache.get("carousalItemselectedId"));
		holder.imageBackground.setVisibility(selected ? View.VISIBLE : View.GONE);
		holder.itemBackground.setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
		// The same comparison against "playingmovieid", so one movie can be both highlighted and
		// marked as playing.
		boolean playing = movie.serviceId != null
				&& movie.serviceId.equalsIgnoreCase((String) SessionData.getInstance().cache.get("playingmovieid"));
		holder.playingNowIcon.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
		if (imageLoader != null) {
			ImageRequest request = new ImageRequest();
			request.defaultImage = R.drawable.default_vodafone;
			// Network type 2 (Wi-Fi) is the flag passed to getDensityUrl. The default drawable
			// shows until the poster loads or if it fails.
			request.url = Common.getDensityUrl(movie.imageUrl, EngineUtils.getNetworkType(context) == 2);
			request.imageView = holder.imageView;
			imageLoader.load(request);
		}
		// Fires each time the last row is drawn, for example position 19 of 20, so the listener
		// may get it more than once for the same page.
		if (listener != null && position == getCount() - 1) {
			listener.loadNextPage();
		}
		return convertView;
	}
}
