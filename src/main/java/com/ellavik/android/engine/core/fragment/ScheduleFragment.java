package com.ellavik.android.engine.core.fragment;

/** ESG Schedule fragment linking an Access fragment to its content. */
public class ScheduleFragment extends BaseFragment {
	public String scheduleId;
	public String contentRef;

	public ScheduleFragment() {
		super("SCHEDULE");
	}
}
