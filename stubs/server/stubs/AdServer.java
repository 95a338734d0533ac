// Stands in for the ad server (R.string.adip): banner ads, pre-roll ads chosen by service, and the tracker URLs they name (recorded in the request log).
package stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class AdServer {
	private static int bannerCount;
	private static int prerollCount;

	static void handle(Call call) throws Exception {
		if (call.path.endsWith("/BannerAdRequest.action"))
			call.reply(200, "text/xml", banner());
		else if (call.path.endsWith("/adRequest.action"))
			call.reply(200, "text/xml", preroll(call.param("SID")));
		else if (call.path.endsWith("/track"))
			call.reply(200, "text/plain", "");
		else
			call.reply(404, "text/plain", "no such ad service");
	}

	private static synchronized String banner() {
		List<Catalogue.Item> banners = ReplacementServer.catalogue.all("bannerad");
		if (banners.isEmpty())
			return "<adresponse status=\"noad\"/>";
		Catalogue.Item ad = banners.get(bannerCount++ % banners.size());
		String id = ad.get("id");
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<adresponse status=\"success\">"
				+ "<media type=\"image\"><url>" + ad.get("image") + "</url><alt>" + ad.get("alt") + "</alt></media>"
				+ "<clickinfo><url>" + ad.get("click") + "</url></clickinfo>"
				+ "<impressions count=\"1\"><impression>" + tracker(id, "impression") + "</impression></impressions>"
				+ "<apalyatrackingevents count=\"2\">"
				+ "<tracking event=\"show\">" + tracker(id, "show") + "</tracking>"
				+ "<tracking event=\"click\">" + tracker(id, "click") + "</tracking>"
				+ "</apalyatrackingevents></adresponse>";
	}

	private static synchronized String preroll(String serviceId) {
		List<Catalogue.Item> matching = new ArrayList<>();
		for (Catalogue.Item ad : ReplacementServer.catalogue.all("prerollad"))
			if (serviceId != null && Arrays.asList(ad.get("services").split(",")).contains(serviceId))
				matching.add(ad);
		if (matching.isEmpty())
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<adresponse status=\"noad\"/>";
		Catalogue.Item ad = matching.get(prerollCount++ % matching.size());
		String id = ad.get("id");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<adresponse status=\"success\">");
		xml.append("<media type=\"video\" skip=\"").append(ad.get("skip")).append("\" duration=\"").append(ad.get("duration")).append("\">")
				.append("<url>").append(ad.get("video")).append("</url><text>").append(ad.get("text")).append("</text></media>")
				.append("<clickinfo><text>").append(ad.get("clickText")).append("</text><url>").append(ad.get("click")).append("</url></clickinfo>")
				.append("<impressions count=\"1\"><impression>").append(tracker(id, "impression")).append("</impression></impressions>")
				.append("<trackingevents count=\"6\">");
		for (String when : new String[] {"0", "25", "50", "75", "100", "click"})
			xml.append("<tracking event=\"").append(when.equals("click") ? "skip" : "progress").append("\" when=\"").append(when)
					.append("\" weight=\"1\">").append(tracker(id, "w" + when)).append("</tracking>");
		xml.append("</trackingevents><apalyatrackingevents count=\"2\">");
		for (String when : new String[] {"timeout", "onclick"})
			xml.append("<tracking event=\"").append(when).append("\" when=\"").append(when).append("\" weight=\"1\">")
					.append(tracker(id, when)).append("</tracking>");
		return xml.append("</apalyatrackingevents></adresponse>").toString();
	}

	private static String tracker(String adId, String event) {
		return "http://" + ReplacementServer.HOST + "/APTV3_ADSERVER/track?ad=" + adId + "&amp;e=" + event;
	}
}
