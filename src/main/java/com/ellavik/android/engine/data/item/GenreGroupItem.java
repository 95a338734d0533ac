package com.ellavik.android.engine.data.item;

import java.util.List;

/** The "MovieGenreData" model: languages (CategoryEntry), each with its genres as children. */
public class GenreGroupItem extends ModelItem {
	public List entries;

	public GenreGroupItem() {
		modelType = "MovieGenreData";
	}
}
