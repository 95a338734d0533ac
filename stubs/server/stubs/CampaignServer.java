// Stands in for the install-campaign tracking server (R.string.CampaignParameterUrl): StoreRecord.action keeps the install record (in the request log).
package stubs;

final class CampaignServer {
	static void handle(Call call) throws Exception {
		if (call.path.endsWith("/StoreRecord.action") && call.param("imei") != null)
			call.reply(200, "text/plain", "stored");
		else
			call.reply(400, "text/plain", "no record");
	}
}
