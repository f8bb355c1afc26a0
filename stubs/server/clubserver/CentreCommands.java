/*
 * Replacement server (not the club's code): the personal centre and the passwords. 6004 the member's
 * qualifying and lifetime mileage, 6001 the qualifying mileage flown in the asked months (summed from
 * the member's clubRecords), 6003 change the password (the old one, or the security answer for
 * OperationType 02), 5998 Q which member a phone is bound to, 9016 log in with the member-development
 * password, 9017 change it.
 */
package clubserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class CentreCommands {

	public static void register() {
		ClubServer.command("6004", CentreCommands::qualifiedMileage);
		ClubServer.command("6001", CentreCommands::clubMileage);
		ClubServer.command("6003", CentreCommands::changePassword);
		ClubServer.command("5998", CentreCommands::phoneBound);
		ClubServer.command("9016", CentreCommands::developLogin);
		ClubServer.command("9017", CentreCommands::developPassword);
	}

	/** The member with this card number (and CRM id, when one is sent), or null. */
	static JSONObject member(ClubServer.Request r) {
		String card = r.get("MemberNumber");
		String crm = r.get("CRMMemberId");
		for (Object o : ClubServer.table("members")) {
			JSONObject m = (JSONObject) o;
			if (m.getString("MemberNumber").equals(card)
					&& (crm == null || crm.isEmpty() || crm.equals(m.getString("CRMMemberId")))) {
				return m;
			}
		}
		return null;
	}

	static Object qualifiedMileage(ClubServer.Request r) {
		JSONObject m = member(r);
		if (m == null) {
			return ClubServer.reply("600403", null);
		}
		JSONObject mileage = m.getJSONObject("mileage");
		JSONObject o = new JSONObject(true);
		o.put("QualifiedMileage", mileage.getIntValue("QualifiedMileage"));
		o.put("LifetimeMileage", mileage.getIntValue("LifetimeMileage"));
		o.put("QualifiedSegment", mileage.getString("QualifiedSegment"));
		o.put("AvaMileage", mileage.getString("AvaMileage"));
		JSONArray result = new JSONArray();
		result.add(o);
		return ClubServer.reply("60040", result);
	}

	/** A record lies on the first day of the month monthsAgo months before today. */
	static Object clubMileage(ClubServer.Request r) throws Exception {
		JSONObject m = member(r);
		if (m == null) {
			return ClubServer.reply("600103", null);
		}
		SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy");
		Date begin = f.parse(r.get("beginMonth"));
		Date end = f.parse(r.get("endMonth"));
		int sum = 0;
		JSONArray records = m.getJSONArray("clubRecords");
		for (int i = 0; records != null && i < records.size(); i++) {
			JSONObject rec = records.getJSONObject(i);
			Calendar c = Calendar.getInstance();
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.add(Calendar.MONTH, -rec.getIntValue("monthsAgo"));
			Date day = f.parse(f.format(c.getTime()));
			if (!day.before(begin) && !day.after(end)) {
				sum += rec.getIntValue("miles");
			}
		}
		JSONObject o = new JSONObject();
		o.put("ClubMileage", sum);
		JSONArray result = new JSONArray();
		result.add(o);
		return ClubServer.reply("60010", result);
	}

	static Object changePassword(ClubServer.Request r) {
		JSONObject m = member(r);
		String newPassword = r.get("newPassword");
		if (newPassword == null || newPassword.isEmpty()) {
			return ClubServer.reply("600301", null);
		}
		if (m == null) {
			return ClubServer.reply("600303", null);
		}
		boolean proved;
		if ("02".equals(r.get("OperationType"))) {
			String answer = m.getString("SecurityAnswer");
			proved = answer != null && !answer.isEmpty() && answer.equals(r.get("PinProtectAnswer"))
					&& Objects.equals(m.getString("SecurityQuestion"), r.get("PinProtectQuestion"));
		} else {
			proved = m.getString("password").equals(r.get("oldPassword"));
		}
		if (!proved) {
			return ClubServer.reply("600302", null);
		}
		m.put("password", newPassword);
		m.put("isDefaultPassword", 2);
		return ClubServer.reply("60030", null);
	}

	/** BoundOperation Q: the card number of the member whose login phone is BoundNum ("" when none). */
	static Object phoneBound(ClubServer.Request r) {
		String op = r.get("BoundOperation");
		String phone = r.get("BoundNum");
		if (!"Q".equals(op)) {
			return ClubServer.reply("599803", null);
		}
		if (phone == null || phone.isEmpty()) {
			return ClubServer.reply("599801", null);
		}
		String bound = "";
		for (Object o : ClubServer.table("members")) {
			JSONObject m = (JSONObject) o;
			if (m.getBooleanValue("phoneBound") && phone.equals(m.getString("PhoneNum"))) {
				bound = m.getString("MemberNumber");
			}
		}
		JSONObject reply = ClubServer.reply("59980", null);
		reply.put("MemberNumber", bound);
		return reply;
	}

	static Object developLogin(ClubServer.Request r) {
		JSONObject m = member(r);
		if (m == null || m.getString("developPassword") == null
				|| !m.getString("developPassword").equals(r.get("password"))) {
			return ClubServer.reply("901601", null);
		}
		return ClubServer.reply("90160", null);
	}

	static Object developPassword(ClubServer.Request r) {
		JSONObject m = member(r);
		if (m == null || m.getString("developPassword") == null) {
			return ClubServer.reply("901702", null);
		}
		String old = m.getString("developPassword");
		if (!old.equals(r.get("oldPassword"))) {
			return ClubServer.reply("901701", null);
		}
		if (old.equals(r.get("newPassword"))) {
			return ClubServer.reply("901703", null);
		}
		m.put("developPassword", r.get("newPassword"));
		return ClubServer.reply("90170", null);
	}
}
