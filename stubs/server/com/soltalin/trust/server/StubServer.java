/*
 * Stand-in for the company's server (the real one at 203.0.113.10:8032 cannot be had).
 * A small working server, JDK only (com.sun.net.httpserver), on 127.0.0.1 at a given port:
 * users (phone:password:userId) and contracts kept in memory, uploaded files stored in a given
 * folder and served back by GET, and the paths the app calls answered with the JSON its beans
 * (ResBean, UserBean, QueryAllContractListBean, ContractInfoBean) parse.
 * Codes: "40000" success, "40007" no such user, "40001" any other refusal.
 * htVideoJietu (the screenshot of an uploaded video): this stand-in cuts no frames; every
 * contract's screenshot is one placeholder image, a 16x9 grey PNG held below as bytes (JIETU_PNG).
 * The demonstration video (DEMO, whatever the files folder) is a placeholder clip beside this file,
 * demo_video.mp4: one second of one solid blue, H.264 in MP4, made once with ffmpeg's colour source.
 *
 * Start: java StubServer [port] [files folder] [phone:password:userId ...]
 */
package com.soltalin.trust.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

	public static final String DEFAULT_ACCOUNT = "13800138000:123456:1";
	static final String OK = "40000", NO_USER = "40007", REFUSED = "40001";
	static final String JIETU = "htVideoJietu.png";
	static final String DEMO = "filetowebapp/video/2016/7/demo_video - 副本.mp4";
	static final byte[] JIETU_PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAABAAAAAJCAIAAAC0SDtlAAAAEUlEQVR42mNoIBEwjGoYFBoAGJ/YAYWbcUoAAAAASUVORK5CYII=");
	static final String[] ROW = { "htProjectName", "htId", "htEndUpdateTime", "userId", "htCertificatesType",
			"isdelete", "htCustomerName", "htNumber", "htCreatetime", "htXguserId", "htCertificatesNumber",
			"htVideoJietu", "xgusername", "tjusername" };
	static final String[] HETONG = { "htProjectName", "htId", "htEndUpdateTime", "userId", "htCertificatesType",
			"isdelete", "htCustomerName", "htNumber", "htCreatetime", "htXguserId", "htCertificatesNumber",
			"htAddress", "htDate" };
	static final String[] VIDEO = { "htCreatetime", "htEndUpdateTime", "htVideoJietu", "isdelete", "htVideoUrl",
			"htId" };
	static final String[] HT_FIELDS = { "htNumber", "htProjectName", "htCustomerName", "htCertificatesType",
			"htCertificatesNumber", "htAddress", "htDate", "htVideoUrl" };

	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final File dir;
	/** phone → {phone, password, userId} */
	private final Map<String, String[]> users = new LinkedHashMap<>();
	/** 按创建顺序保存的合同 */
	private final List<Map<String, Object>> contracts = new ArrayList<>();
	private int nextHtId = 1, nextFile = 1;

	private StubServer(int port, File dir, String... accounts) throws IOException {
		this.dir = dir;
		dir.mkdirs();
		for (String a : accounts.length == 0 ? new String[] { DEFAULT_ACCOUNT } : accounts) {
			String[] u = a.split(":", 3);
			users.put(u[0], u);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
		server.start();
	}

	/** Starts the server (port 0: any free port); accounts as phone:password:userId. */
	public static StubServer start(int port, File dir, String... accounts) throws IOException {
		StubServer s = new StubServer(port, dir, accounts);
		for (String[] u : s.users.values())
			System.out.println("StubServer " + s.url() + " account: phone " + u[0] + " password " + u[1] + " userId " + u[2]);
		return s;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8032;
		File dir = new File(args.length > 1 ? args[1] : "stub-files");
		String[] accounts = args.length > 2 ? java.util.Arrays.copyOfRange(args, 2, args.length) : new String[0];
		start(port, dir, accounts);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Base address, e.g. http://127.0.0.1:8032/ */
	public String url() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			if ("GET".equals(ex.getRequestMethod())) {
				serveFile(ex, path);
				return;
			}
			Map<String, String> p = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Map<String, byte[]> files = new HashMap<>();
			if (type.startsWith("multipart/form-data"))
				files = parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""), p);
			else
				parseForm(new String(body, StandardCharsets.UTF_8), p);
			Map<String, Object> res;
			synchronized (this) {
				res = "appHeTong/upload".equals(path) ? upload(files, p) : answer(path, p);
			}
			if (res == null) {
				send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json;charset=UTF-8", json(res).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Map<String, Object> answer(String path, Map<String, String> p) {
		String[] user = userById(p.get("userId"));
		switch (path) {
		case "appXzUser/selectXzUserByLogin.ph": {
			String[] u = users.get(p.get("username"));
			if (u == null)
				return code(NO_USER);
			if (!u[1].equals(p.get("pass")))
				return code(REFUSED);
			return code(OK, "resobj", obj("userId", u[2]));
		}
		case "appXzUser/logout.ph":
			return code(user == null ? NO_USER : OK);
		case "appXzUser/updateUserPass.ph":
			if (user == null)
				return code(NO_USER);
			if (!user[1].equals(p.get("oldPass")) || isEmpty(p.get("newPass")))
				return code(REFUSED);
			user[1] = p.get("newPass");
			return code(OK);
		case "appHeTong/insertHeTong.ph": {
			if (user == null)
				return code(NO_USER);
			if (isEmpty(p.get("htVideoUrl")))
				return code(REFUSED);
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			Map<String, Object> c = obj("htId", String.valueOf(nextHtId++), "userId", user[2], "htXguserId", user[2],
					"xgusername", user[0], "tjusername", user[0], "htCreatetime", now, "htEndUpdateTime", now,
					"isdelete", false, "htVideoJietu", url() + JIETU);
			for (String f : HT_FIELDS)
				c.put(f, p.get(f));
			contracts.add(c);
			return code(OK, "resobj", pick(c, HETONG));
		}
		case "appHeTong/selectAllHetongByOrUserIdForPage.ph":
			return user == null ? code(NO_USER) : page(user[2], p);
		case "appHeTong/selectHeTongByHtId.ph": {
			if (!isEmpty(p.get("userId")) && user == null)
				return code(NO_USER);
			Map<String, Object> c = contract(p.get("htId"));
			if (c == null || user != null && !user[2].equals(c.get("userId")))
				return code(REFUSED);
			return code(OK, "resobj", obj("heTong", pick(c, HETONG), "hetongVideo", pick(c, VIDEO)));
		}
		case "appHeTong/deleteHetongByHtId.ph":
			return code(contracts.remove(contract(p.get("htId"))) ? OK : REFUSED);
		default:
			return null;
		}
	}

	/** 10 rows a page, newest first; htProjectName / htCustomerName filter by containing. */
	private Map<String, Object> page(String userId, Map<String, String> p) {
		List<Map<String, Object>> mine = new ArrayList<>();
		for (Map<String, Object> c : contracts) {
			if (userId.equals(c.get("userId")) && contains(c, "htProjectName", p) && contains(c, "htCustomerName", p))
				mine.add(0, pick(c, ROW));
		}
		int page = isEmpty(p.get("page")) ? 1 : Math.max(1, Integer.parseInt(p.get("page").trim()));
		List<Map<String, Object>> rows = mine.subList(Math.min(mine.size(), (page - 1) * 10),
				Math.min(mine.size(), page * 10));
		return code(OK, "resobj", obj("rows", new ArrayList<>(rows), "total", (mine.size() + 9) / 10, "page", page,
				"records", mine.size(), "currentPageSize", rows.size(), "result", "success", "message", ""));
	}

	/** The multipart field "upload": stored in the files folder, its GET address in fileUrl. */
	private Map<String, Object> upload(Map<String, byte[]> files, Map<String, String> p) {
		byte[] data = files.get("upload");
		if (data == null)
			return code(REFUSED);
		String name = "filetowebapp/upload/" + (nextFile++) + "_" + p.get("upload.filename").replaceAll("[^A-Za-z0-9._-]", "_");
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		try {
			Files.write(f.toPath(), data);
		} catch (IOException e) {
			return code(REFUSED);
		}
		return code(OK, "fileUrl", url() + name);
	}

	private void serveFile(HttpExchange ex, String path) throws IOException {
		if (JIETU.equals(path)) {
			send(ex, 200, "image/png", JIETU_PNG);
			return;
		}
		if (DEMO.equals(path)) {
			try (InputStream in = StubServer.class.getResourceAsStream("demo_video.mp4")) {
				send(ex, 200, "video/mp4", in.readAllBytes());
			}
			return;
		}
		File f = new File(dir, path);
		if (!f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator) || !f.isFile()) {
			send(ex, 404, "text/plain", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = Files.probeContentType(f.toPath());
		send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** url-encoded pairs (UTF-8) into p */
	static void parseForm(String s, Map<String, String> p) {
		if (isEmpty(s))
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	/** multipart/form-data: text fields (and a file field's name.filename) into p, file fields into the map returned */
	static Map<String, byte[]> parseMultipart(byte[] body, String boundary, Map<String, String> p) {
		Map<String, byte[]> files = new HashMap<>();
		// ISO-8859-1 keeps one char per byte, so the parts can be cut as strings and turned back into bytes
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0)
				continue;
			String headers = new String(part.substring(0, head).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			String name = attr(headers, "name");
			if (name == null)
				continue;
			int end = part.endsWith("\r\n") ? part.length() - 2 : part.length();
			byte[] data = part.substring(head + 4, end).getBytes(StandardCharsets.ISO_8859_1);
			String filename = attr(headers, "filename");
			if (filename == null) {
				p.put(name, new String(data, StandardCharsets.UTF_8));
			} else {
				files.put(name, data);
				p.put(name + ".filename", filename);
			}
		}
		return files;
	}

	private static String attr(String headers, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private String[] userById(String userId) {
		for (String[] u : users.values())
			if (u[2].equals(userId))
				return u;
		return null;
	}

	private Map<String, Object> contract(String htId) {
		for (Map<String, Object> c : contracts)
			if (c.get("htId").equals(htId))
				return c;
		return null;
	}

	private static boolean contains(Map<String, Object> c, String key, Map<String, String> p) {
		String want = p.get(key);
		return isEmpty(want) || String.valueOf(c.get(key)).contains(want.trim());
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static Map<String, Object> code(String code, Object... more) {
		Map<String, Object> m = obj(more);
		m.put("code", code);
		return m;
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static Map<String, Object> pick(Map<String, Object> c, String... keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : keys)
			m.put(k, c.get(k));
		return m;
	}

	/** Maps, lists, strings, numbers and booleans as JSON */
	static String json(Object o) {
		if (o == null || o instanceof Number || o instanceof Boolean)
			return String.valueOf(o);
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
				b.append(b.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			return b.length() == 0 ? "{}" : b.append('}').toString();
		}
		if (o instanceof List) {
			for (Object e : (List<?>) o)
				b.append(b.length() == 0 ? "[" : ",").append(json(e));
			return b.length() == 0 ? "[]" : b.append(']').toString();
		}
		b.append('"');
		for (char ch : o.toString().toCharArray()) {
			if (ch == '"' || ch == '\\')
				b.append('\\').append(ch);
			else if (ch < 0x20)
				b.append(String.format("\\u%04x", (int) ch));
			else
				b.append(ch);
		}
		return b.append('"').toString();
	}
}
