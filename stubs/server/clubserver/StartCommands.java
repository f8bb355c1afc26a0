/*
 * Replacement server, the start (not the club's code): 2004 version check, 9006 loading texts,
 * 9012 usage statistics (recorded), and the feature switches page /json/onOff/onOffAll.cas.
 */
package clubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class StartCommands {

	public static void register() {
		// version check: the newest version of the client's system; "" when the client has it
		ClubServer.command("2004", r -> {
			JSONObject latest = ClubServer.state.getJSONObject("version").getJSONObject(r.get("osType"));
			if (latest == null) {
				return ClubServer.reply("2004101", null);
			}
			JSONObject result = new JSONObject(true);
			if (latest.getString("version").equals(r.get("versions"))) {
				result.put("type", "");
				result.put("version", latest.getString("version"));
			} else {
				result.putAll(latest);
			}
			return ClubServer.reply("2004100", result);
		});
		// texts the loading dialog shows
		ClubServer.command("9006", r -> {
			JSONArray result = new JSONArray();
			for (Object text : ClubServer.table("loading")) {
				JSONObject o = new JSONObject();
				o.put("content", text);
				result.add(o);
			}
			return ClubServer.reply("9006100", result);
		});
		// usage statistics: each report is kept as sent
		ClubServer.command("9012", r -> {
			ClubServer.table("statistics").add(new JSONObject(new java.util.LinkedHashMap<String, Object>(r.p)));
			return ClubServer.reply("9012100", null);
		});
		// feature switches of one kind (type) for one system, on both hosts
		ClubServer.page("/json/onOff/onOffAll.cas", r -> {
			JSONArray result = new JSONArray();
			for (Object o : ClubServer.table("onoff")) {
				JSONObject s = (JSONObject) o;
				if (s.getString("type").equals(r.get("type"))
						&& s.getString("onOffName").endsWith("_" + r.get("operateSystem"))) {
					JSONObject item = new JSONObject(true);
					item.put("onOffName", s.getString("onOffName"));
					item.put("onOffType", s.getString("onOffType"));
					result.add(item);
				}
			}
			return result;
		});
	}
}
