/*
 * Replacement server (not the club's code): logging in and registering. 3001 logs in by card or by
 * a phone opened for log-in (phoneBound), 4001 the member's profile, 6002 the current mileage,
 * 5997 finds the cards of a phone, e-mail or ID, 9010/9011 send and check an SMS code (the codes
 * sent are kept in state "smsCodes", keyed by mobile and type), 3000 registers a new member (who can
 * then log in), 3002 the member's tiers.
 */
package clubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class LoginCommands {

	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	/** An SMS code is good for ten minutes. */
	public static final long CODE_VALID_MS = 10 * 60 * 1000;
	/** SMS types that need a member holding the phone: phone log-in, reset, find card, open/close phone log-in, initial password. */
	private static final String MEMBER_TYPES = ",1,2,3,4,5,7,";
	/** Fields of a member that the profile does not show. */
	private static final String[] PRIVATE = { "password", "phoneBound", "token", "lastLogin", "mileage", "tierList",
			"SecurityAnswer", "clubRecords" };
	private static final Random random = new Random();

	public static void register() {
		ClubServer.command("3001", LoginCommands::login);
		ClubServer.command("4001", LoginCommands::userinfo);
		ClubServer.command("6002", LoginCommands::mileage);
		ClubServer.command("5997", LoginCommands::queryCard);
		ClubServer.command("9010", LoginCommands::sendCode);
		ClubServer.command("9011", LoginCommands::matchCode);
		ClubServer.command("3000", LoginCommands::registerMember);
		ClubServer.command("3002", LoginCommands::cardLevel);
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	static JSONArray members() {
		return ClubServer.table("members");
	}

	static JSONArray byPhone(String phone) {
		JSONArray found = new JSONArray();
		for (Object o : members()) {
			if (((JSONObject) o).getString("PhoneNum").equals(phone)) {
				found.add(o);
			}
		}
		return found;
	}

	/** loginType 2: card number; 1: a phone that one member has opened for log-in. */
	static Object login(ClubServer.Request r) {
		String user = r.get("userName"), password = r.get("password"), type = r.get("loginType");
		if (empty(user) || empty(password) || empty(type)) {
			return ClubServer.reply("300101", null);
		}
		JSONObject m = null;
		if (type.equals("2")) {
			for (Object o : members()) {
				if (((JSONObject) o).getString("MemberNumber").equals(user)) {
					m = (JSONObject) o;
				}
			}
		} else if (type.equals("1")) {
			JSONArray holders = byPhone(user);
			for (Object o : holders) {
				if (((JSONObject) o).getBooleanValue("phoneBound")) {
					m = (JSONObject) o;
				}
			}
			if (m == null && !holders.isEmpty()) {
				return ClubServer.reply("300104", null);
			}
		} else {
			return ClubServer.reply("300102", null);
		}
		if (m == null) {
			return ClubServer.reply("300106", null);
		}
		if (!m.getString("password").equals(password)) {
			return ClubServer.reply("300103", null);
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		m.put("token", Long.toHexString(random.nextLong()));
		m.put("lastLogin", today);
		JSONObject versions = ClubServer.state.getJSONObject("contentversions");
		JSONObject result = new JSONObject(true);
		result.put("MemberNumber", m.getString("MemberNumber"));
		result.put("CRMMemberId", m.getString("CRMMemberId"));
		result.put("isDefaultPassword", m.getIntValue("isDefaultPassword"));
		result.put("date", today);
		result.put("token", m.getString("token"));
		result.put("activityVersion", versions == null ? "" : versions.getString("activityVersion"));
		result.put("shopVersion", versions == null ? "" : versions.getString("shopVersion"));
		result.put("messagePushVersion", String.valueOf(messages(m)));
		JSONArray list = new JSONArray();
		list.add(result);
		return ClubServer.reply("30010", list);
	}

	/** How many messages the member has been sent (state "messages", if any). */
	static int messages(JSONObject m) {
		JSONArray all = ClubServer.state.getJSONArray("messages");
		int n = 0;
		if (all != null) {
			for (Object o : all) {
				String to = ((JSONObject) o).getString("to");
				if ("all".equals(to) || m.getString("MemberNumber").equals(to)) {
					n++;
				}
			}
		}
		return n;
	}

	static Object userinfo(ClubServer.Request r) {
		// the card number alone is enough (ActivityDetails asks with an empty CRM id)
		if (empty(r.get("MemberNumber")) || r.get("CRMMemberId") == null) {
			return ClubServer.reply("103", null);
		}
		JSONObject m = CentreCommands.member(r);
		if (m == null) {
			return ClubServer.reply("400103", null);
		}
		JSONObject info = new JSONObject(true);
		info.putAll(m);
		for (String key : PRIVATE) {
			info.remove(key);
		}
		info.put("systemTime", System.currentTimeMillis());
		JSONArray list = new JSONArray();
		list.add(info);
		return ClubServer.reply("40010", list);
	}

	static Object mileage(ClubServer.Request r) {
		JSONObject m = CentreCommands.member(r);
		if (m == null) {
			return ClubServer.reply("600203", null);
		}
		JSONObject result = new JSONObject(true);
		result.putAll(m.getJSONObject("mileage"));
		result.put("systemTime", String.valueOf(System.currentTimeMillis()));
		JSONArray list = new JSONArray();
		list.add(result);
		return ClubServer.reply("60020", list);
	}

	/** The cards matching every criterion given (mobile, e-mail, ID type and number). */
	static Object queryCard(ClubServer.Request r) {
		String phone = r.get("MobileNum"), email = r.get("Email"), idType = r.get("CredentialType"), id = r.get("CredentialNum");
		if (empty(phone) && empty(email) && empty(id)) {
			return ClubServer.reply("59971", null);
		}
		JSONArray list = new JSONArray();
		for (Object o : members()) {
			JSONObject m = (JSONObject) o;
			if ((empty(phone) || phone.equals(m.getString("PhoneNum")))
					&& (empty(email) || email.equalsIgnoreCase(m.getString("EmailAddr")))
					&& (empty(id) || (id.equalsIgnoreCase(m.getString("CredentialNum")) && (empty(idType)
							|| idType.equals(m.getString("CredentialType"))
							|| idType.equals(com.ralrolio.zyh.tools.ConstentParams.ficateTypesCode[m.getIntValue("CredentialType") - 1]))))) {
				JSONObject card = new JSONObject();
				card.put("MemberNumber", m.getString("MemberNumber"));
				list.add(card);
			}
		}
		if (list.isEmpty()) {
			return ClubServer.reply("5997-2", null);
		}
		return ClubServer.reply("59970", list);
	}

	static JSONObject codes() {
		JSONObject codes = ClubServer.state.getJSONObject("smsCodes");
		if (codes == null) {
			codes = new JSONObject();
			ClubServer.state.put("smsCodes", codes);
		}
		return codes;
	}

	/** The code last sent to this phone for this type, or null: {code, time}. */
	public static JSONObject sentCode(String mobile, String type) {
		return codes().getJSONObject(mobile + "|" + type);
	}

	static Object sendCode(ClubServer.Request r) {
		String mobile = r.get("mobile"), type = r.get("type");
		if (empty(mobile)) {
			return ClubServer.reply("9010807", null);
		}
		if (!MOBILE.matcher(mobile).matches() || empty(type)) {
			return ClubServer.reply("9010808", null);
		}
		int count = byPhone(mobile).size();
		if (count == 0 && MEMBER_TYPES.contains("," + type + ",")) {
			return ClubServer.reply("9010809", null);
		}
		JSONObject sent = new JSONObject();
		sent.put("code", String.format("%06d", random.nextInt(1000000)));
		sent.put("time", System.currentTimeMillis());
		codes().put(mobile + "|" + type, sent);
		JSONObject o = ClubServer.reply("9010100", null);
		o.put("memberNumberCount", count);
		return o;
	}

	/** "" when the code is the one sent and still good, else the error suffix (803-806). */
	static String checkCode(String mobile, String type, String content) {
		if (empty(content)) {
			return "803";
		}
		JSONObject sent = sentCode(mobile, type);
		if (sent == null) {
			return "806";
		}
		if (System.currentTimeMillis() - sent.getLongValue("time") > CODE_VALID_MS) {
			return "805";
		}
		return sent.getString("code").equals(content) ? "" : "804";
	}

	static Object matchCode(ClubServer.Request r) {
		String mobile = r.get("mobile");
		String error = checkCode(mobile, r.get("type"), r.get("content"));
		if (!error.isEmpty()) {
			return ClubServer.reply("9011" + error, null);
		}
		JSONArray list = new JSONArray();
		for (Object o : byPhone(mobile)) {
			JSONObject m = (JSONObject) o, item = new JSONObject();
			item.put("memberNumber", m.getString("MemberNumber"));
			item.put("memberCrmId", m.getString("CRMMemberId"));
			list.add(item);
		}
		JSONObject o = ClubServer.reply("9011100", null);
		o.put("memberNumberList", list);
		o.put("memberNumberCount", list.size());
		return o;
	}

	/** Mainland ID card: 17 digits and the ISO 7064 MOD 11-2 check character. */
	static boolean idCardValid(String id) {
		if (!id.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int[] weight = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weight[i];
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	static Object registerMember(ClubServer.Request r) {
		String[] required = { "CNFirstName", "CNLastName", "IDType", "IDNumber", "nationality", "gender", "ENFirstName",
				"ENLastName", "phoneNum", "content", "password", "birth" };
		for (String key : required) {
			if (empty(r.get(key))) {
				return ClubServer.reply("300001", null);
			}
		}
		String phone = r.get("phoneNum"), idType = r.get("IDType"), id = r.get("IDNumber");
		String error = checkCode(phone, "9", r.get("content"));
		if (!error.isEmpty()) {
			return ClubServer.reply(error.equals("805") ? "3000805" : "3000804", null);
		}
		long last = 0;
		for (Object o : members()) {
			JSONObject m = (JSONObject) o;
			if (idType.equals(m.getString("CredentialType")) && id.equalsIgnoreCase(m.getString("CredentialNum"))) {
				return ClubServer.reply("300007", null);
			}
			last = Math.max(last, Long.parseLong(m.getString("MemberNumber")));
		}
		if (idType.equals("1") && !idCardValid(id)) {
			return ClubServer.reply("300004", null);
		}
		if (byPhone(phone).size() >= 5) {
			return ClubServer.reply("300021", null);
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JSONObject m = new JSONObject(true);
		m.put("MemberNumber", String.format("%012d", last + 1));
		m.put("CRMMemberId", "1-CRM" + String.format("%04d", members().size() + 1));
		m.put("password", r.get("password"));
		m.put("isDefaultPassword", 2);
		m.put("phoneBound", false);
		m.put("token", Long.toHexString(random.nextLong()));
		m.put("lastLogin", today);
		m.put("PhoneNum", phone);
		m.put("CNLastName", r.get("CNLastName"));
		m.put("CNFirstName", r.get("CNFirstName"));
		m.put("LastName", r.get("ENLastName").toUpperCase());
		m.put("FirstName", r.get("ENFirstName").toUpperCase());
		m.put("Gender", r.get("gender"));
		m.put("DateofBirth", r.get("birth"));
		m.put("Nationality", r.get("nationality"));
		m.put("CredentialType", idType);
		m.put("CredentialNum", id);
		m.put("registerSource", r.get("registerSource"));
		starting(m);
		members().add(m);
		codes().remove(phone + "|9");
		JSONObject kuaidi = ClubServer.state.getJSONObject("kuaidi");
		JSONObject result = new JSONObject(true);
		result.put("MemberNumber", m.getString("MemberNumber"));
		result.put("CRMMemberId", m.getString("CRMMemberId"));
		result.put("date", today);
		result.put("token", m.getString("token"));
		result.put("kdOnOff", kuaidi == null ? "0" : kuaidi.getString("kdOnOff"));
		result.put("kdAddress", kuaidi == null ? "" : kuaidi.getString("kdAddress"));
		JSONArray list = new JSONArray();
		list.add(result);
		return ClubServer.reply("30000", list);
	}

	/** What a new card starts with, whether registered (3000) or enrolled (3003): the first tier, no miles. */
	static void starting(JSONObject m) {
		m.put("PrimaryTierName", "1");
		m.put("MemberBrand", "CA");
		m.put("isFull", 0);
		m.put("JoinDate", new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
		JSONObject mileage = new JSONObject(true);
		for (String key : new String[] { "mileage", "QualifiedMileage", "QualifiedSegment", "EarthTurns", "AvaMileage",
				"LifetimeMileage", "curMonthExpiringMiles", "nextMonthExpiringMiles" }) {
			mileage.put(key, "0");
		}
		m.put("mileage", mileage);
		m.put("tierList", new JSONArray());
	}

	static Object cardLevel(ClubServer.Request r) {
		JSONObject m = CentreCommands.member(r);
		if (m == null) {
			return ClubServer.reply("3002-1", null);
		}
		JSONObject result = new JSONObject(true);
		result.put("CRMMemberId", m.getString("CRMMemberId"));
		result.put("MemberInfo", m.getString("MemberNumber"));
		result.put("tierList", m.getJSONArray("tierList"));
		JSONArray list = new JSONArray();
		list.add(result);
		return ClubServer.reply("30020", list);
	}
}
