package com.ellavik.android.engine.core.fragment;

/** ESG Access fragment: where and how a content is streamed, for which access groups. */
public class AccessFragment extends BaseFragment {
	public String groupIds;
	public int bandwidth;
	public int accessType;
	public String accessUrl;
	public String scheduleRef;
	public String contentRef;
	public String accessInfo;
	public String streamType;

	public AccessFragment() {
		super("ACCESS");
	}
}
