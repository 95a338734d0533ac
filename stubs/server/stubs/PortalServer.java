// Stands in for the consent and portal pages (R.string.consentjsppagesip) and the IPL scorecard page: HTML built from the catalogue and the billing record; no payment is ever taken here.
package stubs;

final class PortalServer {
	static void handle(Call call) throws Exception {
		if (call.path.startsWith("/consentreturn/"))
			call.reply(200, "text/html", consent(call));
		else if (call.path.startsWith("/MediaPortal/pages/") && call.path.endsWith(".jsp"))
			call.reply(200, "text/html", page(call.path.substring("/MediaPortal/pages/".length(), call.path.length() - 4)));
		else if (call.path.startsWith("/scorecard/"))
			call.reply(200, "text/html", scorecard());
		else
			call.reply(404, "text/html", html("Not found", "<p>No such page.</p>"));
	}

	private static String consent(Call call) {
		Catalogue.Item pack = ReplacementServer.catalogue.byId("pack", call.param("pitem", ""));
		if (pack == null)
			return html("Subscription", "<p>Unknown pack.</p>");
		Catalogue.Item price = pack.first("price");
		for (Catalogue.Item option : pack.all("price"))
			if (option.get("id").equals(call.param("pdata")))
				price = option;
		boolean owned = false;
		for (ReplacementServer.Purchase purchase : ReplacementServer.purchasesOf(call.param("msisdn")))
			owned |= purchase.purchaseItemId.equals(pack.get("id"));
		return html("Subscribe to " + pack.get("name"), "<p>" + pack.get("description") + "</p><p>" + price.get("description") + "</p><p>"
				+ price.get("terms") + "</p><p>Mobile number: " + call.param("msisdn", "unknown") + "</p><p>"
				+ (owned ? "You already have this pack." : "Payment is not available here: the pack stays unpaid.") + "</p>");
	}

	private static String page(String name) {
		StringBuilder body = new StringBuilder();
		if (name.equals("faqs"))
			for (Catalogue.Item pack : ReplacementServer.catalogue.all("pack"))
				if (!"true".equals(pack.get("closed")))
					body.append("<p>").append(pack.get("name")).append(": ").append(pack.first("price").get("description")).append("</p>");
		return html(name, body.length() == 0 ? "<p>" + name + "</p>" : body.toString());
	}

	private static String scorecard() {
		StringBuilder body = new StringBuilder("<ul>");
		for (Catalogue.Item service : ReplacementServer.catalogue.all("service"))
			if ("11".equals(service.get("type")))
				for (Catalogue.Item access : service.all("access"))
					if (access.get("url").startsWith("rtsp"))
						body.append("<li><a href=\"").append(access.get("url")).append("\">").append(service.get("name")).append("</a></li>");
		return html("Scorecard", body.append("</ul>").toString());
	}

	private static String html(String title, String body) {
		return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
	}
}
