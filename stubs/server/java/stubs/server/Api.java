// Stand-in for the app's real API server, which can't be had here: the endpoints. Each reply is
// computed from the State and the request, with the app's status codes (UplusHandler): 0 ok, 1 and
// 100-899 with "reason", -2 unknown rid (log in again), -3 bad params, -7 no data.
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Api {
	/** An error reply: the status and, for 1 and 100-899, the reason shown to the user. */
	static class Fail extends RuntimeException {
		final int status;

		Fail(int status, String reason) {
			super(reason);
			this.status = status;
		}
	}

	private static final SecureRandom RANDOM = new SecureRandom();
	private final State s;
	private final Map<String, String> p;
	private final String base; // http://host:port the request came to, for the urls the server hands out
	private final int headerUid;

	Api(State s, Map<String, String> params, String base, int headerUid) {
		this.s = s;
		this.p = params;
		this.base = base;
		this.headerUid = headerUid;
	}

	JSONObject call(String path) throws Exception {
		switch (path) {
		case "/login/in": return login();
		case "/login/out": s.sessions.remove(rid()); return ok();
		case "/version": return version();
		case "/mcode": return mcode();
		case "/user": return register();
		case "/password/find": return findPassword();
		case "/password/mod": return modPassword();
		case "/homepage": return homepage();
		case "/maker/category/list": return makerList();
		case "/maker/product/list": return productList();
		case "/product/detail": return productDetail();
		case "/order/add/cart": return addCart();
		case "/me/cart/detail": return cartDetail();
		case "/me/order/topay": return toPay();
		case "/me/order/list": return orderList();
		case "/order/readd/cart": return readdCart();
		case "/me/order/cancel": return cancel();
		case "/me/order/receive": return receive();
		case "/me/addr/list": return addrList();
		case "/me/addr/add": return addrSave(0);
		case "/me/addr/mod": return addrSave(needInt("uaid"));
		case "/me/addr/del": return addrDel();
		case "/me/addr/default": return addrDefault();
		case "/me/profile": return profile();
		case "/me/profile/mod": return profileMod();
		case "/feedback": return feedback();
		case "/visit/log": return visitLog();
		case "/saler/customer/list": return customerList();
		case "/saler/product/list": return salerProductList();
		case "/saler/order/list": return salerOrderList();
		default: return null;
		}
	}

	// ---------------------------------------------------------------- account

	private JSONObject login() throws Exception {
		JSONObject u = s.userByLoginName(need("loginName"));
		if (u == null || !u.getString("password").equals(need("password"))) {
			throw new Fail(1, "用户名或密码错误");
		}
		String rid = p.get("rid");
		if (rid == null || !Integer.valueOf(u.getIntValue("uid")).equals(s.sessions.get(rid))) {
			rid = newSession(u);
		}
		return ok("rid", rid, "uid", u.getIntValue("uid"), "user", userJson(u));
	}

	private JSONObject register() throws Exception {
		String phone = phone("loginName");
		String password = need("password");
		if (s.userByLoginName(phone) != null) {
			throw new Fail(101, "该手机号已注册");
		}
		useCode(phone);
		int uid = 1;
		for (int id : s.users.keySet()) {
			uid = Math.max(uid, id + 1);
		}
		JSONObject u = State.obj("uid", uid, "loginName", phone, "password", password, "name", "", "shopName", "", "phone", phone);
		s.users.put(uid, u);
		return ok("rid", newSession(u), "uid", uid);
	}

	private JSONObject mcode() {
		String phone = phone("phone");
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		s.smsCodes.put(phone, code);
		return ok("smscode", code);
	}

	private JSONObject findPassword() {
		String phone = phone("phone");
		String password = need("newPassword");
		JSONObject u = s.userByLoginName(phone);
		if (u == null) {
			throw new Fail(111, "该手机号未注册");
		}
		useCode(phone);
		u.put("password", password);
		return ok();
	}

	private JSONObject modPassword() {
		JSONObject u = user();
		if (!u.getString("password").equals(need("oldPassword"))) {
			throw new Fail(103, "原密码错误");
		}
		u.put("password", need("newPassword"));
		return ok();
	}

	private JSONObject profile() {
		JSONObject u = !opt("rid").equals("") ? user() : s.users.get(needInt("uid"));
		if (u == null) {
			throw new Fail(-7, "暂无数据");
		}
		JSONObject j = userJson(u);
		for (String k : new String[] {"addr", "area", "desc", "goods"}) {
			j.put(k, u.containsKey(k) ? u.getString(k) : "");
		}
		return ok("user", j);
	}

	private JSONObject profileMod() {
		JSONObject u = user();
		u.put("shopName", need("shopName"));
		u.put("name", need("name"));
		for (String k : new String[] {"phone", "addr", "area", "desc", "goods"}) { // the seller's profile sends these too
			if (p.containsKey(k)) {
				u.put(k, opt(k));
			}
		}
		return profile();
	}

	private String newSession(JSONObject u) {
		String rid = UUID.randomUUID().toString().replace("-", "");
		s.sessions.put(rid, u.getIntValue("uid"));
		return rid;
	}

	private void useCode(String phone) {
		String code = s.smsCodes.get(phone);
		if (code == null || !code.equals(need("vcode"))) {
			throw new Fail(102, "验证码错误");
		}
		s.smsCodes.remove(phone);
	}

	private static JSONObject userJson(JSONObject u) {
		return State.obj("uid", u.getIntValue("uid"), "loginName", u.getString("loginName"), "name", u.getString("name"),
				"shopName", u.getString("shopName"), "phone", u.getString("phone"));
	}

	// ---------------------------------------------------------------- makers and goods

	private JSONObject version() {
		JSONObject v = s.version;
		if (v == null || !v.getString("appName").equals(need("appName"))) {
			throw new Fail(-7, "暂无数据");
		}
		return ok("version", State.obj("versionName", v.getString("versionName"), "updateContent", v.getString("updateContent"),
				"url", url(v.getString("url"))));
	}

	private JSONObject homepage() {
		if (!s.users.containsKey(needInt("uid"))) {
			throw new Fail(-2, "未登录或账户过期,请登录");
		}
		JSONArray ads = new JSONArray();
		for (JSONObject a : s.ads) {
			ads.add(State.obj("imgUrl", url(a.getString("imgUrl"))));
		}
		JSONArray makers = new JSONArray();
		for (JSONObject m : s.makers) {
			makers.add(makerJson(m));
		}
		return ok("adList", ads, "makerList", makers);
	}

	private JSONObject makerList() {
		String category = p.containsKey("category") ? p.get("category") : "";
		List<Object> rows = new ArrayList<Object>();
		for (JSONObject m : s.makers) {
			if (category.equals("") || category.equals(m.getString("category"))) {
				rows.add(makerJson(m));
			}
		}
		return ok("makerList", page(rows));
	}

	private JSONObject productList() {
		JSONObject m = s.find(s.makers, "makerId", needInt("makerId"));
		if (m == null) {
			throw new Fail(-7, "暂无数据");
		}
		return ok("productList", goodsOf(m.getIntValue("makerId")));
	}

	private JSONObject productDetail() {
		JSONObject pr = s.find(s.products, "pid", needInt("pid"));
		if (pr == null) {
			throw new Fail(1, "商品不存在");
		}
		return ok("productInfo", commodityJson(pr), "attributeList", pr.getJSONArray("attributeList"), "skuList", pr.getJSONArray("skuList"));
	}

	private JSONObject makerJson(JSONObject m) {
		return State.obj("makerId", m.getString("makerId"), "makerName", m.getString("makerName"),
				"productCount", goodsOf(m.getIntValue("makerId")).size(), "makerPhone", m.getString("makerPhone"), "makerInfo", m.getString("makerInfo"));
	}

	private JSONArray goodsOf(int makerId) {
		JSONArray rows = new JSONArray();
		for (JSONObject pr : s.products) {
			if (pr.getIntValue("makerId") == makerId) {
				rows.add(commodityJson(pr));
			}
		}
		return rows;
	}

	/** CommodityBean: price is the lowest SKU price, shuCount the number of SKUs. */
	private JSONObject commodityJson(JSONObject pr) {
		BigDecimal min = null;
		JSONArray skus = pr.getJSONArray("skuList");
		for (int i = 0; i < skus.size(); i++) {
			BigDecimal price = skus.getJSONObject(i).getBigDecimal("price");
			min = min == null || price.compareTo(min) < 0 ? price : min;
		}
		return State.obj("pid", pr.getIntValue("pid"), "name", pr.getString("name"), "img", url(pr.getString("img")),
				"info", pr.getString("info"), "price", min == null ? "" : State.money(min).toPlainString(), "shuCount", skus.size());
	}

	// ---------------------------------------------------------------- cart and orders

	private JSONObject addCart() {
		int uid = uid();
		String skuId = need("skuId");
		int amount = needInt("amount");
		if (amount <= 0) {
			throw new Fail(-3, "请求参数错误");
		}
		addToCart(uid, skuId, amount);
		return ok();
	}

	private void addToCart(int uid, String skuId, int amount) {
		JSONObject pr = s.productOfSku(skuId);
		if (pr == null) {
			throw new Fail(104, "商品不存在");
		}
		Map<String, Integer> cart = s.cart(uid);
		int sum = amount + (cart.containsKey(skuId) ? cart.get(skuId) : 0);
		int stock = State.sku(pr, skuId).getIntValue("amount");
		if (stock > 0 && sum > stock) { // a stock of 0 means no limit, as the app reads it
			throw new Fail(105, "库存不足");
		}
		cart.put(skuId, sum);
	}

	private int cartTotal(int uid) {
		int total = 0;
		for (int n : s.cart(uid).values()) {
			total += n;
		}
		return total;
	}

	private JSONObject cartDetail() {
		int uid = uid();
		Map<Integer, JSONObject> shops = new LinkedHashMap<Integer, JSONObject>();
		BigDecimal fee = BigDecimal.ZERO;
		for (Map.Entry<String, Integer> e : s.cart(uid).entrySet()) {
			JSONObject pr = s.productOfSku(e.getKey());
			JSONObject sku = State.sku(pr, e.getKey());
			JSONObject m = s.find(s.makers, "makerId", pr.get("makerId"));
			if (!shops.containsKey(m.getIntValue("makerId"))) {
				shops.put(m.getIntValue("makerId"), State.obj("list", new JSONArray()));
			}
			shops.get(m.getIntValue("makerId")).getJSONArray("list").add(State.obj("makerId", m.getIntValue("makerId"), "makerName", m.getString("makerName"),
					"productName", pr.getString("name"), "spec", State.spec(pr, sku), "imgUrl", url(pr.getString("img")),
					"price", sku.getBigDecimal("price"), "amount", e.getValue(), "skuId", e.getKey()));
			fee = fee.add(sku.getBigDecimal("price").multiply(new BigDecimal(e.getValue())));
		}
		JSONObject addr = s.defaultAddr(uid);
		return ok("cart", State.obj("total", cartTotal(uid), "totalFee", State.money(fee),
				"receiver", addr == null ? "" : addr.getString("receiver"), "phone", addr == null ? "" : addr.getString("phone"),
				"detailAddr", addr == null ? "" : addr.getString("address"), "uaid", addr == null ? 0 : addr.getIntValue("uaid"),
				"itemList", new JSONArray(new ArrayList<Object>(shops.values()))));
	}

	/** skuStr "skuId,amount;..." of goods in the cart → one order per maker; those goods leave the cart. */
	private JSONObject toPay() {
		int uid = uid();
		JSONObject addr = ownAddr(uid);
		Map<String, Integer> cart = s.cart(uid);
		Map<Integer, Map<String, Integer>> byMaker = new LinkedHashMap<Integer, Map<String, Integer>>();
		for (String part : need("skuStr").split(";")) {
			String[] kv = part.split(",");
			int amount = kv.length == 2 ? toInt(kv[1]) : 0;
			if (amount <= 0) {
				throw new Fail(-3, "请求参数错误");
			}
			if (!cart.containsKey(kv[0])) {
				throw new Fail(107, "购物车中没有该商品");
			}
			JSONObject pr = s.productOfSku(kv[0]);
			int stock = State.sku(pr, kv[0]).getIntValue("amount");
			if (stock > 0 && amount > stock) {
				throw new Fail(105, "库存不足");
			}
			if (!byMaker.containsKey(pr.getIntValue("makerId"))) {
				byMaker.put(pr.getIntValue("makerId"), new LinkedHashMap<String, Integer>());
			}
			byMaker.get(pr.getIntValue("makerId")).put(kv[0], amount);
		}
		for (Map<String, Integer> items : byMaker.values()) {
			s.newOrder(s.nextId(s.orders, "opdid"), uid, items, addr);
			cart.keySet().removeAll(items.keySet());
		}
		return ok();
	}

	private JSONObject orderList() {
		int uid = uid();
		int status = p.containsKey("status") && !p.get("status").equals("") ? needInt("status") : -1;
		List<Object> rows = new ArrayList<Object>();
		for (int i = s.orders.size() - 1; i >= 0; i--) { // newest first
			JSONObject o = s.orders.get(i);
			JSONObject m = s.find(s.makers, "makerId", o.get("makerId"));
			if (o.getIntValue("uid") == uid && (status == -1 || o.getIntValue("status") == status)) {
				rows.add(State.obj("opdid", o.getIntValue("opdid"), "name", m.getString("makerName"),
						"statusDesc", State.STATUS_DESC[o.getIntValue("status")], "crtTime", o.getString("crtTime"),
						"totalFee", o.getBigDecimal("totalFee").toPlainString(), "status", o.getIntValue("status"), "phone", m.getString("makerPhone")));
			}
		}
		return ok("orderList", page(rows));
	}

	private JSONObject readdCart() {
		JSONObject o = ownOrder();
		for (Object it : o.getJSONArray("items")) {
			addToCart(o.getIntValue("uid"), ((JSONObject) it).getString("skuId"), ((JSONObject) it).getIntValue("amount"));
		}
		return ok();
	}

	/** To pay (0) or to confirm receipt (1) → cancelled (3). */
	private JSONObject cancel() {
		JSONObject o = ownOrder();
		if (o.getIntValue("status") != 0 && o.getIntValue("status") != 1) {
			throw new Fail(109, "该订单不能取消");
		}
		o.put("status", 3);
		return ok();
	}

	/** To confirm receipt (1) → finished (2). */
	private JSONObject receive() {
		JSONObject o = ownOrder();
		if (p.containsKey("uid") && needInt("uid") != o.getIntValue("uid")) {
			throw new Fail(-3, "请求参数错误");
		}
		if (o.getIntValue("status") != 1) {
			throw new Fail(110, "该订单不能确认收货");
		}
		o.put("status", 2);
		return ok();
	}

	private JSONObject ownOrder() {
		int uid = uid();
		JSONObject o = s.find(s.orders, "opdid", needInt("opdid"));
		if (o == null || o.getIntValue("uid") != uid) {
			throw new Fail(108, "订单不存在");
		}
		return o;
	}

	// ---------------------------------------------------------------- addresses

	private JSONObject addrList() {
		int uid = uid();
		JSONArray rows = new JSONArray();
		for (JSONObject a : s.addresses) {
			if (a.getIntValue("uid") == uid) {
				rows.add(State.obj("uaid", a.getIntValue("uaid"), "receiver", a.getString("receiver"), "phone", a.getString("phone"),
						"address", a.getString("address"), "isDefault", a.getIntValue("isDefault")));
			}
		}
		return ok("addrList", rows);
	}

	/** uaid 0 adds (the user's first address becomes the default), else changes that address. */
	private JSONObject addrSave(int uaid) {
		int uid = uid();
		JSONObject a = uaid == 0 ? null : ownAddr(uid);
		String receiver = need("receiver"), phone = need("phone"), address = need("address");
		if (a == null) {
			a = State.obj("uaid", s.nextId(s.addresses, "uaid"), "uid", uid, "isDefault", s.defaultAddr(uid) == null ? 0 : 1);
			s.addresses.add(a);
		}
		a.put("receiver", receiver);
		a.put("phone", phone);
		a.put("address", address);
		return ok();
	}

	private JSONObject addrDel() {
		int uid = uid();
		JSONObject a = ownAddr(uid);
		s.addresses.remove(a);
		if (a.getIntValue("isDefault") == 0) { // another address, if any, becomes the default
			for (JSONObject other : s.addresses) {
				if (other.getIntValue("uid") == uid) {
					other.put("isDefault", 0);
					break;
				}
			}
		}
		return ok();
	}

	private JSONObject addrDefault() {
		int uid = uid();
		JSONObject a = ownAddr(uid);
		for (JSONObject other : s.addresses) {
			if (other.getIntValue("uid") == uid) {
				other.put("isDefault", other == a ? 0 : 1);
			}
		}
		return ok();
	}

	private JSONObject ownAddr(int uid) {
		JSONObject a = s.find(s.addresses, "uaid", needInt("uaid"));
		if (a == null || a.getIntValue("uid") != uid) {
			throw new Fail(106, "收货地址不存在");
		}
		return a;
	}

	// ---------------------------------------------------------------- feedback, visit log, seller

	private JSONObject feedback() {
		int uid = opt("rid").equals("") ? 0 : uid(); // feedback may come without a login
		s.feedback.add(State.obj("uid", uid, "content", need("content"), "phone", opt("phone"), "time", System.currentTimeMillis()));
		return ok();
	}

	private JSONObject visitLog() {
		for (String line : need("logInfo").split("\n")) {
			if (!line.trim().equals("")) {
				s.visitLogs.add(State.obj("uid", headerUid, "appName", opt("appName"), "appVersion", opt("appVersion"),
						"osVersion", opt("osVersion"), "cityName", opt("cityName"), "line", line));
			}
		}
		return ok();
	}

	private JSONObject customerList() {
		int uid = seller();
		JSONArray rows = new JSONArray();
		for (JSONObject c : s.customers) {
			if (c.getIntValue("sellerUid") == uid) {
				rows.add(State.obj("name", c.getString("name"), "shopName", c.getString("shopName"), "phone", c.getString("phone")));
			}
		}
		return ok("customerList", rows);
	}

	private JSONObject salerProductList() {
		return ok("productList", goodsOf(s.users.get(seller()).getIntValue("makerId")));
	}

	/** The orders of the seller's maker, newest first: the buyer's shop name, fee, time and state. */
	private JSONObject salerOrderList() {
		int makerId = s.users.get(seller()).getIntValue("makerId");
		JSONArray rows = new JSONArray();
		for (int i = s.orders.size() - 1; i >= 0; i--) {
			JSONObject o = s.orders.get(i);
			if (o.getIntValue("makerId") == makerId) {
				rows.add(State.obj("buyerName", s.users.get(o.getIntValue("uid")).getString("shopName"),
						"fee", o.getBigDecimal("totalFee").toPlainString(), "createTime", o.getString("crtTime"),
						"state", State.STATUS_DESC[o.getIntValue("status")]));
			}
		}
		return ok("orderList", rows);
	}

	private int seller() {
		int uid = uid();
		if (!s.users.get(uid).containsKey("makerId")) {
			throw new Fail(112, "不是卖家账号");
		}
		return uid;
	}

	// ---------------------------------------------------------------- helpers

	private String rid() {
		String rid = opt("rid");
		if (!s.sessions.containsKey(rid)) {
			throw new Fail(-2, "未登录或账户过期,请登录");
		}
		return rid;
	}

	private int uid() {
		return s.sessions.get(rid());
	}

	private JSONObject user() {
		return s.users.get(uid());
	}

	private String need(String name) {
		String v = p.get(name);
		if (v == null || v.trim().equals("")) {
			throw new Fail(-3, "请求参数错误");
		}
		return v.trim();
	}

	private String opt(String name) {
		return p.containsKey(name) ? p.get(name).trim() : "";
	}

	private int needInt(String name) {
		int v = toInt(need(name));
		if (v == Integer.MIN_VALUE) {
			throw new Fail(-3, "请求参数错误");
		}
		return v;
	}

	private static int toInt(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return Integer.MIN_VALUE;
		}
	}

	private String phone(String name) {
		String v = need(name);
		if (!v.matches("1\\d{10}")) {
			throw new Fail(-3, "请求参数错误");
		}
		return v;
	}

	/** pageIndex (from 1) and pageSize; a page past the end is empty. */
	private JSONArray page(List<Object> rows) {
		int index = needInt("pageIndex"), size = needInt("pageSize");
		if (index < 1 || size < 1) {
			throw new Fail(-3, "请求参数错误");
		}
		int from = Math.min(rows.size(), (index - 1) * size);
		return new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size))));
	}

	/** A path the server serves ("/img/..", "/download/..") as a full url on the address the request came to. */
	private String url(String path) {
		return path != null && path.startsWith("/") ? base + path : path;
	}

	static JSONObject ok(Object... kv) {
		JSONObject o = State.obj(kv);
		JSONObject r = State.obj("status", 0);
		r.putAll(o);
		return r;
	}
}
