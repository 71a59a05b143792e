// Stand-in for the app's real API server, which can't be had here: the server's in-memory state,
// seeded from seed.json (stubs/server/resources). Plain maps and lists, public so tests can read them.
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the server data in memory, built once by load from a JSON seed that is read to the end as
 * UTF-8. Load hashes each user's password with MD5 and numbers attributes and values with paid and
 * pavid counters that keep running across all products. Each SKU gets an attributeCode of
 * "paid,pavid" pairs joined by ";", and a skuId of pid*100 plus its position, so the second SKU of
 * pid 3 is "302". Seeded orders are rebuilt through newOrder, which prices their items from the
 * current SKUs, and then take the seed's status and crtTime. Lookups scan the lists and return the
 * first match or null, and cart creates an empty cart on first use.
 */
public class State {
	/** uid → {uid, loginName, password (md5), name, shopName, phone; a seller also makerId, addr, area, desc, goods} */
	public final Map<Integer, JSONObject> users = new LinkedHashMap<Integer, JSONObject>();
	/** rid → uid of the logged-in sessions */
	public final Map<String, Integer> sessions = new HashMap<String, Integer>();
	/** phone → the last verify code /mcode issued for it */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** {makerId, makerName, category, makerPhone, makerInfo} */
	public final List<JSONObject> makers = new ArrayList<JSONObject>();
	/** {pid, makerId, name, img, info, attributeList[{paid, name, valueList[{pavid, value}]}], skuList[{skuId, attributeCode, price, amount}]} */
	public final List<JSONObject> products = new ArrayList<JSONObject>();
	/** {imgUrl} */
	public final List<JSONObject> ads = new ArrayList<JSONObject>();
	/** {appName, versionName, updateContent, url, size} */
	public JSONObject version;
	/** {uaid, uid, receiver, phone, address, isDefault (0 = default)} */
	public final List<JSONObject> addresses = new ArrayList<JSONObject>();
	/** uid → (skuId → amount), in the order the goods were added */
	public final Map<Integer, Map<String, Integer>> carts = new HashMap<Integer, Map<String, Integer>>();
	/** {opdid, uid, makerId, status, crtTime, uaid, receiver, phone, address, totalFee, items[{skuId, amount, price, productName, spec}]} */
	public final List<JSONObject> orders = new ArrayList<JSONObject>();
	/** {sellerUid, name, shopName, phone, address} */
	public final List<JSONObject> customers = new ArrayList<JSONObject>();
	/** {uid, content, phone, time} */
	public final List<JSONObject> feedback = new ArrayList<JSONObject>();
	/** {uid, appName, appVersion, osVersion, cityName, line}, one per posted log line */
	public final List<JSONObject> visitLogs = new ArrayList<JSONObject>();

	static final String[] STATUS_DESC = {"待付款", "待收货", "已完成", "已取消"};

	static State load(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		JSONObject seed = JSON.parseObject(new String(bos.toByteArray(), StandardCharsets.UTF_8));
		State s = new State();
		for (JSONObject u : list(seed, "users")) {
			u.put("password", md5(u.getString("password")));
			s.users.put(u.getInteger("uid"), u);
		}
		s.makers.addAll(list(seed, "makers"));
		int paid = 1, pavid = 1;
		for (JSONObject p : list(seed, "products")) {
			JSONArray attrs = new JSONArray();
			Map<String, String> codes = new HashMap<String, String>();
			for (JSONObject a : p.getJSONArray("attributes").toJavaList(JSONObject.class)) {
				JSONArray values = new JSONArray();
				for (Object v : a.getJSONArray("values")) {
					values.add(obj("pavid", pavid, "value", v));
					codes.put(attrs.size() + ":" + v, paid + "," + pavid++);
				}
				attrs.add(obj("paid", paid++, "name", a.getString("name"), "valueList", values));
			}
			JSONArray skus = new JSONArray();
			for (Object o : p.getJSONArray("skus")) {
				JSONArray sk = (JSONArray) o; // one value per attribute, then price, then stock
				StringBuilder code = new StringBuilder();
				for (int k = 0; k < attrs.size(); k++) {
					code.append(k == 0 ? "" : ";").append(codes.get(k + ":" + sk.getString(k)));
				}
				skus.add(obj("skuId", String.valueOf(p.getIntValue("pid") * 100 + skus.size() + 1), "attributeCode", code.toString(),
						"price", money(sk.getBigDecimal(attrs.size())), "amount", sk.getIntValue(attrs.size() + 1)));
			}
			p.remove("attributes");
			p.remove("skus");
			p.put("attributeList", attrs);
			p.put("skuList", skus);
			s.products.add(p);
		}
		s.ads.addAll(list(seed, "ads"));
		s.version = seed.getJSONObject("version");
		s.addresses.addAll(list(seed, "addresses"));
		for (JSONObject c : list(seed, "carts")) {
			s.cart(c.getIntValue("uid")).put(c.getString("skuId"), c.getInteger("amount"));
		}
		for (JSONObject o : list(seed, "orders")) {
			Map<String, Integer> items = new LinkedHashMap<String, Integer>();
			for (Object it : o.getJSONArray("items")) {
				items.put(((JSONArray) it).getString(0), ((JSONArray) it).getInteger(1));
			}
			JSONObject order = s.newOrder(o.getIntValue("opdid"), o.getIntValue("uid"), items, s.find(s.addresses, "uaid", o.get("uaid")));
			order.put("status", o.getIntValue("status"));
			order.put("crtTime", o.getString("crtTime"));
		}
		s.customers.addAll(list(seed, "customers"));
		return s;
	}

