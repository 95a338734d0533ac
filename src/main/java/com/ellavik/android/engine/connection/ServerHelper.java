package com.ellavik.android.engine.connection;

import android.content.Context;

import java.util.ArrayList;

/** Base of the engine helpers: sends their requests and drops the answers still pending on cancel(). */
public class ServerHelper {
	protected final Context context;
	private final ArrayList pending = new ArrayList();

	public ServerHelper(Context context) {
		this.context = context;
	}

	protected void send(ServerRequest request, String path, String... params) {
		EngineConnection connection = new EngineConnection(context);
		pending.add(connection);
		connection.load(ServerRequest.url(path, params), request);
	}

	public void cancel() {
		for (int i = 0; i < pending.size(); i++)
			((EngineConnection) pending.get(i)).cancel();
		pending.clear();
	}
}
