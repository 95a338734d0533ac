/*
 * Each method names one server request, passes its arguments as parameter name/value pairs, and
 * lets ServerRequest.toFragments hand the parsed answer to the callback. The class keeps no state
 * of its own. Page numbers are sent as decimal text, while pageSize is already a string.
 */
package com.ellavik.android.engine.helper.device;

import android.content.Context;

import com.ellavik.android.engine.callback.FragmentListCallback;
import com.ellavik.android.engine.connection.ServerHelper;
import com.ellavik.android.engine.connection.ServerRequest;

/** Content-list requests: all content fragments, VOD pages of a folder service, movie pages, movie search, one movie's stream details. */
public class DeviceHelper extends ServerHelper {
	public DeviceHelper(Context context) {
		super(context);
	}

	public void fetchContentList(FragmentListCallback callback) {
		send(ServerRequest.toFragments(callback), "ContentList");
	}

	/**
	 * serviceName travels as the service parameter and page as decimal text, e.g. page 2 is sent
	 * as "2".
	 */
	public void fetchVodList(String serviceName, String category, int page, String serviceType, FragmentListCallback callback) {
		send(ServerRequest.toFragments(callback), "VodList", "service", serviceName, "category", category, "page", "" + page, "serviceType", serviceType);
	}

	public void fetchMovies(String genre, String language, int page, String filter, FragmentListCallback callback) {
		send(ServerRequest.toFragments(callback), "MovieList", "genre", genre, "language", language, "page", "" + page, "filter", filter);
	}

	public void searchMovies(String name, String artists, String language, String genre, String rating, String sort, int page, String pageSize,
			FragmentListCallback callback) {
		send(ServerRequest.toFragments(callback), "MovieSearch", "name", name, "artists", artists, "language", language, "genre", genre, "rating", rating,
				"sort", sort, "page", "" + page, "pageSize", pageSize);
	}

	public void fetchStreamDetails(String serviceId, FragmentListCallback callback) {
		send(ServerRequest.toFragments(callback), "StreamDetails", "service", serviceId);
	}
}