	static List<JSONObject> list(JSONObject o, String key) {
		return o.containsKey(key) ? o.getJSONArray(key).toJavaList(JSONObject.class) : new ArrayList<JSONObject>();
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	static BigDecimal money(BigDecimal v) {
		return v.setScale(2, java.math.RoundingMode.HALF_UP);
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** The first row whose key has the given value (compared as text), or null. */
	public JSONObject find(List<JSONObject> rows, String key, Object value) {
		for (JSONObject r : rows) {
			if (value != null && String.valueOf(value).equals(r.getString(key))) {
				return r;
			}
		}
		return null;
	}

	public JSONObject userByLoginName(String loginName) {
		for (JSONObject u : users.values()) {
			if (u.getString("loginName").equals(loginName)) {
				return u;
			}
		}
		return null;
	}

	public Map<String, Integer> cart(int uid) {
		if (!carts.containsKey(uid)) {
			carts.put(uid, new LinkedHashMap<String, Integer>());
		}
		return carts.get(uid);
	}

	/** The product a SKU belongs to, or null. */
	public JSONObject productOfSku(String skuId) {
		for (JSONObject p : products) {
			if (sku(p, skuId) != null) {
				return p;
			}
		}
		return null;
	}

	static JSONObject sku(JSONObject product, String skuId) {
		for (JSONObject sku : product.getJSONArray("skuList").toJavaList(JSONObject.class)) {
			if (sku.getString("skuId").equals(skuId)) {
				return sku;
			}
		}
		return null;
	}

	/** "口味:柠檬味 规格:500ml×15" from the SKU's attributeCode. */
	static String spec(JSONObject product, JSONObject sku) {
		StringBuilder sb = new StringBuilder();
		for (String code : sku.getString("attributeCode").split(";")) {
			for (JSONObject a : product.getJSONArray("attributeList").toJavaList(JSONObject.class)) {
				for (JSONObject v : a.getJSONArray("valueList").toJavaList(JSONObject.class)) {
					if (code.equals(a.getIntValue("paid") + "," + v.getIntValue("pavid"))) {
						sb.append(sb.length() == 0 ? "" : " ").append(a.getString("name")).append(':').append(v.getString("value"));
					}
				}
			}
		}
		return sb.toString();
	}

	/** The default address of a user, or null. */
	public JSONObject defaultAddr(int uid) {
		for (JSONObject a : addresses) {
			if (a.getIntValue("uid") == uid && a.getIntValue("isDefault") == 0) {
				return a;
			}
		}
		return null;
	}

	/** A new order (status 0) of one maker's goods, priced now, sent to the given address. */
	JSONObject newOrder(int opdid, int uid, Map<String, Integer> skuAmounts, JSONObject addr) {
		JSONArray items = new JSONArray();
		BigDecimal fee = BigDecimal.ZERO;
		int makerId = 0;
		for (Map.Entry<String, Integer> e : skuAmounts.entrySet()) {
			JSONObject p = productOfSku(e.getKey());
			JSONObject sku = sku(p, e.getKey());
			makerId = p.getIntValue("makerId");
			items.add(obj("skuId", e.getKey(), "amount", e.getValue(), "price", sku.getBigDecimal("price"),
					"productName", p.getString("name"), "spec", spec(p, sku)));
			fee = fee.add(sku.getBigDecimal("price").multiply(new BigDecimal(e.getValue())));
		}
		JSONObject o = obj("opdid", opdid, "uid", uid, "makerId", makerId, "status", 0,
				"crtTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()),
				"uaid", addr.getIntValue("uaid"), "receiver", addr.getString("receiver"), "phone", addr.getString("phone"),
				"address", addr.getString("address"), "totalFee", money(fee), "items", items);
		orders.add(o);
		return o;
	}

	int nextId(List<JSONObject> rows, String key) {
		int max = 0;
		for (JSONObject r : rows) {
			max = Math.max(max, r.getIntValue(key));
		}
		return max + 1;
	}
}
