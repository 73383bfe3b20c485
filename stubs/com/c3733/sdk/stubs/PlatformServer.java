package com.c3733.sdk.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the game platform's server (and its billing), for tests and the example only.
 * Listens on 127.0.0.1; keeps accounts, sessions and orders in memory. Every order is unpaid
 * unless a test calls setPaid. Answers {"code":1 or 0,"msg":"","data":{}} as ApiResponse reads.
 */
public final class PlatformServer implements HttpHandler {

	private final HttpServer server;
	private final int appid;
	/** account -> {uid, password} */
	private final Map<String, String[]> accounts = new HashMap<String, String[]>();
	/** sessionid -> uid */
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Set<String> orders = new HashSet<String>();
	private final Set<String> paid = new HashSet<String>();

	public PlatformServer(int appid) throws Exception {
		this.appid = appid;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The billing stand-in: only a test's own call marks an order paid. */
	public synchronized void setPaid(String orderId) {
		paid.add(orderId);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) {
		try {
			Map<String, String> form = new HashMap<String, String>();
			Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("&");
			while (body.hasNext()) {
				String[] pair = body.next().split("=", 2);
				form.put(pair[0], URLDecoder.decode(pair.length > 1 ? pair[1] : "", "UTF-8"));
			}
			JSONObject data = new JSONObject();
			String error = answer(exchange, form, data);
			byte[] out = new JSONObject().put("code", error == null ? 1 : 0).put("msg", error == null ? "" : error)
					.put("data", data).toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	/** Fills data and returns null, or returns the refusal. */
	private String answer(HttpExchange exchange, Map<String, String> form, JSONObject data) throws Exception {
		String path = exchange.getRequestURI().getPath();
		if (!String.valueOf(appid).equals(form.get("appid"))) {
			return "appid不存在";
		}
		String account = form.get("account");
		String[] user = account == null ? null : accounts.get(account);
		if (path.equals("/init")) {
			data.put("a", appid).put("b", UUID.randomUUID().toString()).put("c", 0).put("d", "")
					.put("e", new JSONObject().put("qq", "").put("qqgroup", "").put("wx", ""));
		} else if (path.equals("/register") || path.equals("/login")) {
			if (path.equals("/register")) {
				if (user != null) {
					return "该账号已被注册";
				}
				user = new String[] { String.valueOf(10000 + accounts.size()), form.get("password") };
				accounts.put(account, user);
			} else if (user == null || !user[1].equals(form.get("password"))) {
				return "用户名或密码错误";
			}
			String session = UUID.randomUUID().toString().replace("-", "");
			sessions.put(session, user[0]);
			exchange.getResponseHeaders().add("Set-Cookie", "HUOSHUID=" + user[0] + "; path=/");
			data.put("sessionid", session);
		} else if (!sessions.containsKey(form.get("sessionid"))) {
			return "请先登录";
		} else if (path.equals("/pay/order")) {
			orders.add(form.get("orderid"));
		} else if (path.equals("/pay/state")) {
			if (!orders.contains(form.get("orderid"))) {
				return "订单不存在";
			}
			data.put("status", paid.contains(form.get("orderid")) ? 1 : 0);
		}
		return null;
	}

}
