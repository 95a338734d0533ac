/*
 * fetch sends one Epg request. Its parse builds, for each channel, Program objects holding the
 * title and start text in the answer's order, and stores them in the session EPG map under the
 * channel name, replacing any earlier list for that name. deliver hands parse's list of names to
 * the listener.
 */
package com.ellavik.android.engine.helper.epg;

import android.content.Context;

import com.ellavik.android.engine.connection.ServerHelper;
import com.ellavik.android.engine.connection.ServerRequest;
import com.ellavik.android.engine.core.model.Program;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.listener.ListResultListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Fetches the programme guide into the session's EPG map (service name -> Programs, on air first); the listener gets the service names (null on failure). */
public class EpgFetcher extends ServerHelper {
	public EpgFetcher(Context context) {
		super(context);
	}

	public void fetch(final ListResultListener listener) {
		send(new ServerRequest() {
			protected Object parse(Element root) {
				List names = new ArrayList();
				for (Iterator it = root.all("channel").iterator(); it.hasNext();) {
					Element channel = (Element) it.next();
					List programs = new ArrayList();
					for (Iterator items = channel.all("programme").iterator(); items.hasNext();) {
						Element item = (Element) items.next();
						Program program = new Program();
						program.title = item.get("title");
						program.startTime = item.get("start");
						programs.add(program);
					}
					// The map is written inside parse, so it is updated before the listener hears
					// of it, and channels missing from an answer keep their old lists.
					SessionData.getInstance().getEpgMap().put(channel.get("name"), programs);
					names.add(channel.get("name"));
				}
				return names;
			}

			protected void deliver(Object result, int status) {
				listener.onResult((List) result);
			}
		}, "Epg");
	}
}
