/*
 * Replacement server (not the club's code): account security and the profile. 6000 writes the
 * member's profile (security question, contact, address; 600016 for a bad email), 9009 texts the
 * found card number to its phone (kept in state "sms"), 5998 B/UN binds or unbinds the login phone
 * (one member a phone; Q is CentreCommands'), 5999 changes the member's mobile number.
 */
package clubserver;

import java.util.regex.Pattern;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class SecurityCommands {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	private static final String[] ADDRESS = { "Country", "State", "City", "Street", "PostalCode", "Company", "Department" };

	public static void register() {
		ClubServer.command("6000", SecurityCommands::submitUserinfo);
		ClubServer.command("9009", SecurityCommands::sendSMSContent);
		ClubServer.command("5998", SecurityCommands::accountBinding);
		ClubServer.command("5999", SecurityCommands::modifyPhone);
	}

	static JSONObject byCrm(String crm) {
		for (Object o : ClubServer.table("members")) {
			JSONObject m = (JSONObject) o;
			if (m.getString("CRMMemberId").equals(crm)) {
				return m;
			}
		}
		return null;
	}

	/** Operation "1" adds, "3" updates, "4" leaves the part alone. */
	static boolean writes(ClubServer.Request r, String operation) {
		String op = r.get(operation);
		return "1".equals(op) || "3".equals(op);
	}

	static Object submitUserinfo(ClubServer.Request r) {
		JSONObject m = byCrm(r.get("CRMMemberId"));
		if (m == null) {
			return ClubServer.reply("600001", null);
		}
		if (writes(r, "EmailOperation")) {
			String email = r.get("EmailAddr");
			if (email == null || !EMAIL.matcher(email).matches()) {
				return ClubServer.reply("600016", null);
			}
			m.put("EmailAddr", email);
		}
		if (writes(r, "AddressOperation")) {
			for (String key : ADDRESS) {
				m.put(key, r.get(key) == null ? "" : r.get(key));
			}
		}
		if (r.get("Language") != null && !r.get("Language").isEmpty()) {
			m.put("Language", r.get("Language"));
		}
		if (r.get("SecurityQuestion") != null && r.get("SecurityAnswer") != null) {
			m.put("SecurityQuestion", r.get("SecurityQuestion"));
			m.put("SecurityAnswer", r.get("SecurityAnswer"));
		}
		if (r.get("isFull") != null) {
			m.put("isFull", Integer.parseInt(r.get("isFull")));
		}
		return ClubServer.reply("60000", null);
	}

	/** Texts the card number only to the phone of the member who holds it. */
	static Object sendSMSContent(ClubServer.Request r) {
		String mobile = r.get("mobile");
		String card = r.get("content");
		for (Object o : ClubServer.table("members")) {
			JSONObject m = (JSONObject) o;
			if (m.getString("MemberNumber").equals(card) && m.getString("PhoneNum").equals(mobile)) {
				JSONArray sms = ClubServer.state.getJSONArray("sms");
				if (sms == null) {
					sms = new JSONArray();
					ClubServer.state.put("sms", sms);
				}
				JSONObject text = new JSONObject();
				text.put("mobile", mobile);
				text.put("content", card);
				sms.add(text);
				return ClubServer.reply("9009100", null);
			}
		}
		return ClubServer.reply("9009101", null);
	}

	/** B binds the member's own mobile for log-in, UN unbinds it; Q is answered by CentreCommands. */
	static Object accountBinding(ClubServer.Request r) {
		String op = r.get("BoundOperation");
		if ("Q".equals(op)) {
			return CentreCommands.phoneBound(r);
		}
		JSONObject m = CentreCommands.member(r);
		String phone = r.get("BoundNum");
		if (m == null || phone == null || !phone.equals(m.getString("PhoneNum"))) {
			return ClubServer.reply("599801", null);
		}
		if ("B".equals(op)) {
			for (Object o : ClubServer.table("members")) {
				JSONObject other = (JSONObject) o;
				if (other.getBooleanValue("phoneBound") && phone.equals(other.getString("PhoneNum"))) {
					return ClubServer.reply("599805", null);
				}
			}
			m.put("phoneBound", true);
			return ClubServer.reply("59980", null);
		}
		if ("UN".equals(op)) {
			if (!m.getBooleanValue("phoneBound")) {
				return ClubServer.reply("5998810", null);
			}
			m.put("phoneBound", false);
			return ClubServer.reply("59980", null);
		}
		return ClubServer.reply("599803", null);
	}

	static Object modifyPhone(ClubServer.Request r) {
		JSONObject m = CentreCommands.member(r);
		String phone = r.get("PhoneNum");
		if (m == null || phone == null || !MOBILE.matcher(phone).matches()) {
			return ClubServer.reply("101", null);
		}
		m.put("PhoneNum", phone);
		return ClubServer.reply("59990", null);
	}
}
