// Stands in for the "Facebook OTA" share-text service: answers <LINK>...</LINK><MESSAGE>...</MESSAGE> for the channel named by sn (no LINK for an unknown one).
package stubs;

final class ShareServer {
	static void handle(Call call) throws Exception {
		String name = call.param("sn");
		Catalogue.Item service = null;
		if (name != null)
			for (String tag : new String[] {"service", "movie"})
				for (Catalogue.Item item : ReplacementServer.catalogue.all(tag))
					if (item.get("name").equalsIgnoreCase(name.trim()))
						service = item;
		if (name != null && service == null) {
			call.reply(200, "text/plain", "<MESSAGE>No channel named " + name + "</MESSAGE>");
			return;
		}
		String link = "http://" + ReplacementServer.HOST + "/watch/" + (service == null ? "" : service.get("id"));
		String message = service == null ? "Watch live TV on your mobile with Aptv " + link
				: "I am watching " + service.get("name") + " on Aptv " + link;
		call.reply(200, "text/plain", "<LINK>" + link + "</LINK><MESSAGE>" + message + "</MESSAGE>");
	}
}
