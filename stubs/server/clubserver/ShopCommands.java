/*
 * Replacement server (not the club's code): the shops. 8886 the shop home (categories when the client's
 * version is older, carousel, sections); 8887 the constants of a key (the map table id); 8881 the shop
 * groups of a city filtered by category, promotion kind or keyword, sorted and paged (or by distance
 * around a point); 8882 a shop group with its other brands; 8883 its promotions; the Baidu geosearch
 * GETs /geosearch/v2/local and /nearby answered from the stores' coordinates; the logos, banners and
 * pages the shop data names.
 */
package clubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ShopCommands {

	public static void register() {
		ClubServer.command("8886", ShopCommands::home);
		ClubServer.command("8887", ShopCommands::constants);
		ClubServer.command("8881", ShopCommands::storeList);
		ClubServer.command("8882", ShopCommands::brandDetail);
		ClubServer.command("8883", ShopCommands::interests);
		ClubServer.page("/geosearch/v2/local", r -> geosearch(r, false));
		ClubServer.page("/geosearch/v2/nearby", r -> geosearch(r, true));
		ClubServer.page("/images/shop/", ShopCommands::image);
		ClubServer.page("/html/shop/", r -> "<html><head><meta charset=\"utf-8\"></head><body><h3>"
				+ r.path.substring(r.path.lastIndexOf('/') + 1) + "</h3></body></html>");
	}

	/** Categories only when the client's cached version differs; the carousel and all section slots. */
	static Object home(ClubServer.Request r) {
		JSONObject home = ClubServer.state.getJSONObject("shophome");
		JSONObject o = ClubServer.reply("8886100", null);
		o.put("v_category", home.getString("v_category"));
		o.put("cds", home.getString("v_category").equals(r.get("v_category")) ? new JSONArray() : home.getJSONArray("cds"));
		JSONObject result = new JSONObject(true);
		result.put("shop_homepage_img1", home.getJSONArray("carousel"));
		JSONObject sections = home.getJSONObject("sections");
		for (int i = 1; i <= 10; i++) {
			result.put("shop_homepage_r" + i, slot(sections, "shop_homepage_r" + i));
			for (int j = 1; j <= 6; j++) {
				result.put("shop_homepage_r" + i + "_" + j, slot(sections, "shop_homepage_r" + i + "_" + j));
			}
		}
		o.put("result", result);
		return o;
	}

	static JSONObject slot(JSONObject sections, String name) {
		JSONObject s = new JSONObject(true);
		s.put("labelText", "");
		s.put("refValue", "");
		s.put("r8", "");
		if (sections.containsKey(name)) {
			s.putAll(sections.getJSONObject(name));
		}
		return s;
	}

	static Object constants(ClubServer.Request r) {
		JSONObject values = ClubServer.state.getJSONObject("shopconstants").getJSONObject(r.get("key"));
		JSONObject o = new JSONObject(true);
		o.put("code", values == null ? "8887101" : "8887100");
		if (values != null) {
			o.put("constant_value", values);
		}
		return o;
	}

	static JSONObject group(String id) {
		for (Object o : ClubServer.table("shops")) {
			if (((JSONObject) o).getString("shopGroupId").equals(id)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	static List<JSONObject> promotions(JSONObject g, String type) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : g.getJSONArray("promotions")) {
			if (type == null || type.isEmpty() || type.equals(((JSONObject) o).getString("type"))) {
				list.add((JSONObject) o);
			}
		}
		return list;
	}

	static String firstTitle(JSONObject g, String type) {
		List<JSONObject> list = promotions(g, type);
		return list.isEmpty() ? "" : list.get(0).getString("promotionTitle");
	}

	/** Great-circle distance in metres. */
	static double metres(double lng1, double lat1, double lng2, double lat2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	static double distance(JSONObject store, double[] point) {
		JSONArray loc = store.getJSONArray("location");
		return metres(point[0], point[1], loc.getDoubleValue(0), loc.getDoubleValue(1));
	}

	static double[] point(String location) {
		String[] p = location.split(",");
		return new double[] { Double.parseDouble(p[0]), Double.parseDouble(p[1]) };
	}

	/**
	 * The groups with an open store in the city (or, with a location, within radius metres of it), of
	 * the category (typeLevel 1: first level, 2: second level; "" all), with promotions of the kind
	 * (promotionType "1" miles, "2" discounts, "" any), whose name holds the keyword; sorted by orderAttr
	 * (1 the seed's order, 2/3 the most promotions of that kind, 4 the nearest store), start/step paged.
	 */
	static Object storeList(ClubServer.Request r) {
		String city = r.get("city"), type = r.get("type"), level = r.get("typeLevel");
		String kind = r.get("promotionType"), keyword = r.get("keyword"), location = r.get("location");
		int order = Integer.parseInt(r.get("orderAttr"));
		double[] centre = location == null || location.isEmpty() ? null : point(location);
		double radius = r.get("radius") == null ? 0 : Double.parseDouble(r.get("radius"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		final java.util.Map<String, Double> nearest = new java.util.HashMap<String, Double>();
		for (Object o : ClubServer.table("shops")) {
			JSONObject g = (JSONObject) o;
			String id = g.getString("shopGroupId");
			double best = Double.MAX_VALUE;
			boolean inCity = false;
			for (Object s : ClubServer.table("stores")) {
				JSONObject store = (JSONObject) s;
				if (store.getIntValue("shop_group_id") != Integer.parseInt(id) || store.getIntValue("shop_status") != 2) {
					continue;
				}
				if (centre != null) {
					double d = distance(store, centre);
					if (d <= radius) {
						inCity = true;
						best = Math.min(best, d);
					}
				} else if (store.getString("city").equals(city)) {
					inCity = true;
				}
			}
			if (!inCity) {
				continue;
			}
			if (type != null && !type.isEmpty() && !type.equals(g.getString("2".equals(level) ? "second" : "first"))) {
				continue;
			}
			if (kind != null && !kind.isEmpty() && promotions(g, kind).isEmpty()) {
				continue;
			}
			if (keyword != null && !keyword.isEmpty() && !g.getString("groupName").contains(keyword)
					&& !g.getString("brandCommon").contains(keyword)) {
				continue;
			}
			nearest.put(id, best);
			found.add(g);
		}
		if (order == 2 || order == 3) {
			final String most = order == 2 ? "1" : "2";
			found.sort((a, b) -> promotions(b, most).size() - promotions(a, most).size());
		} else if (order == 4) {
			found.sort((a, b) -> Double.compare(nearest.get(a.getString("shopGroupId")), nearest.get(b.getString("shopGroupId"))));
		}
		int start = Integer.parseInt(r.get("start")), step = Integer.parseInt(r.get("step"));
		JSONArray result = new JSONArray();
		for (int i = start; i < found.size() && i < start + step; i++) {
			JSONObject g = found.get(i);
			JSONObject item = new JSONObject(true);
			item.put("shopGroupId", g.getString("shopGroupId"));
			item.put("groupName", g.getString("groupName"));
			item.put("logo", g.getString("logo"));
			item.put("brandCommon", g.getString("brandCommon"));
			item.put("promotionKmTitle", firstTitle(g, "1"));
			item.put("promotionTitle", firstTitle(g, "2"));
			item.put("firstchoicePromotion", firstTitle(g, kind));
			result.add(item);
		}
		return ClubServer.reply("8881100", result);
	}

	/** A group, its promotions and the other groups of its first-level category. */
	static Object brandDetail(ClubServer.Request r) {
		JSONObject g = group(r.get("shopGroupId"));
		if (g == null) {
			return ClubServer.reply("8882101", null);
		}
		JSONObject result = new JSONObject(true);
		for (String key : new String[] { "shopGroupId", "groupName", "logo", "brandCommon", "promotions" }) {
			result.put(key, g.get(key));
		}
		JSONArray others = new JSONArray();
		for (Object o : ClubServer.table("shops")) {
			JSONObject other = (JSONObject) o;
			if (other != g && other.getString("first").equals(g.getString("first"))) {
				JSONObject item = new JSONObject(true);
				item.put("shopGroupId", other.getString("shopGroupId"));
				item.put("groupName", other.getString("groupName"));
				item.put("logo", other.getString("logo"));
				item.put("promotionKmTitle", firstTitle(other, "1"));
				item.put("promotionTitle", firstTitle(other, "2"));
				others.add(item);
			}
		}
		result.put("otherShopGroups", others);
		return ClubServer.reply("8882100", result);
	}

	static Object interests(ClubServer.Request r) {
		JSONObject g = group(r.get("shopGroupId"));
		return g == null ? ClubServer.reply("8883101", null) : ClubServer.reply("8883100", g.getJSONArray("promotions"));
	}

	/** Whether the value lies in each "field:min,max" range of the filter (ranges joined by '|'). */
	static boolean matches(JSONObject store, String filter) {
		if (filter == null || filter.isEmpty()) {
			return true;
		}
		for (String range : filter.split("\\|")) {
			String field = range.substring(0, range.indexOf(':'));
			String[] bounds = range.substring(range.indexOf(':') + 1).split(",");
			double v = store.getDoubleValue(field);
			if (v < Double.parseDouble(bounds[0]) || v > Double.parseDouble(bounds[1])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Baidu's geosearch on the store table: local = the stores of the region matching the filter,
	 * sorted by distance from location, paged by page_index/page_size; nearby = those within radius
	 * metres of location. Each content carries location [lng, lat] and its distance.
	 */
	static Object geosearch(ClubServer.Request r, boolean nearby) {
		JSONObject o = new JSONObject(true);
		String table = r.get("geotable_id");
		if (r.get("ak") == null || r.get("location") == null || table == null) {
			o.put("status", 2);
			o.put("message", "参数错误");
			return o;
		}
		double[] centre = point(r.get("location"));
		double radius = r.get("radius") == null ? 0 : Double.parseDouble(r.get("radius"));
		String region = r.get("region");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object s : ClubServer.table("stores")) {
			JSONObject store = (JSONObject) s;
			if (!table.equals(store.getString("geotable_id")) || !matches(store, r.get("filter"))) {
				continue;
			}
			double d = distance(store, centre);
			if (nearby ? d > radius : region != null && !region.isEmpty() && !region.equals(store.getString("city"))) {
				continue;
			}
			JSONObject g = group(store.getString("shop_group_id"));
			JSONObject item = new JSONObject(true);
			item.put("title", store.getString("title"));
			item.put("address", store.getString("address"));
			item.put("tel", store.getString("tel"));
			item.put("location", store.getJSONArray("location"));
			item.put("shop_group_id", store.getIntValue("shop_group_id"));
			item.put("group_firstchoice_promotion", g == null ? "" : firstTitle(g, null));
			item.put("distance", (int) d);
			found.add(item);
		}
		found.sort((a, b) -> a.getIntValue("distance") - b.getIntValue("distance"));
		int size = r.get("page_size") == null ? 10 : Integer.parseInt(r.get("page_size"));
		int index = r.get("page_index") == null ? 0 : Integer.parseInt(r.get("page_index"));
		JSONArray contents = new JSONArray();
		for (int i = index * size; i < found.size() && i < (index + 1) * size; i++) {
			contents.add(found.get(i));
		}
		o.put("status", 0);
		o.put("total", found.size());
		o.put("size", contents.size());
		o.put("contents", contents);
		return o;
	}

	/** A logo or banner the shop data names: a plain picture whose colour follows its name. */
	static Object image(ClubServer.Request r) throws Exception {
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		if (!name.endsWith(".png")) {
			return null;
		}
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		int colour = 0x404040 | (name.hashCode() & 0xBFBFBF);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 48; y++) {
				img.setRGB(x, y, colour);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
