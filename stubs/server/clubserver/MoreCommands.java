/*
 * Replacement server (not the club's code): the activity zone and the More screen. 8900 the activities
 * of a site (banner "2" or list "1") by category, paged; 6010 a member joins an activity once; 9015 the
 * member-development permission; 3003 a developer enrols a new member (multipart, optional photo);
 * 9018 the member's messages; 9014 the push client id; the feedback form /userFeedback.cas (kept) and
 * 9019 the member's feedback with the club's replies;
 * the activity pages and pictures the activities name, and the app recommendation pages.
 */
package clubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class MoreCommands {

	public static void register() {
		ClubServer.command("8900", MoreCommands::activities);
		ClubServer.command("6010", MoreCommands::join);
		ClubServer.command("9015", MoreCommands::permission);
		ClubServer.command("3003", MoreCommands::enrol);
		ClubServer.command("9018", MoreCommands::messages);
		ClubServer.command("9014", MoreCommands::pushClient);
		ClubServer.command("9019", MoreCommands::feedbackReplies);
		ClubServer.page("/userFeedback.cas", MoreCommands::feedback);
		ClubServer.page("/activity/", MoreCommands::activityPage);
		ClubServer.page("/app_recommand_android.html", MoreCommands::recommendPage);
		ClubServer.page("/app/", MoreCommands::appPage);
	}

	static JSONObject member(String card) {
		for (Object o : ClubServer.table("members")) {
			if (((JSONObject) o).getString("MemberNumber").equals(card)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** The open activities of the site and category (o5 "" = all), newest first, from start, pageSize of them. */
	static Object activities(ClubServer.Request r) {
		String site = r.get("activitySite");
		String kind = r.get("o5");
		if (site == null || r.get("start") == null || r.get("pageSize") == null) {
			return ClubServer.reply("8900101", null);
		}
		int start = Integer.parseInt(r.get("start"));
		int size = Integer.parseInt(r.get("pageSize"));
		JSONArray all = new JSONArray();
		for (Object o : ClubServer.table("activities")) {
			JSONObject a = (JSONObject) o;
			if (a.getString("activitySite").equals(site) && a.getString("status").equals(r.get("status"))
					&& (kind == null || kind.isEmpty() || kind.equals(a.getString("o5")))) {
				all.add(a);
			}
		}
		all.sort((x, y) -> Long.compare(((JSONObject) y).getLongValue("startTime"), ((JSONObject) x).getLongValue("startTime")));
		JSONArray page = new JSONArray();
		for (int i = start; i < all.size() && i < start + size; i++) {
			JSONObject a = all.getJSONObject(i);
			JSONObject item = new JSONObject(true);
			for (String k : new String[] { "id", "title", "o6", "salesCode", "startTime" }) {
				item.put(k, a.get(k));
			}
			item.put("htmlUrl", "http://client.example/activity/" + a.getString("id") + ".html");
			item.put("logoImg", "http://client.example/activity/" + a.getString("id") + ".png");
			page.add(item);
		}
		return ClubServer.reply(page.isEmpty() ? "8900802" : "8900100", page);
	}

	/** A member (by CRM id) joins the activity whose salesCode is PromoCd, once. */
	static Object join(ClubServer.Request r) {
		String promo = r.get("PromoCd");
		String crm = r.get("CRMMemberId");
		if (promo == null || promo.isEmpty() || crm == null || crm.isEmpty()) {
			return ClubServer.reply("6010104", null);
		}
		JSONObject activity = null;
		for (Object o : ClubServer.table("activities")) {
			if (promo.equals(((JSONObject) o).getString("salesCode"))) {
				activity = (JSONObject) o;
			}
		}
		if (activity == null) {
			return ClubServer.reply("6010003", null);
		}
		JSONArray joined = activity.getJSONArray("joined");
		if (joined == null) {
			joined = new JSONArray();
			activity.put("joined", joined);
		}
		if (joined.contains(crm)) {
			return ClubServer.reply("6010006", null);
		}
		joined.add(crm);
		return ClubServer.reply("60100", null);
	}

	static Object permission(ClubServer.Request r) {
		JSONObject m = CentreCommands.member(r);
		if (m == null) {
			return ClubServer.reply("9015101", null);
		}
		JSONObject dev = ClubServer.state.getJSONObject("developers").getJSONObject(m.getString("MemberNumber"));
		JSONObject o = ClubServer.reply("9015100", null);
		o.put("submit_person", dev == null ? "N" : "Y");
		o.put("DivisionId", dev == null ? "" : dev.getString("DivisionId"));
		return o;
	}

	/** The new member gets the next free card of the developer's division; the last six digits of the ID are the first password. */
	static Object enrol(ClubServer.Request r) {
		for (String k : new String[] { "CNLastName", "CNFirstName", "ENLastName", "ENFirstName", "IDType", "IDNumber", "gender", "phoneNum", "birth", "nationality" }) {
			if (r.get(k) == null || r.get(k).isEmpty()) {
				return ClubServer.reply("30031", null);
			}
		}
		JSONObject submitter = member(r.get("SubmitPerson"));
		JSONObject dev = ClubServer.state.getJSONObject("developers").getJSONObject(r.get("SubmitPerson"));
		if (submitter == null || dev == null || !dev.getString("DivisionId").equals(r.get("DivisionId"))
				|| !submitter.getString("CRMMemberId").equals(r.get("CRMMemberId"))) {
			return ClubServer.reply("3003-0002", null);
		}
		String email = r.get("email");
		if (email != null && !email.isEmpty() && !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
			return ClubServer.reply("300303", null);
		}
		String id = r.get("IDNumber");
		if ("1".equals(r.get("IDType")) && !id.matches("\\d{17}[\\dXx]")) {
			return ClubServer.reply("300304", null);
		}
		for (Object o : ClubServer.table("members")) {
			JSONObject m = (JSONObject) o;
			if (id.equalsIgnoreCase(m.getString("CredentialNum"))) {
				return ClubServer.reply("300307", null);
			}
			if (r.get("phoneNum").equals(m.getString("PhoneNum"))) {
				return ClubServer.reply("300321", null);
			}
		}
		JSONArray cards = dev.getJSONArray("freeCards");
		if (cards == null || cards.isEmpty()) {
			return ClubServer.reply("3003-0001", null);
		}
		String card = cards.getString(0);
		cards.remove(0);
		String digits = id.replaceAll("\\D", "");
		JSONObject m = new JSONObject(true);
		m.put("MemberNumber", card);
		m.put("CRMMemberId", "1-CRM" + card.substring(card.length() - 6));
		m.put("password", digits.substring(Math.max(0, digits.length() - 6)));
		m.put("isDefaultPassword", 1);
		m.put("PhoneNum", r.get("phoneNum"));
		m.put("CNLastName", r.get("CNLastName"));
		m.put("CNFirstName", r.get("CNFirstName"));
		m.put("LastName", r.get("ENLastName"));
		m.put("FirstName", r.get("ENFirstName"));
		m.put("Gender", r.get("gender"));
		m.put("DateofBirth", r.get("birth"));
		m.put("Nationality", r.get("nationality"));
		m.put("CredentialType", r.get("IDType"));
		m.put("CredentialNum", id);
		m.put("EmailAddr", email == null ? "" : email);
		m.put("Country", r.get("country"));
		m.put("State", r.get("state"));
		m.put("City", r.get("city"));
		m.put("Street", r.get("street") == null ? "" : r.get("street"));
		m.put("DivisionId", r.get("DivisionId"));
		m.put("SubmitPerson", r.get("SubmitPerson"));
		m.put("registerSource", r.get("registerSource"));
		byte[] photo = r.part("file");
		m.put("photoBytes", photo == null ? 0 : photo.length);
		LoginCommands.starting(m);
		ClubServer.table("members").add(m);
		JSONObject result = new JSONObject();
		result.put("MemberNumber", card);
		JSONArray list = new JSONArray();
		list.add(result);
		return ClubServer.reply("30030", list);
	}

	static Object messages(ClubServer.Request r) {
		JSONObject m = CentreCommands.member(r);
		if (m == null) {
			return ClubServer.reply("9018101", null);
		}
		JSONArray list = new JSONArray();
		for (Object o : ClubServer.table("messages")) {
			JSONObject msg = (JSONObject) o;
			String to = msg.getString("to");
			if (to.equals("all") || to.equals(m.getString("MemberNumber"))) {
				JSONObject item = new JSONObject(true);
				item.put("title", msg.getString("title"));
				item.put("content", msg.getString("content"));
				item.put("date", msg.getString("date"));
				list.add(item);
			}
		}
		JSONObject o = ClubServer.reply("9018100", null);
		o.put("messagePushList", list);
		return o;
	}

	/** The push client id of a member's device, kept with the member. */
	static Object pushClient(ClubServer.Request r) {
		JSONObject m = CentreCommands.member(r);
		if (m == null || r.get("clientId") == null) {
			return ClubServer.reply("9014101", null);
		}
		m.put("clientId", r.get("clientId"));
		m.put("operateSystem", r.get("operateSystem"));
		return ClubServer.reply("9014100", null);
	}

	static Object feedback(ClubServer.Request r) {
		String content = r.get("content");
		if (!"POST".equals(r.method) || content == null || content.trim().isEmpty()) {
			JSONObject o = new JSONObject();
			o.put("type", "602");
			return o;
		}
		JSONObject kept = new JSONObject(true);
		for (String k : new String[] { "osType", "appNO", "MemberNumber", "mobile", "content" }) {
			kept.put(k, r.get(k));
		}
		kept.put("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
		ClubServer.table("feedback").add(kept);
		JSONObject o = new JSONObject();
		o.put("type", "601");
		return o;
	}

	/** The member's feedback, newest first, with the club's replies. */
	static Object feedbackReplies(ClubServer.Request r) {
		JSONObject m = CentreCommands.member(r);
		if (m == null) {
			return ClubServer.reply("9019101", null);
		}
		JSONArray list = new JSONArray();
		for (Object o : ClubServer.table("feedback")) {
			JSONObject f = (JSONObject) o;
			if (m.getString("MemberNumber").equals(f.getString("MemberNumber"))) {
				JSONObject item = new JSONObject(true);
				for (String k : new String[] { "content", "replyContent", "createDate", "replyDate" }) {
					item.put(k, f.getString(k) == null ? "" : f.getString(k));
				}
				list.add(0, item);
			}
		}
		JSONObject o = ClubServer.reply("9019100", null);
		o.put("userFeedbackList", list);
		return o;
	}

	static JSONObject activity(String id) {
		for (Object o : ClubServer.table("activities")) {
			if (((JSONObject) o).getString("id").equals(id)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** /activity/ID.html, ID_share.html and ID.png: the page and the picture of an activity. */
	static Object activityPage(ClubServer.Request r) {
		String file = r.path.substring(r.path.lastIndexOf('/') + 1);
		String id = file.replaceAll("(_share)?\\.(html|png)$", "");
		JSONObject a = activity(id);
		if (a == null) {
			return null;
		}
		if (file.endsWith(".png")) {
			return png(a.getString("colour"));
		}
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(a.getString("title"))
				.append("</title></head><body><h1>").append(a.getString("title")).append("</h1><p>")
				.append(a.getString("content")).append("</p>");
		if (!file.contains("_share") && a.getIntValue("o6") == 3) {
			b.append("<input id=\"zykh_id\" type=\"text\"/><a href=\"http://client.example/activity/").append(id).append("/button\">立即报名</a>");
		}
		// the other open activities of its category
		for (Object o : ClubServer.table("activities")) {
			JSONObject other = (JSONObject) o;
			if (other != a && other.getString("o5").equals(a.getString("o5")) && "1".equals(other.getString("status"))) {
				b.append("<a href=\"http://client.example/activity/").append(other.getString("id")).append(".html\">")
						.append(other.getString("title")).append("</a>");
			}
		}
		b.append("<a href=\"tel:4008100999\">咨询电话</a><a href=\"mailto:club@client.example\">邮件</a></body></html>");
		return b.toString();
	}

	static Object recommendPage(ClubServer.Request r) {
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>应用推荐</title></head><body>");
		for (Object o : ClubServer.table("apps")) {
			JSONObject app = (JSONObject) o;
			b.append("<a href=\"http://client.apps.example/app/").append(app.getString("id")).append(".html?from=app&flag=")
					.append(app.getString("flag")).append("\">").append(app.getString("name")).append("</a>");
		}
		return b.append("</body></html>").toString();
	}

	static Object appPage(ClubServer.Request r) {
		String id = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".html", "");
		for (Object o : ClubServer.table("apps")) {
			JSONObject app = (JSONObject) o;
			if (app.getString("id").equals(id)) {
				return "<html><head><meta charset=\"utf-8\"><title>" + app.getString("name") + "</title></head><body><p>"
						+ app.getString("intro") + "</p><a href=\"" + app.getString("download") + "?from=app&flag=1\">下载</a></body></html>";
			}
		}
		return null;
	}

	/** A 60x40 picture of one colour ("RRGGBB"). */
	static byte[] png(String colour) {
		int w = 60, h = 40;
		int rgb = Integer.parseInt(colour, 16);
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8 & 255);
				raw.write(rgb & 255);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw.toByteArray());
		d.finish();
		byte[] buf = new byte[65536];
		byte[] idat = java.util.Arrays.copyOf(buf, d.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", idat);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int32(out, data.length);
		out.writeBytes(t);
		out.writeBytes(data);
		int32(out, crc.getValue());
	}

	static void int32(ByteArrayOutputStream out, long v) {
		for (int shift = 24; shift >= 0; shift -= 8) {
			out.write((int) (v >> shift) & 255);
		}
	}
}
