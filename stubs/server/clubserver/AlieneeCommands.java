/*
 * Replacement server (not the club's code): the member's transferees and two pages of the rights
 * area. 5000 the transferees (reply Des3-encoded, see ClubServer.ENCRYPTED), 5001 add one (at most
 * five, no second one with the same credential, a given card number must be a member's), 5003 change
 * one of a transferee's credentials, 5002 delete a transferee (5002 and 5003 refuse a member who still
 * has the default password), 8885 the hot search words of a city, and the calculator page
 * /mileage/search.cas (mileage per cabin over the great-circle distance of the two airports).
 * Data: seed/alienees.json (keyed by card number), hotsearch.json (by city), airports.json (code: lat, lon).
 */
package clubserver;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class AlieneeCommands {

	static final int MAX_ALIENEES = 5;
	private static int nextId = 5000;

	public static void register() {
		ClubServer.command("5000", AlieneeCommands::list);
		ClubServer.command("5001", AlieneeCommands::add);
		ClubServer.command("5003", AlieneeCommands::edit);
		ClubServer.command("5002", AlieneeCommands::delete);
		ClubServer.command("8885", AlieneeCommands::hotSearch);
		ClubServer.page("/mileage/search.cas", AlieneeCommands::mileagePage);
	}

	/** The member's transferees, or null when no member has this card and CRM id. */
	static JSONArray alienees(ClubServer.Request r) {
		if (CentreCommands.member(r) == null) {
			return null;
		}
		JSONObject all = ClubServer.state.getJSONObject("alienees");
		if (!all.containsKey(r.get("MemberNumber"))) {
			all.put(r.get("MemberNumber"), new JSONArray());
		}
		return all.getJSONArray(r.get("MemberNumber"));
	}

	static JSONObject find(JSONArray list, String key, String value) {
		for (int i = 0; list != null && i < list.size(); i++) {
			if (list.getJSONObject(i).getString(key).equals(value)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	static boolean defaultPassword(ClubServer.Request r) {
		return CentreCommands.member(r).getIntValue("isDefaultPassword") == 1;
	}

	static Object list(ClubServer.Request r) {
		JSONArray list = alienees(r);
		return list == null ? ClubServer.reply("5000-1", null) : ClubServer.reply("50000", list);
	}

	static Object add(ClubServer.Request r) {
		JSONArray list = alienees(r);
		if (list == null) {
			return ClubServer.reply("5001-1", null);
		}
		for (String k : new String[] { "LastName", "FirstName", "Gender", "DateofBirth", "CredentialType", "CredentialNumber" }) {
			if (r.get(k) == null || r.get(k).isEmpty() || "null".equals(r.get(k))) {
				return ClubServer.reply("500102", null);
			}
		}
		if (list.size() >= MAX_ALIENEES) {
			return ClubServer.reply("500105", null);
		}
		String card = r.get("AlieneeMemberNumber");
		if (card != null && !card.isEmpty() && find(ClubServer.table("members"), "MemberNumber", card) == null) {
			return ClubServer.reply("500106", null);
		}
		for (int i = 0; i < list.size(); i++) {
			JSONArray credentials = list.getJSONObject(i).getJSONArray("CredentialList");
			JSONObject same = find(credentials, "CredentialNumber", r.get("CredentialNumber"));
			if (same != null && same.getString("CredentialType").equals(r.get("CredentialType"))) {
				return ClubServer.reply("500109", null);
			}
		}
		JSONObject a = new JSONObject(true);
		a.put("AlieneeId", "AL-" + (++nextId));
		for (String k : new String[] { "CNLastName", "CNFirstName", "LastName", "FirstName", "AlieneeMemberNumber", "AlieneePrimaryTierName",
				"MM", "Gender", "DateofBirth", "Nationality" }) {
			String v = r.get(k);
			a.put(k, v == null || "null".equals(v) ? "" : v);
		}
		a.put("AllowRedeemStatus", "Y");
		a.put("EnrollDate", new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
		JSONObject credential = new JSONObject(true);
		credential.put("CredentialId", "CR-" + (++nextId));
		credential.put("CredentialType", r.get("CredentialType"));
		credential.put("CredentialNumber", r.get("CredentialNumber"));
		JSONArray credentials = new JSONArray();
		credentials.add(credential);
		a.put("CredentialList", credentials);
		list.add(a);
		JSONObject id = new JSONObject();
		id.put("AlieneeId", a.getString("AlieneeId"));
		JSONArray result = new JSONArray();
		result.add(id);
		return ClubServer.reply("50010", result);
	}

	static Object edit(ClubServer.Request r) {
		JSONArray list = alienees(r);
		if (list == null) {
			return ClubServer.reply("5003-1", null);
		}
		JSONObject a = find(list, "AlieneeId", r.get("AlieneeId"));
		JSONObject credential = a == null ? null : find(a.getJSONArray("CredentialList"), "CredentialId", r.get("CredentialId"));
		if (credential == null || !"UPD".equals(r.get("CredentialOperation"))) {
			return ClubServer.reply("500304", null);
		}
		if (defaultPassword(r)) {
			return ClubServer.reply("500302", null);
		}
		String number = r.get("CredentialNumber");
		if (number == null || number.isEmpty() || ("ID Card".equals(r.get("CredentialType")) && !number.matches("\\d{17}[\\dXx]|\\d{15}"))) {
			return ClubServer.reply("500306", null);
		}
		credential.put("CredentialType", r.get("CredentialType"));
		credential.put("CredentialNumber", number);
		JSONObject ids = new JSONObject(true);
		ids.put("AlieneeId", a.getString("AlieneeId"));
		ids.put("CredentialId", credential.getString("CredentialId"));
		JSONArray result = new JSONArray();
		result.add(ids);
		return ClubServer.reply("50030", result);
	}

	static Object delete(ClubServer.Request r) {
		JSONArray list = alienees(r);
		if (list == null) {
			return ClubServer.reply("5002-1", null);
		}
		JSONObject a = find(list, "AlieneeId", r.get("AlieneeId"));
		if (a == null) {
			return ClubServer.reply("500203", null);
		}
		if (defaultPassword(r)) {
			return ClubServer.reply("500202", null);
		}
		list.remove(a);
		return ClubServer.reply("50020", null);
	}

	static Object hotSearch(ClubServer.Request r) {
		JSONArray words = ClubServer.state.getJSONObject("hotsearch").getJSONArray(r.get("city"));
		JSONArray result = new JSONArray();
		for (int i = 0; words != null && i < words.size(); i++) {
			JSONObject o = new JSONObject();
			o.put("hotValue", words.getString(i));
			result.add(o);
		}
		return ClubServer.reply("100", result);
	}

	/** The miles a flight between the two airports earns in each cabin, over their great-circle distance. */
	static Object mileagePage(ClubServer.Request r) throws Exception {
		JSONObject airports = ClubServer.state.getJSONObject("airports");
		JSONArray from = airports.getJSONArray(r.get("oirgination"));
		JSONArray to = airports.getJSONArray(r.get("destination"));
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>");
		html.append(URLDecoder.decode(r.get("starAddress"), "UTF-8")).append(" - ").append(URLDecoder.decode(r.get("arriveAddress"), "UTF-8"));
		html.append("</h3>");
		if (from == null || to == null) {
			return html.append("<p>暂无该航线的里程信息</p></body></html>").toString();
		}
		double la1 = Math.toRadians(from.getDoubleValue(0)), la2 = Math.toRadians(to.getDoubleValue(0));
		double dLon = Math.toRadians(to.getDoubleValue(1) - from.getDoubleValue(1));
		double km = 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLon)));
		int miles = (int) Math.round(km);
		html.append("<table><tr><th>舱位</th><th>可累积里程</th></tr>");
		html.append("<tr><td>头等舱</td><td id=\"F\">").append(miles * 150 / 100).append("</td></tr>");
		html.append("<tr><td>公务舱</td><td id=\"C\">").append(miles * 125 / 100).append("</td></tr>");
		html.append("<tr><td>经济舱</td><td id=\"Y\">").append(miles).append("</td></tr>");
		return html.append("</table></body></html>").toString();
	}
}
