// Stands in for the operator's content/SDP server (R.string.sgduip): the engine's /sgdu/ requests (the engine's side: connection.ServerRequest) and /RequestResponse/ManageMinutes, computed per request from the catalogue and the billing record.
package stubs;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ContentServer {
	static final String TOKEN_KEY = "X-Aptv-Token";
	private static final long GUIDE_TIMESTAMP = System.currentTimeMillis() / 1000;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

	static void handle(Call call) throws Exception {
		String msisdn = msisdn(call);
		if (call.path.equals("/RequestResponse/ManageMinutes")) {
			call.reply(200, "text/plain", String.valueOf(minutesLeft(msisdn, call.param("purchaseItem"), call.param("purchaseData"))));
			return;
		}
		String xml;
		switch (call.path) {
		case "/sgdu/AccountEnquiry": xml = account(msisdn); break;
		case "/sgdu/Register": xml = register(); break;
		case "/sgdu/ServiceGuide": xml = guide(call.param("since", "0"), null); break;
		case "/sgdu/PurchaseItems": xml = guide("0", Arrays.asList(call.param("ids", "").split(","))); break;
		case "/sgdu/ContentList": xml = contentList(); break;
		case "/sgdu/VodList": xml = vodList(call.param("service", ""), call.param("category", ""), call.intParam("page", 1)); break;
		case "/sgdu/MovieList": xml = movies(call, msisdn, false); break;
		case "/sgdu/MovieSearch": xml = movies(call, msisdn, true); break;
		case "/sgdu/StreamDetails": xml = streamDetails(call.param("service", "")); break;
		case "/sgdu/ServiceList": xml = serviceList(call.param("serviceType", "")); break;
		case "/sgdu/AccessUrls": xml = accessUrls(call.param("service", "")); break;
		case "/sgdu/CheckAccess": xml = checkAccess(msisdn, call.param("service", ""), call.param("priceCategory", "")); break;
		case "/sgdu/PackDetails": xml = packDetails(msisdn, call.param("service", ""), call.param("priceCategory", "")); break;
		case "/sgdu/ServiceTypes": xml = serviceTypes(); break;
		case "/sgdu/PackServices": xml = packServices(msisdn, call.param("pack", "")); break;
		case "/sgdu/SubscriptionStatus": xml = subscriptions(msisdn, call.param("pitem")); break;
		case "/sgdu/Unsubscribe": xml = unsubscribe(msisdn, call.param("service", ""), call.param("priceCategory", ""), call.param("pitem")); break;
		case "/sgdu/RedeemCode": xml = redeem(msisdn, call.param("code", "")); break;
		case "/sgdu/Epg": xml = epg(); break;
		default:
			call.reply(404, "text/plain", "no such request: " + call.path);
			return;
		}
		call.reply(200, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml);
	}

	private static String msisdn(Call call) {
		String msisdn = call.param("msisdn");
		String token = call.header(TOKEN_KEY);
		if ((msisdn == null || msisdn.isEmpty()) && token != null && token.startsWith("tok-"))
			msisdn = token.substring(4);
		return msisdn == null ? "" : msisdn.trim();
	}

	private static Catalogue catalogue() {
		return ReplacementServer.catalogue;
	}

	private static Catalogue.Item subscriber(String msisdn) {
		for (Catalogue.Item subscriber : catalogue().all("subscriber"))
			if (!msisdn.matches("[0-9]+") ? "true".equals(subscriber.get("device"))
					: ReplacementServer.subscriber(subscriber.get("msisdn")).equals(ReplacementServer.subscriber(msisdn)))
				return subscriber;
		return null;
	}

	private static String fullMsisdn(String msisdn) {
		Catalogue.Item subscriber = subscriber(msisdn);
		if (subscriber != null)
			return subscriber.get("msisdn");
		return msisdn.length() == 10 ? "91" + msisdn : msisdn;
	}

	private static String account(String msisdn) {
		Catalogue.Item subscriber = subscriber(msisdn);
		String number = fullMsisdn(msisdn);
		int status = subscriber == null ? 201 : msisdn.matches("[0-9]+") ? 0 : 132;
		StringBuilder xml = new StringBuilder("<account").append(attr("status", "" + status)).append(attr("msisdn", number))
				.append(attr("subscriberId", subscriber == null ? "NEW" : "ACTIVE")).append(">");
		if (!number.isEmpty())
			xml.append("<token").append(attr("key", TOKEN_KEY)).append(attr("value", "tok-" + ReplacementServer.subscriber(number))).append("/>");
		Catalogue.Item config = catalogue().root.first("config");
		for (String name : new String[] {"adDuration", "adFlag", "padDuration", "lang", "mandatory", "prkey", "region", "isHttpSupport", "url", "promoSubsciption", "currentVersion"})
			xml.append("<config").append(attr("name", name)).append(attr("value", config.get(name, ""))).append("/>");
		xml.append("<config").append(attr("name", "timestamp")).append(attr("value", "" + GUIDE_TIMESTAMP)).append("/>");
		for (Catalogue.Item capability : catalogue().all("capability"))
			xml.append("<capability").append(attr("serviceType", capability.get("serviceType"))).append(attr("ads", capability.get("ads")))
					.append(attr("preroll", capability.get("preroll"))).append(attr("live", capability.get("live"))).append(attr("vod", capability.get("vod"))).append("/>");
		purchases(xml, number, null);
		Map<String, Set<String>> languages = new LinkedHashMap<>();
		for (Catalogue.Item movie : catalogue().all("movie"))
			languages.computeIfAbsent(movie.get("language"), key -> new LinkedHashSet<>()).add(movie.get("genre"));
		int order = 0;
		Map<String, Integer> genreOrders = new LinkedHashMap<>();
		for (Map.Entry<String, Set<String>> language : languages.entrySet()) {
			xml.append("<language").append(attr("name", language.getKey())).append(attr("order", "" + ++order)).append(">");
			for (String genre : language.getValue()) {
				genreOrders.putIfAbsent(genre, genreOrders.size() + 1);
				xml.append("<genre").append(attr("name", genre)).append(attr("order", "" + genreOrders.get(genre))).append("/>");
			}
			xml.append("</language>");
		}
		return xml.append("</account>").toString();
	}

	private static String register() {
		Catalogue.Item line = subscriber("");
		return "<registration" + attr("status", line == null ? "201" : "0") + attr("msisdn", line == null ? null : line.get("msisdn")) + "/>";
	}

	private static String guide(String since, List<String> packIds) {
		boolean changed = parseLong(since) < GUIDE_TIMESTAMP;
		StringBuilder xml = new StringBuilder("<guide").append(attr("timestamp", "" + GUIDE_TIMESTAMP)).append(">");
		if (changed && packIds == null) {
			xml.append("<table name=\"SERVICES\">");
			for (Catalogue.Item service : services())
				xml.append(row("SERVICE_ID_NAME", service.get("id"), "SERVICE_NAME", service.get("name"), "SERVICE_TYPE_ID", service.get("type"),
						"SERVICE_TYPE_NAME", typeName(service), "GENRE", service.get("genre"), "SEC_GENRE", service.get("secGenre", service.get("language")),
						"PDR_ID1", "pdr_" + service.get("id"), "EMERGENCY", "0", "FLAG1", service.get("flag1", "0"), "FLAG2", flag2(service),
						"EPGENABLED", service.get("epg", "0"), "LANGAUGE", service.get("language"), "PRICECATEGORY_VALUE", service.get("priceCategory")));
			xml.append("</table><table name=\"PREVIEW_DATA\">");
			for (Catalogue.Item service : services())
				xml.append(row("PDR_ID_NAME", "pdr_" + service.get("id"), "PICTUREURI", service.get("picture")));
			xml.append("</table>");
		}
		if (changed) {
			xml.append("<table name=\"PURCHASE_ITEM\">");
			for (Catalogue.Item pack : packs(packIds))
				xml.append(row("PURCHASEITEM_ID_NAME", pack.get("id"), "PURCHASEITEM_NAME", pack.get("name"), "IMAGEURL", pack.get("picture"),
						"COMBOPACK", pack.get("combo"), "PITEM_CLOSED", pack.get("closed")));
			xml.append("</table><table name=\"PURCHASE_DATA\">");
			for (Catalogue.Item pack : packs(packIds))
				for (Catalogue.Item price : pack.all("price"))
					xml.append(row("PURCHASEDATA_ID_NAME", price.get("id"), "DESCRIPTION", price.get("description"), "PURCHASE_ITEM_REFERENCE_ID", pack.get("id"),
							"SUBSCRIPTION_PERIOD", price.get("period"), "TOU_TERMSOFUSETEXT", price.get("terms")));
			xml.append("</table><table name=\"SERVICE_REFERENCE\">");
			for (Catalogue.Item pack : packs(packIds))
				for (Catalogue.Item ref : pack.all("service"))
					xml.append(row("SPURCHASEITEM_ID_NAME", pack.get("id"), "SERVICE_REF_ID_NAME", ref.get("ref")));
			xml.append("</table>");
		}
		if (packIds != null)
			return xml.append("</guide>").toString();
		Set<String> paid = new LinkedHashSet<>();
		for (Catalogue.Item service : services())
			if (!"true".equals(service.get("free"))) {
				paid.add(service.get("id"));
				paid.add(service.get("priceCategory"));
			}
		for (String id : paid)
			xml.append("<paid").append(attr("id", id)).append("/>");
		for (Catalogue.Item service : catalogue().all("service"))
			if (!service.all("content").isEmpty())
				xml.append("<count").append(attr("id", service.get("id"))).append(attr("info", service.all("content").size() + " videos")).append("/>");
		return xml.append(promo()).append("</guide>").toString();
	}

	private static String promo() {
		Catalogue.Item promo = catalogue().root.first("promo");
		StringBuilder xml = new StringBuilder("<promo").append(attr("title", promo.get("title"))).append(attr("message", promo.get("message")))
				.append(attr("sortOrder", catalogue().root.first("config").get("sortOrder"))).append(">");
		for (Catalogue.Item tab : promo.all("tab"))
			xml.append("<tab").append(attr("type", tab.get("type"))).append(attr("name", tab.get("name"))).append(attr("default", tab.get("default", "no"))).append("/>");
		for (Catalogue.Item group : promo.all("group")) {
			xml.append("<group").append(attr("genre", group.get("genre"))).append(">");
			for (Catalogue.Item ref : group.all("service"))
				xml.append("<service").append(attr("id", ref.get("ref"))).append("/>");
			xml.append("</group>");
		}
		for (Catalogue.Item section : promo.all("section")) {
			xml.append("<section").append(attr("title", section.get("title"))).append(">");
			for (Catalogue.Item entry : section.all("item")) {
				Catalogue.Item service = service(entry.get("ref"));
				boolean free = "true".equals(service.get("free"));
				Catalogue.Item pack = free ? null : firstPack(service);
				String info = service.tag.equals("movie") ? service.get("details")
						: !service.all("content").isEmpty() ? service.all("content").size() + " videos" : nowOnAir(service);
				xml.append("<item").append(attr("type", entry.get("type"))).append(attr("serviceId", service.get("id")))
						.append(attr("subscriptionKey", service.get("id")))
						.append(attr("purchaseItemId", pack == null ? "" : pack.get("id")))
						.append(attr("purchaseDataId", pack == null ? "" : pack.first("price").get("id")))
						.append(attr("flag", service.get("flag1", "0"))).append(attr("isFree", "" + free))
						.append(attr("displayName", service.get("name"))).append(attr("title", service.get("title", service.get("name"))))
						.append(attr("subtitle", entry.get("subtitle", "NA"))).append(attr("imageUrl", service.get("picture")))
						.append(attr("previewUrl", "NA")).append(attr("info", info)).append(attr("adEnabled", flag2(service))).append("/>");
			}
			xml.append("</section>");
		}
		return xml.append("</promo>").toString();
	}

	private static String contentList() {
		StringBuilder xml = new StringBuilder("<fragments more=\"false\">");
		for (Catalogue.Item service : catalogue().all("service"))
			for (Catalogue.Item content : service.all("content"))
				contentFragments(xml, service, content, service.get("genre"));
		return xml.append("</fragments>").toString();
	}

	private static String vodList(String serviceName, String category, int page) {
		List<Catalogue.Item> contents = new ArrayList<>();
		Catalogue.Item folder = null;
		for (Catalogue.Item service : catalogue().all("service"))
			if (service.get("name").equalsIgnoreCase(serviceName) || service.get("id").equals(serviceName)) {
				folder = service;
				contents = service.all("content");
			}
		List<Catalogue.Item> shown = page(contents, page, 2);
		StringBuilder xml = new StringBuilder("<fragments").append(attr("more", "" + (page * 2 < contents.size()))).append(">");
		for (Catalogue.Item content : shown)
			contentFragments(xml, folder, content, category.isEmpty() ? folder.get("genre") : category);
		return xml.append("</fragments>").toString();
	}

	private static void contentFragments(StringBuilder xml, Catalogue.Item service, Catalogue.Item content, String category) {
		String id = content.get("id");
		xml.append("<fragment type=\"CONTENT\"").append(attr("contentId", id)).append(attr("name", content.get("name")))
				.append(attr("genre", service.get("id"))).append(attr("description", content.get("description")))
				.append(attr("keywords", content.get("name") + "," + service.get("name"))).append(attr("category", category))
				.append(attr("previewDataRef", "pdr_" + id)).append(attr("duration", content.get("duration"))).append("/>");
		xml.append("<fragment type=\"PREVIEW_DATA\"").append(attr("previewId", "pdr_" + id)).append(attr("previewData", content.get("picture"))).append("/>");
		xml.append("<fragment type=\"SCHEDULE\"").append(attr("scheduleId", "sch_" + id)).append(attr("contentRef", id)).append("/>");
		accessFragments(xml, content, id);
	}

	private static void accessFragments(StringBuilder xml, Catalogue.Item holder, String contentId) {
		for (Catalogue.Item access : holder.all("access"))
			xml.append("<fragment type=\"ACCESS\"").append(attr("scheduleRef", "sch_" + contentId)).append(attr("contentRef", contentId))
					.append(attr("groupIds", ",0,")).append(attr("bandwidth", access.get("bandwidth"))).append(attr("accessType", access.get("type")))
					.append(attr("accessUrl", access.get("url"))).append(attr("accessInfo", access.get("type")))
					.append(attr("streamType", access.get("url").startsWith("rtsp") ? "rtsp" : "http")).append("/>");
	}

	private static String movies(Call call, String msisdn, boolean search) {
		int page = call.intParam("page", 1);
		int pageSize = search ? call.intParam("pageSize", 15) : 3;
		boolean bought = "1".equals(call.param("filter"));
		List<Catalogue.Item> found = new ArrayList<>();
		for (Catalogue.Item movie : catalogue().all("movie")) {
			if (!matches(movie.get("genre"), call.param("genre")) || !matches(movie.get("language"), call.param("language")))
				continue;
			if (bought && coveringPurchases(msisdn, movie.get("id"), movie.get("priceCategory")).isEmpty())
				continue;
			if (search && (!contains(movie.get("name"), call.param("name")) || !contains(movie.get("artists"), call.param("artists"))
					|| !matches(movie.get("rating"), call.param("rating"))))
				continue;
			found.add(movie);
		}
		String sort = call.param("sort", "");
		if (sort.equalsIgnoreCase("stars") || sort.equalsIgnoreCase("rating"))
			found.sort(Comparator.comparing((Catalogue.Item movie) -> movie.get("stars")).reversed());
		else if (sort.equalsIgnoreCase("year"))
			found.sort(Comparator.comparing((Catalogue.Item movie) -> movie.get("year")).reversed());
		else if (sort.equalsIgnoreCase("name"))
			found.sort(Comparator.comparing(movie -> movie.get("name")));
		StringBuilder xml = new StringBuilder("<fragments").append(attr("more", "" + (page * pageSize < found.size()))).append(">");
		for (Catalogue.Item movie : page(found, page, pageSize))
			xml.append("<fragment type=\"MOVIE\"").append(attr("serviceId", movie.get("id"))).append(attr("contentId", movie.get("contentId")))
					.append(attr("name", movie.get("name"))).append(attr("title", movie.get("title"))).append(attr("imageUrl", movie.get("picture")))
					.append(attr("plot", movie.get("plot"))).append(attr("stars", movie.get("stars"))).append(attr("duration", movie.get("duration")))
					.append(attr("durationLabel", movie.get("durationLabel"))).append(attr("details", movie.get("details")))
					.append(attr("priceCategory", movie.get("priceCategory"))).append(attr("serviceTypeId", movie.get("type")))
					.append(attr("adEnabled", movie.get("adEnabled"))).append("/>");
		return xml.append("</fragments>").toString();
	}

	private static String streamDetails(String serviceId) {
		Catalogue.Item movie = service(serviceId);
		StringBuilder xml = new StringBuilder("<fragments more=\"false\">");
		if (movie == null)
			return xml.append("</fragments>").toString();
		String contentId = movie.get("contentId", movie.get("id"));
		for (Catalogue.Item pack : packsOffering(movie)) {
			List<String> serviceIds = new ArrayList<>();
			List<String> contentIds = new ArrayList<>();
			for (Catalogue.Item ref : pack.all("service")) {
				serviceIds.add(ref.get("ref"));
				Catalogue.Item member = service(ref.get("ref"));
				if (member != null && member.get("contentId") != null)
					contentIds.add(member.get("contentId"));
			}
			xml.append("<fragment type=\"PURCHASE_ITEM\"").append(attr("id", pack.get("id"))).append(attr("name", pack.get("name")))
					.append(attr("closed", pack.get("closed"))).append(attr("contentIds", String.join(",", contentIds)))
					.append(attr("serviceIds", String.join(",", serviceIds))).append("/>");
			for (Catalogue.Item price : pack.all("price"))
				xml.append("<fragment type=\"PURCHASE_DATA\"").append(attr("id", price.get("id"))).append(attr("purchaseItemRef", pack.get("id")))
						.append(attr("description", price.get("description"))).append(attr("priceInfo", "Rs " + price.get("price") + " / " + price.get("period")))
						.append(attr("termsOfUse", price.get("terms"))).append("/>");
		}
		accessFragments(xml, movie, contentId);
		return xml.append("</fragments>").toString();
	}

	private static String serviceList(String serviceType) {
		List<Catalogue.Item> list = new ArrayList<>();
		for (Catalogue.Item service : services())
			if (service.get("type").equals(serviceType))
				list.add(service);
		list.sort(Comparator.comparing(service -> service.get("genre")));
		StringBuilder xml = new StringBuilder("<rows>");
		for (Catalogue.Item service : list)
			xml.append(row("SERVICE_ID_NAME", service.get("id"), "SERVICE_NAME", service.get("name"), "SERVICE_TYPE_ID", service.get("type"),
					"SERVICE_TYPE_NAME", typeName(service), "GENRE", service.get("genre"), "SEC_GENRE", service.get("secGenre", service.get("language")),
					"PICTUREURI", service.get("picture"), "EMERGENCY", "0", "FLAG1", service.get("flag1", "0"), "FLAG2", flag2(service),
					"PRICECATEGORY_VALUE", service.get("priceCategory"), "EPGENABLED", service.get("epg", "0"), "LANGAUGE", service.get("language")));
		return xml.append("</rows>").toString();
	}

	private static String accessUrls(String serviceId) {
		StringBuilder xml = new StringBuilder("<rows>");
		Catalogue.Item service = service(serviceId);
		if (service != null)
			for (Catalogue.Item access : service.all("access"))
				xml.append(row("ACCESS_TYPE_ID", access.get("type"), "ACCESS_SERVICEURL", access.get("url"), "BANDWIDTHREQUIREMENT", access.get("bandwidth")));
		return xml.append("</rows>").toString();
	}

	private static String checkAccess(String msisdn, String serviceId, String priceCategory) {
		StringBuilder xml = new StringBuilder("<rows>");
		// a free item is open to every subscriber: its access names its price category, which ManageMinutes counts as free
		Catalogue.Item service = service(serviceId);
		if (service != null && "true".equals(service.get("free")))
			xml.append(row("PURCHASEITEM_ID_NAME", service.get("priceCategory"), "PURCHASEDATA_ID_NAME", service.get("priceCategory")));
		for (ReplacementServer.Purchase purchase : coveringPurchases(msisdn, serviceId, priceCategory))
			xml.append(row("PURCHASEITEM_ID_NAME", purchase.purchaseItemId, "PURCHASEDATA_ID_NAME", purchase.purchaseDataId));
		return xml.append("</rows>").toString();
	}

	private static String packDetails(String msisdn, String serviceId, String priceCategory) {
		if (!coveringPurchases(msisdn, serviceId, priceCategory).isEmpty())
			return "<rows subscribed=\"true\"/>";
		StringBuilder xml = new StringBuilder("<rows>");
		for (Catalogue.Item pack : catalogue().all("pack")) {
			if ("true".equals(pack.get("closed")) || !covers(pack, serviceId, priceCategory))
				continue;
			for (Catalogue.Item price : pack.all("price"))
				xml.append(row("PURCHASEITEM_ID_NAME", pack.get("id"), "PURCHASEDATA_ID_NAME", price.get("id"), "PURCHASEITEM_NAME", pack.get("name"),
						"DESCRIPTION", price.get("description"), "TOU_TERMSOFUSETEXT", price.get("terms")));
		}
		return xml.append("</rows>").toString();
	}

	private static String serviceTypes() {
		Map<String, String> types = new LinkedHashMap<>();
		for (Catalogue.Item service : services())
			types.putIfAbsent(service.get("type"), typeName(service));
		StringBuilder xml = new StringBuilder("<rows>");
		for (Map.Entry<String, String> type : types.entrySet())
			xml.append(row("SERVICE_TYPE_ID", type.getKey(), "SERVICE_TYPE_NAME", type.getValue()));
		return xml.append("</rows>").toString();
	}

	private static String packServices(String msisdn, String packId) {
		StringBuilder xml = new StringBuilder("<rows>");
		Catalogue.Item pack = catalogue().byId("pack", packId);
		if (pack != null) {
			boolean bought = false;
			for (ReplacementServer.Purchase purchase : ReplacementServer.purchasesOf(msisdn))
				bought |= purchase.purchaseItemId.equals(packId);
			for (Catalogue.Item ref : pack.all("service")) {
				Catalogue.Item service = service(ref.get("ref"));
				xml.append(row("SERVICE_ID_NAME", service.get("id"), "SERVICE_NAME", service.get("name"), "SERVICE_TYPE_ID", service.get("type"),
						"SERVICE_TYPE_NAME", typeName(service), "PACKSUBSCRIBED", bought ? "1" : "0"));
			}
		}
		return xml.append("</rows>").toString();
	}

	private static String subscriptions(String msisdn, String packId) {
		StringBuilder xml = new StringBuilder("<subscriptions").append(attr("status", msisdn.isEmpty() ? "201" : "0")).append(">");
		purchases(xml, msisdn, packId);
		return xml.append("</subscriptions>").toString();
	}

	private static String unsubscribe(String msisdn, String serviceId, String priceCategory, String packId) {
		if (packId != null)
			ReplacementServer.cancelPurchase(msisdn, packId);
		for (ReplacementServer.Purchase purchase : coveringPurchases(msisdn, serviceId, priceCategory))
			ReplacementServer.cancelPurchase(msisdn, purchase.purchaseItemId);
		return subscriptions(msisdn, null);
	}

	private static String redeem(String msisdn, String code) {
		if (msisdn.isEmpty())
			return "<result status=\"201\"/>";
		for (Catalogue.Item promo : catalogue().all("promocode"))
			if (promo.get("code").equalsIgnoreCase(code.trim())) {
				boolean owned = false;
				for (ReplacementServer.Purchase purchase : ReplacementServer.purchasesOf(msisdn))
					owned |= purchase.purchaseItemId.equals(promo.get("pack"));
				return "<result" + attr("status", owned ? "0" : "206") + attr("pitem", promo.get("pack")) + attr("pdata", promo.get("price")) + "/>";
			}
		return "<result status=\"9\"/>";
	}

	private static String epg() {
		StringBuilder xml = new StringBuilder("<epg>");
		for (Catalogue.Item service : catalogue().all("service")) {
			List<LocalDateTime> starts = upcoming(service.get("id"));
			if (starts.isEmpty())
				continue;
			xml.append("<channel").append(attr("name", service.get("name"))).append(">");
			for (LocalDateTime start : starts)
				xml.append("<programme").append(attr("title", programmeAt(service.get("id"), start).get("title"))).append(attr("start", TIME.format(start))).append("/>");
			xml.append("</channel>");
		}
		return xml.append("</epg>").toString();
	}

	private static List<LocalDateTime> upcoming(String serviceId) {
		List<LocalDateTime> starts = new ArrayList<>();
		LocalDateTime now = LocalDateTime.now();
		for (int day = -1; day <= 1; day++)
			for (Catalogue.Item programme : catalogue().all("programme"))
				if (programme.get("service").equals(serviceId)) {
					LocalDateTime start = LocalDate.now().plusDays(day).atTime(LocalTime.parse(programme.get("at")));
					if (start.plusMinutes(Long.parseLong(programme.get("minutes"))).isAfter(now))
						starts.add(start);
				}
		starts.sort(null);
		return starts.size() > 8 ? starts.subList(0, 8) : starts;
	}

	private static Catalogue.Item programmeAt(String serviceId, LocalDateTime start) {
		for (Catalogue.Item programme : catalogue().all("programme"))
			if (programme.get("service").equals(serviceId) && LocalTime.parse(programme.get("at")).equals(start.toLocalTime()))
				return programme;
		return null;
	}

	private static String nowOnAir(Catalogue.Item service) {
		List<LocalDateTime> starts = upcoming(service.get("id"));
		return starts.isEmpty() ? service.get("genre") : programmeAt(service.get("id"), starts.get(0)).get("title");
	}

	private static long minutesLeft(String msisdn, String packId, String priceId) {
		for (ReplacementServer.Purchase purchase : ReplacementServer.purchasesOf(msisdn))
			if (purchase.purchaseItemId.equals(packId) && (priceId == null || priceId.equals("null") || purchase.purchaseDataId.equals(priceId)))
				return Math.min(purchase.minutes, (purchase.endMillis - System.currentTimeMillis()) / 60000);
		for (Catalogue.Item service : services())
			if ("true".equals(service.get("free")) && service.get("priceCategory").equals(packId))
				return Long.parseLong(catalogue().root.first("config").get("freeMinutes"));
		return 0;
	}

	private static void purchases(StringBuilder xml, String msisdn, String packId) {
		for (ReplacementServer.Purchase purchase : ReplacementServer.purchasesOf(msisdn)) {
			if (packId != null && !packId.equals(purchase.purchaseItemId))
				continue;
			xml.append("<purchase").append(attr("pitem", purchase.purchaseItemId)).append(attr("pdata", purchase.purchaseDataId))
					.append(attr("discoveryId", purchase.purchaseItemId)).append(attr("start", "" + purchase.startMillis / 1000))
					.append(attr("end", "" + purchase.endMillis / 1000)).append(">");
			for (Catalogue.Item ref : catalogue().byId("pack", purchase.purchaseItemId).all("service"))
				xml.append("<service").append(attr("id", ref.get("ref"))).append("/>");
			xml.append("</purchase>");
		}
	}

	private static List<ReplacementServer.Purchase> coveringPurchases(String msisdn, String serviceId, String priceCategory) {
		List<ReplacementServer.Purchase> list = new ArrayList<>();
		for (ReplacementServer.Purchase purchase : ReplacementServer.purchasesOf(msisdn))
			if (covers(catalogue().byId("pack", purchase.purchaseItemId), serviceId, priceCategory))
				list.add(purchase);
		return list;
	}

	private static boolean covers(Catalogue.Item pack, String serviceId, String priceCategory) {
		for (Catalogue.Item ref : pack.all("service")) {
			Catalogue.Item member = service(ref.get("ref"));
			if (ref.get("ref").equals(serviceId) || (member != null && !"true".equals(member.get("free")) && member.get("priceCategory").equals(priceCategory)))
				return true;
		}
		return false;
	}

	private static List<Catalogue.Item> packsOffering(Catalogue.Item service) {
		List<Catalogue.Item> list = new ArrayList<>();
		for (Catalogue.Item pack : catalogue().all("pack"))
			if (!"true".equals(pack.get("closed")) && covers(pack, service.get("id"), service.get("priceCategory")))
				list.add(pack);
		return list;
	}

	private static Catalogue.Item firstPack(Catalogue.Item service) {
		List<Catalogue.Item> packs = packsOffering(service);
		return packs.isEmpty() ? null : packs.get(0);
	}

	private static List<Catalogue.Item> packs(List<String> ids) {
		List<Catalogue.Item> list = new ArrayList<>();
		for (Catalogue.Item pack : catalogue().all("pack"))
			if (ids == null || ids.contains(pack.get("id")))
				list.add(pack);
		return list;
	}

	private static List<Catalogue.Item> services() {
		List<Catalogue.Item> list = new ArrayList<>(catalogue().all("service"));
		list.addAll(catalogue().all("movie"));
		return list;
	}

	private static Catalogue.Item service(String id) {
		Catalogue.Item service = catalogue().byId("service", id);
		return service != null ? service : catalogue().byId("movie", id);
	}

	private static String typeName(Catalogue.Item service) {
		return service.get("typeName", "Movies");
	}

	private static String flag2(Catalogue.Item service) {
		return service.get("flag2", service.get("adEnabled", "0"));
	}

	private static boolean matches(String value, String wanted) {
		return wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase("ALL") || wanted.equalsIgnoreCase(value);
	}

	private static boolean contains(String value, String wanted) {
		return wanted == null || wanted.trim().isEmpty() || value.toLowerCase().contains(wanted.trim().toLowerCase());
	}

	private static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
	}

	private static long parseLong(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String row(String... columns) {
		StringBuilder xml = new StringBuilder("<row");
		for (int i = 0; i < columns.length; i += 2)
			xml.append(attr(columns[i], columns[i + 1]));
		return xml.append("/>").toString();
	}

	static String attr(String name, String value) {
		if (value == null)
			return "";
		return " " + name + "=\"" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;") + "\"";
	}
}
