// Stands in for the operator's servers (content/SDP, billing, ads, consent and portal pages, push registration, campaign, share, media) on localhost:8642: one HTTP server handing each context root to its stand-in.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class ReplacementServer {
	public static final int PORT = 8642;
	static final String HOST = "localhost:" + PORT;
	private static HttpServer server;
	static Catalogue catalogue;
	private static final List<Request> requests = new ArrayList<>();
	private static final Map<String, Map<String, Purchase>> purchases = new HashMap<>();

	public static final class Request {
		public final String path;
		public final Map<String, String> params;
		public final String body;

		Request(Call call) {
			path = call.path;
			params = call.params;
			body = call.body;
		}
	}

	static final class Purchase {
		final String purchaseItemId;
		final String purchaseDataId;
		final long startMillis;
		final long endMillis;
		final int minutes;

		Purchase(String purchaseItemId, String purchaseDataId, long startMillis, long endMillis, int minutes) {
			this.purchaseItemId = purchaseItemId;
			this.purchaseDataId = purchaseDataId;
			this.startMillis = startMillis;
			this.endMillis = endMillis;
			this.minutes = minutes;
		}
	}

	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		System.setProperty("java.awt.headless", "true");
		catalogue = Catalogue.load(HOST);
		server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.setExecutor(Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "replacement-server");
			thread.setDaemon(true);
			return thread;
		}));
		server.createContext("/", exchange -> {
			try {
				Call call = new Call(exchange);
				synchronized (requests) {
					requests.add(new Request(call));
				}
				route(call);
			} catch (Exception e) {
				e.printStackTrace();
				byte[] text = String.valueOf(e).getBytes("UTF-8");
				exchange.sendResponseHeaders(500, text.length);
				exchange.getResponseBody().write(text);
			} finally {
				exchange.close();
			}
		});
		server.start();
	}

	/** Stops the server, as an outage does; the next start() brings it back with the shipped catalogue. */
	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	/** Publishes a newer app version in the server's config, as the operator does; stop() undoes it. */
	public static void releaseVersion(String version, boolean mandatory) throws Exception {
		start();
		catalogue.root.first("config").attrs.put("currentVersion", version);
		catalogue.root.first("config").attrs.put("mandatory", mandatory ? "Y" : "N");
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Replacement server on http://" + HOST + "/ (Ctrl-C stops it)");
	}

	private static void route(Call call) throws Exception {
		String path = call.path;
		if (path.startsWith("/APTV3_ADSERVER/"))
			AdServer.handle(call);
		else if (path.startsWith("/APTV3_NOTIFPUSH_MANGMT/"))
			NotificationServer.handle(call);
		else if (path.startsWith("/AppCampaign/"))
			CampaignServer.handle(call);
		else if (path.startsWith("/FacebookOTARequest"))
			ShareServer.handle(call);
		else if (path.startsWith("/consentreturn/") || path.startsWith("/MediaPortal/") || path.startsWith("/scorecard/"))
			PortalServer.handle(call);
		else if (path.startsWith("/images/") || path.startsWith("/ads/"))
			MediaServer.handle(call);
		else
			ContentServer.handle(call);
	}

	public static List<Request> requests(String pathPrefix) {
		List<Request> list = new ArrayList<>();
		synchronized (requests) {
			for (Request request : requests)
				if (request.path.startsWith(pathPrefix))
					list.add(request);
		}
		return list;
	}

	public static void recordPurchase(String msisdn, String purchaseItemId) throws Exception {
		start();
		Catalogue.Item pack = catalogue.byId("pack", purchaseItemId);
		if (pack == null)
			throw new IllegalArgumentException("no pack " + purchaseItemId);
		Catalogue.Item price = pack.first("price");
		long now = System.currentTimeMillis();
		long end = now + periodDays(price.get("period")) * 86400000L;
		synchronized (purchases) {
			purchases.computeIfAbsent(subscriber(msisdn), key -> new HashMap<>())
					.put(purchaseItemId, new Purchase(purchaseItemId, price.get("id"), now, end, Integer.parseInt(price.get("minutes"))));
		}
	}

	/** Forgets every recorded purchase, so a test that bought a pack leaves the subscriber unpaid again. */
	public static void clearPurchases() {
		synchronized (purchases) {
			purchases.clear();
		}
	}

	static List<Purchase> purchasesOf(String msisdn) {
		List<Purchase> list = new ArrayList<>();
		if (msisdn == null)
			return list;
		long now = System.currentTimeMillis();
		synchronized (purchases) {
			Map<String, Purchase> map = purchases.get(subscriber(msisdn));
			if (map != null)
				for (Purchase purchase : map.values())
					if (purchase.endMillis > now)
						list.add(purchase);
		}
		return list;
	}

	static void cancelPurchase(String msisdn, String purchaseItemId) {
		synchronized (purchases) {
			Map<String, Purchase> map = purchases.get(subscriber(msisdn));
			if (map != null)
				map.remove(purchaseItemId);
		}
	}

	static String subscriber(String msisdn) {
		String digits = msisdn.trim();
		return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
	}

	static int periodDays(String period) {
		if (period == null)
			return 1;
		int count = Integer.parseInt(period.replaceAll("[^0-9]", ""));
		return period.endsWith("M") ? 30 * count : period.endsWith("W") ? 7 * count : count;
	}
}
