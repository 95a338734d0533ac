package com.ellavik.android.engine.core.fragment;

/** ESG PreviewData fragment: the picture of a content. */
public class PreviewDataFragment extends BaseFragment {
	public String previewId;
	public String previewData;

	public PreviewDataFragment() {
		super("PREVIEW_DATA");
	}
}
