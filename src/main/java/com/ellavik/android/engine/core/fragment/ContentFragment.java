package com.ellavik.android.engine.core.fragment;

/** ESG Content fragment; genre holds the SERVICE_ID_NAME the content belongs to. */
public class ContentFragment extends BaseFragment {
	public String contentId;
	public String name;
	public String genre;
	public String description;
	public String keywords;
	public String category;
	public String previewDataRef;

	public ContentFragment() {
		super("CONTENT");
	}
}
