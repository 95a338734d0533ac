// Stands in for the push-notification management server (meta-data notificationip): registration/deregistration of a subscriber's push id, and the notification feedback (recorded in the request log).
package stubs;

import java.util.HashMap;
import java.util.Map;

final class NotificationServer {
	private static final Map<String, String> registrations = new HashMap<>();

	static void handle(Call call) throws Exception {
		if (call.path.endsWith("/RegistrationRequest"))
			call.reply(200, "text/plain", register(call.param("type", "1"), call.param("msisdn", "unknown"), call.param("regId", "")));
		else if (call.path.endsWith("/FeedBack"))
			call.reply(call.body.contains("<notifications>") ? 200 : 400, "text/plain", "");
		else
			call.reply(404, "text/plain", "no such notification service");
	}

	private static synchronized String register(String type, String msisdn, String regId) {
		String key = ReplacementServer.subscriber(msisdn);
		if (type.equals("2"))
			return registrations.remove(key) != null ? "DeRegistraion is Successful" : "DeRegistraion Failed: not registered";
		registrations.put(key, regId);
		return "Registraion is Successful";
	}
}
