/*
 * Replacement server (not the club's code): the member's mileage records. 9003 the records of each
 * category dated from startDate up to (not including) endDate, 9004 the statements that overlap the
 * asked period, 9001 one statement with its lines and balances computed from the records, 8001 the
 * member's mileage claims, 2001 a ticket photo (multipart part "file") that files a new claim, and the
 * claim instructions page. Data: seed/mileage.json, keyed by card number.
 */
package clubserver;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class MileageCommands {

	/** The seven categories of the detail, as the client names them. */
	static final String[] CATEGORIES = { "CAAccumulate", "NoCAAcumulate", "CAExchange", "NoCAExchange", "awardMileage",
			"adjustMileage", "upgrade" };

	static final String[] AVAILABLE = { "Regular Non Qual Points", "Point 3 Value" };
	static final String[] QUALIFYING = { "Regular Qual Points", "Point 1 Value" };
	static final String[] SEGMENTS = { "Flight Segments Qual Points", "Point 2 Value" };

	public static void register() {
		ClubServer.command("9003", MileageCommands::detail);
		ClubServer.command("9004", MileageCommands::statements);
		ClubServer.command("9001", MileageCommands::statement);
		ClubServer.command("8001", MileageCommands::claims);
		ClubServer.command("2001", MileageCommands::upload);
		ClubServer.page("/mileageFill_instructions.html", r -> "<html><head><meta charset=\"utf-8\"></head><body>"
				+ "<h3>里程补登说明</h3><p>乘机后未累积的里程，可拍摄登机牌或行程单提交补登申请，审核通过后里程计入账户。</p></body></html>");
	}

	/** The member's mileage account when the card and CRM id match a member, else null. */
	static JSONObject account(ClubServer.Request r) {
		if (CentreCommands.member(r) == null) {
			return null;
		}
		return ClubServer.state.getJSONObject("mileage").getJSONObject(r.get("MemberNumber"));
	}

	static Date day(String s) throws Exception {
		return new SimpleDateFormat("MM/dd/yyyy").parse(s);
	}

	/** The date a record of the category carries. */
	static String dateOf(String category, JSONObject rec) {
		if ("NoCAAcumulate".equals(category)) {
			return rec.getString("activityDate");
		}
		return "awardMileage".equals(category) ? rec.getString("ActivityDate") : rec.getString("TransactionDate");
	}

	/** The sum of the items' values whose point type is one of the types. */
	static int sum(JSONArray items, String key, String... types) {
		int s = 0;
		for (int i = 0; items != null && i < items.size(); i++) {
			if (java.util.Arrays.asList(types).contains(items.getJSONObject(i).getString("PointType"))) {
				s += items.getJSONObject(i).getIntValue(key);
			}
		}
		return s;
	}

	/** Miles the record adds to the balance (accruals) and takes from it (redemptions), its qualifying miles and segments. */
	static int[] credit(String category, JSONObject rec) {
		JSONArray items = rec.getJSONArray("ListOfLoyTransactionAccrualItem");
		switch (category) {
		case "CAAccumulate":
		case "NoCAAcumulate":
			return new int[] { sum(items, "AccrualedValue", AVAILABLE), 0, sum(items, "AccrualedValue", QUALIFYING),
					sum(items, "AccrualedValue", SEGMENTS) };
		case "awardMileage":
			return new int[] { rec.getIntValue("AccrualedValue"), 0, 0, 0 };
		case "adjustMileage":
			int miles = sum(rec.getJSONArray("ListOfCrmLoyCorrectionPoints"), "Miles", AVAILABLE);
			return "Debit".equals(rec.getString("CorrectionType")) ? new int[] { 0, miles, 0, 0 } : new int[] { miles, 0, 0, 0 };
		default:
			return new int[] { 0, rec.getIntValue("Miles"), 0, 0 };
		}
	}

	static Object detail(ClubServer.Request r) throws Exception {
		JSONObject account = account(r);
		if (account == null) {
			return ClubServer.reply("302", null);
		}
		Date start = day(r.get("startDate"));
		Date end = day(r.get("endDate"));
		JSONObject lists = new JSONObject(true);
		for (String category : CATEGORIES) {
			JSONArray found = new JSONArray();
			JSONArray all = account.getJSONArray(category);
			for (int i = 0; all != null && i < all.size(); i++) {
				Date d = day(dateOf(category, all.getJSONObject(i)));
				if (!d.before(start) && d.before(end)) {
					found.add(all.getJSONObject(i));
				}
			}
			lists.put(category, found);
		}
		JSONArray result = new JSONArray();
		result.add(lists);
		return ClubServer.reply("301", result);
	}

	/** Statements overlapping [startDate, endDate]; a blank date leaves that side open. */
	static Object statements(ClubServer.Request r) throws Exception {
		JSONObject account = account(r);
		if (account == null) {
			return ClubServer.reply("900401", null);
		}
		String from = r.get("startDate");
		String to = r.get("endDate");
		JSONArray result = new JSONArray();
		for (Object o : account.getJSONArray("statements")) {
			JSONObject s = (JSONObject) o;
			boolean afterStart = from == null || from.isEmpty() || !day(s.getString("statementEnd")).before(day(from));
			boolean beforeEnd = to == null || to.isEmpty() || !day(s.getString("statementBegin")).after(day(to));
			if (afterStart && beforeEnd) {
				JSONObject item = new JSONObject(true);
				item.putAll(s);
				result.add(item);
			}
		}
		return result.isEmpty() ? ClubServer.reply("900403", null) : ClubServer.reply("90040", result);
	}

	/** One statement: its lines, and the balances before, through and after its period. */
	static Object statement(ClubServer.Request r) throws Exception {
		JSONObject account = account(r);
		JSONObject statement = null;
		for (int i = 0; account != null && i < account.getJSONArray("statements").size(); i++) {
			JSONObject s = account.getJSONArray("statements").getJSONObject(i);
			if (s.getString("statementId").equals(r.get("StatementId"))) {
				statement = s;
			}
		}
		if (statement == null) {
			return ClubServer.reply("900403", null);
		}
		Date begin = day(statement.getString("statementBegin"));
		Date end = day(statement.getString("statementEnd"));
		int opening = account.getIntValue("openingBalance");
		int club = 0, miles = 0, segments = 0, issued = 0;
		JSONArray lines = new JSONArray();
		for (String category : CATEGORIES) {
			JSONArray all = account.getJSONArray(category);
			for (int i = 0; all != null && i < all.size(); i++) {
				JSONObject rec = all.getJSONObject(i);
				String date = dateOf(category, rec);
				int[] c = credit(category, rec);
				if (day(date).before(begin)) {
					opening += c[0] - c[1];
				} else if (!day(date).after(end)) {
					JSONObject line = new JSONObject(true);
					line.put("Date", date);
					line.put("Activites", activity(category, rec));
					line.put("AccrualAvailbleMiles", String.valueOf(c[0]));
					line.put("AccrualClibMiles", String.valueOf(c[2]));
					line.put("AccrualClibSegments", String.valueOf(c[3]));
					line.put("Debits", String.valueOf(c[1]));
					lines.add(line);
					miles += c[0];
					issued += c[1];
					club += c[2];
					segments += c[3];
				}
			}
		}
		JSONObject bill = new JSONObject(true);
		bill.put("OpeningBalanceMiles", String.valueOf(opening));
		bill.put("ClubMiles", String.valueOf(club));
		bill.put("Miles", String.valueOf(miles));
		bill.put("Segments", String.valueOf(segments));
		bill.put("IssuedMiles", String.valueOf(issued));
		bill.put("ClosingBalanceMiles", String.valueOf(opening + miles - issued));
		bill.put("Detail", lines);
		JSONArray result = new JSONArray();
		result.add(bill);
		return ClubServer.reply("90010", result);
	}

	static String activity(String category, JSONObject rec) {
		switch (category) {
		case "CAAccumulate":
			return rec.getString("OperatingCarrierCode") + rec.getString("OperatingFlight") + " " + rec.getString("DepartCity") + "-"
					+ rec.getString("DestinationCity");
		case "NoCAAcumulate":
			return rec.getString("PartnerName");
		case "CAExchange":
			return "兑换 " + rec.getString("Origination") + "-" + rec.getString("Destination");
		case "NoCAExchange":
			return "兑换 " + rec.getString("Product");
		case "upgrade":
			return "升舱 " + rec.getString("AirlineCode") + rec.getString("FlightNum");
		default:
			return rec.getString("Reason");
		}
	}

	static Object claims(ClubServer.Request r) {
		JSONObject account = account(r);
		if (account == null) {
			return ClubServer.reply("403", null);
		}
		JSONArray claims = account.getJSONArray("claims");
		return claims.isEmpty() ? ClubServer.reply("402", null) : ClubServer.reply("401", claims);
	}

	/** A photo of the ticket files a new claim, waiting for review (state 1). */
	static Object upload(ClubServer.Request r) {
		JSONObject account = account(r);
		byte[] photo = r.part("file");
		if (account == null || photo == null || photo.length == 0) {
			return ClubServer.reply("502", null);
		}
		JSONObject claim = new JSONObject(true);
		claim.put("addState", "1");
		claim.put("submitDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		for (String k : new String[] { "ticketNum", "flightNum", "flightDate", "departCity", "destinationCity", "seatNum",
				"regrestReason", "ErrorDesc" }) {
			claim.put(k, "");
		}
		// who sent it, as the review needs: the names and tier the member's card carries
		for (String k : new String[] { "CNLastName", "CNFirstName", "ENLastName", "ENFirstName", "cardType" }) {
			claim.put(k, r.get(k));
		}
		claim.put("photoSize", photo.length);
		account.getJSONArray("claims").add(claim);
		return ClubServer.reply("501", null);
	}
}
