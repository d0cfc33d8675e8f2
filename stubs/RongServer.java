// Stand-in for RongXK's web service (CalendarUtil.regFormDate, string resource server_url =
// http://127.0.0.1:8964/): one small HTTP server on loopback, JDK only. It is not the real
// service. Accounts: Account/AppReg keeps the account it is sent, Account/AppLogin checks user and
// password against the accounts it keeps; both answer with a session cookie. It is the licence
// server too, and that one always refuses (online registration, moving a registration to this
// device, server backups). Usage reports are taken. Anything else: 404.
// Start by hand: java stubs/RongServer.java [port]     (tests start it in-process)
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RongServer {
	/** user (lower-case e-mail) -> password */
	final Map<String, String> accounts = new ConcurrentHashMap<>();
	/** every request as "path?form", in order */
	public final List<String> seen = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public RongServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public RongServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8964;
		new RongServer(port).start();
		System.out.println("RongXK server stand-in on http://127.0.0.1:" + port + "/");
	}

	/** values the app sends through CalendarUtil.encode: URL-safe Base64 of the UTF-8 bytes */
	static String decode(String v) {
		return new String(Base64.getUrlDecoder().decode(v == null ? "" : v), StandardCharsets.UTF_8);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		synchronized (seen) {
			seen.add(path + "?" + body);
		}
		System.out.println("stand-in: " + ex.getRequestMethod() + " " + path);
		Map<String, String> f = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String reply;
		switch (path) {
		case "/Account/AppReg": {
			String user = f.getOrDefault("username", "").trim().toLowerCase();
			String pass = decode(f.get("pass"));
			if (user.isEmpty() || pass.isEmpty()) {
				reply = json("reg", false, "邮箱和密码不能为空");
			} else if (accounts.putIfAbsent(user, pass) != null) {
				reply = json("reg", false, "这个邮箱已注册");
			} else {
				startSession(ex);
				reply = json("reg", true, "注册成功：" + f.getOrDefault("fullname", ""));
			}
			break;
		}
		case "/Account/AppLogin": {
			String user = f.getOrDefault("user", "").trim().toLowerCase();
			if (!decode(f.get("pass")).equals(accounts.get(user))) {
				reply = json("login", false, "邮箱或密码不对");
			} else {
				startSession(ex);
				reply = json("login", true, "登录成功");
			}
			break;
		}
		case "/RongYi/NetReg":
		case "/RongYi/ReplaceDevice":
			reply = json("ok", false, "注册服务器不受理：本机 " + f.getOrDefault("hardinfo", "") + " 没有注册");
			break;
		case "/RongYi/PrepAutoBak":
			reply = json("ok", false, "本机没有注册，不能备份到服务器");
			break;
		case "/RongYi/RunReport":
			reply = json("ok", true, "");
			break;
		default:
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private void startSession(HttpExchange ex) {
		String id = UUID.randomUUID().toString().replace("-", "");
		ex.getResponseHeaders().add("Set-Cookie", "RongSession=" + id + "; Path=/");
	}

	private static String json(String key, boolean value, String msg) {
		return "{\"" + key + "\":" + value + ",\"msg\":\"" + msg.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
	}
}
