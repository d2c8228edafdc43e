/*
 * The replacement backend: one small HTTP server standing in for every server the app calls and
 * none of which can be reached here (the listings backend, the home feed, the map picture, MapABC,
 * the geo CSV, the Gears location service and the picture host). It listens on 127.0.0.1:80, and
 * on 127.0.0.1:443 with TLS for the agents' calls, which it refuses over plain HTTP; it tells the
 * hosts apart by the Host header; stubs/hosts maps their names to this machine. Its TLS key is the
 * key store the build makes and the tests trust (javax.net.ssl.trustStore). Its data is
 * backend-data.txt beside it; what the app publishes, uploads and changes is kept in memory.
 */
package com.solvivo.backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

/**
 * Loads the pipe-separated rows of DATA_FILE into records, keyed by their first field, and turns
 * each "house" row into a mutable map; the same backend serves both the plain and the TLS server.
 * serve is synchronized, so requests run one at a time, and a slow latch holds up every later
 * request as well. serve strips the port from Host, answers 503 for the listings host while down,
 * answers 403 for /upload over plain HTTP, and otherwise dispatches by host and then by path. It
 * answers 404 for anything it does not recognise and 500 on any exception. The app's XML messages
 * need TLS unless they are house, detail or feedback, and calls after login and modifyPass also
 * need a verifycode header equal to the code that login stored for that agent.
 */
public class ReplacementBackend {
	public static final String DATA_FILE = "stubs/backend/com/solvivo/backend/backend-data.txt";
	static final String HOST = "app.listing.example";
	static final String PICTURE_HOST = "http://img.listing.example/";
	static final Charset GBK = Charset.forName("GBK");
	static final String[] HOUSE_FIELDS = { "id", "agent", "estate", "purpose", "style", "title", "price", "rent", "buildarea",
			"livearea", "room", "hall", "toilet", "floor", "facing", "facilities", "registdate", "refreshed", "desc", "traffic",
			"pictures" };

	private static HttpServer server;
	private static ReplacementBackend instance;

	final Map<String, List<String[]>> records = new HashMap<String, List<String[]>>();
	final List<Map<String, String>> houses = new ArrayList<Map<String, String>>();
	final Map<String, String> passwords = new HashMap<String, String>();
	final Map<String, String> verifyCodes = new HashMap<String, String>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** The feedback texts and the update reports the app has sent. */
	public final List<String> feedback = new ArrayList<String>();
	public final List<String> updateReports = new ArrayList<String>();
	/** How often the app has asked for the loan rates, and the pages of house lists it has asked for. */
	public int loanRequests;
	public final List<String> pages = new ArrayList<String>();
	/** While true, the listings backend answers 503, as a server that is down. */
	public volatile boolean down;
	/** While set, every reply waits for it, at most ten seconds, as a slow network. */
	public volatile CountDownLatch slow;
	int nextHouseId = 5001;

	/** The running backend, started on the first call; later calls return the same one. */
	public static synchronized ReplacementBackend start() throws IOException {
		if (server == null) {
			final ReplacementBackend backend = new ReplacementBackend();
			backend.load();
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
			} catch (BindException e) {
				throw new IOException("port 80 on 127.0.0.1 is taken", e);
			}
			server.createContext("/", exchange -> backend.serve(exchange));
			server.start();
			HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
			tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
			tls.createContext("/", exchange -> backend.serve(exchange));
			tls.start();
			instance = backend;
		}
		return instance;
	}

	/** The TLS context of the key store the tests trust. */
	static SSLContext tlsContext() throws IOException {
		try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("javax.net.ssl.trustStore")))) {
			char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509");
			factory.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	void load() throws IOException {
		for (String line : Files.readAllLines(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			records.computeIfAbsent(f[0], k -> new ArrayList<String[]>()).add(f);
		}
		for (String[] f : records.get("house")) {
			Map<String, String> house = new HashMap<String, String>();
			for (int i = 0; i < HOUSE_FIELDS.length; i++) {
				house.put(HOUSE_FIELDS[i], f[i + 1]);
			}
			StringBuilder image1 = new StringBuilder();
			for (int n = 1; n <= Integer.parseInt(house.get("pictures")); n++) {
				image1.append(n > 1 ? "," : "").append(PICTURE_HOST).append("house/").append(house.get("id")).append("_").append(n).append(".jpg~室内图");
			}
			house.put("image1", image1.toString());
			house.put("image3", "");
			house.put("refreshtime", house.get("registdate"));
			houses.add(house);
		}
		for (String[] agent : records.get("agent")) {
			passwords.put(agent[2], agent[3]);
		}
	}

	synchronized void serve(HttpExchange exchange) throws IOException {
		byte[] reply;
		String type = "text/xml; charset=UTF-8";
		boolean chunked = false;
		try {
			String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
			byte[] body = exchange.getRequestBody().readAllBytes();
			boolean secure = exchange instanceof HttpsExchange;
			CountDownLatch wait = slow;
			if (wait != null) {
				wait.await(10, TimeUnit.SECONDS);
			}
			if (down && host.equals(HOST) || !secure && path.equals("/upload")) {
				exchange.sendResponseHeaders(down ? 503 : 403, -1);
				exchange.close();
				return;
			} else if (host.equals("img.listing.example") || host.equals("client.example")) {
				reply = picture(host.equals("client.example") ? "map" : path.toLowerCase(), query.get("size"));
				type = "image/jpeg";
			} else if (host.equals("client.listing.example")) {
				reply = feed().getBytes(GBK);
			} else if (host.equals("search1.mapabc.com")) {
				query.putAll(form(new String(body, StandardCharsets.UTF_8)));
				reply = mapabc(query);
			} else if (host.equals("ditu.google.cn")) {
				reply = geoCsv(query.get("q")).getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=UTF-8";
			} else if (host.equals("gears.location.example")) {
				reply = gears(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
				type = "application/json";
			} else if (path.equals("/house") || path.equals("/agent")) {
				reply = message(body, exchange.getRequestHeaders().getFirst("verifycode"), secure).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/upload")) {
				String url = PICTURE_HOST + "upload/" + (uploads.size() + 1) + ".jpg";
				uploads.put("/upload/" + (uploads.size() + 1), body);
				reply = url.getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=UTF-8";
			} else if (path.equals("/NewClientUpdate.jsp")) {
				reply = update(query.get("version")).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/UpdateInfo.jsp")) {
				updateReports.add(query.get("oldversion") + ">" + query.get("newversion"));
				reply = "<root><code>100</code></root>".getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/loan.jsp")) {
				reply = loan(query.get("version")).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/" + record("update")[2])) {
				reply = apk();
				type = "application/vnd.android.package-archive";
				// sent chunked, with no length, as downloads often are
				chunked = true;
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, chunked ? 0 : reply.length);
		exchange.getResponseBody().write(reply);
		exchange.close();
	}

	// ---------------------------------------------------------------- the app's own messages

	/** An agent's call (a login, a password or a call that carries the agent's code) comes only over TLS. */
	String message(byte[] body, String verifyCode, boolean secure) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
		String name = root.getElementsByTagName("MessageName").item(0).getTextContent();
		Map<String, String> p = new HashMap<String, String>();
		NodeList client = ((Element) root.getElementsByTagName("Client").item(0)).getChildNodes();
		for (int i = 0; i < client.getLength(); i++) {
			Node node = client.item(i);
			if (node instanceof Element) {
				p.put(node.getNodeName(), node.getTextContent().trim());
			}
		}
		if (!secure && !name.equals("house") && !name.equals("detail") && !name.equals("feedback")) {
			return "<response><result>101</result><message>請使用安全連線</message></response>";
		} else if (name.equals("house")) {
			return houseList(p);
		} else if (name.equals("loupan") || name.equals("searchByName")) {
			return estates(p, name.equals("loupan"));
		} else if (name.equals("detail")) {
			return detail(p);
		} else if (name.equals("feedback")) {
			feedback.add(p.get("feedback"));
			return "<response><result>100</result><message>OK</message></response>";
		} else if (name.equals("login")) {
			return login(p);
		} else if (name.equals("modifyPass")) {
			return modifyPassword(p);
		}
		String agentId = p.get("agentid");
		if (agentId == null || verifyCode == null || !verifyCode.equals(verifyCodes.get(agentId))) {
			return "<response><return_result>102</return_result><return_msg>請重新登錄</return_msg><result>102</result><message>請重新登錄</message></response>";
		} else if (name.equals("port")) {
			return port(agentId);
		} else if (name.equals("list")) {
			return agentList(p);
		} else if (name.equals("refresh")) {
			return refresh(agentId, p.get("houseid"));
		} else if (name.equals("input")) {
			return publish(agentId, p);
		}
		return "<response><result>101</result><message>unknown message</message></response>";
	}

	String houseList(Map<String, String> p) {
		pages.add("house:" + p.get("page"));
		final double x = number(p.get("x1")), y = number(p.get("y1"));
		final boolean near = x != 0 && y != 0;
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> house : houses) {
			String[] estate = estate(house.get("estate"));
			String keyword = value(p.get("keyword"));
			if (!keyword.isEmpty() && !(house.get("title") + estate[2] + estate[3] + estate[4] + estate[6] + estate[7]).toLowerCase().contains(keyword.toLowerCase())
					|| !matches(p.get("island"), estate[5]) || !matches(p.get("district"), estate[6]) || !matches(p.get("comarea"), estate[7])
					|| !matches(p.get("room"), house.get("room")) || !matches(p.get("style"), house.get("style"))
					|| !inRange(house.get("price"), p.get("pricemin"), p.get("pricemax")) || !inRange(house.get("rent"), p.get("rpricemin"), p.get("rpricemax"))
					|| !inRange(house.get("buildarea"), p.get("areamin"), p.get("areamax"))
					|| near && distance(x, y, estate) > number(p.get("distance"))) {
				continue;
			}
			found.add(house);
		}
		String order = value(p.get("orderby"));
		Comparator<Map<String, String>> comparator = null;
		if (order.equals("1")) {
			comparator = Comparator.comparingDouble(h -> number(h.get("price")));
		} else if (order.equals("2")) {
			comparator = Comparator.comparingDouble(h -> -number(h.get("price")));
		} else if (order.equals("3")) {
			comparator = Comparator.comparingDouble(h -> -number(h.get("buildarea")));
		} else if (order.equals("4")) {
			comparator = Comparator.comparing((Map<String, String> h) -> h.get("registdate")).reversed();
		} else if (order.equals("17") && near) {
			comparator = Comparator.comparingDouble(h -> distance(x, y, estate(h.get("estate"))));
		}
		if (comparator != null) {
			found.sort(comparator);
		}
		StringBuilder sb = new StringBuilder("<houses><return_result>100</return_result><allcount>" + found.size() + "</allcount>");
		for (Map<String, String> house : page(found, p.get("page"), p.get("pageSize"))) {
			houseItem(sb, house);
		}
		return sb.append("</houses>").toString();
	}

	void houseItem(StringBuilder sb, Map<String, String> house) {
		String[] estate = estate(house.get("estate"));
		sb.append("<houseinfo>");
		tag(sb, "houseid", house.get("id"));
		tag(sb, "agentcode", house.get("agent"));
		tag(sb, "projcode", estate[1]);
		tag(sb, "projname", estate[2]);
		tag(sb, "projenname", estate[3]);
		tag(sb, "address", estate[4]);
		tag(sb, "purpose", house.get("purpose"));
		tag(sb, "title", house.get("title"));
		tag(sb, "titleimage", pictures(house).isEmpty() ? "" : pictures(house).get(0));
		tag(sb, "price", decimal(house.get("price")));
		tag(sb, "pricetype", "萬");
		tag(sb, "rentprice", decimal(house.get("rent")));
		tag(sb, "rentpricetype", "元/月");
		tag(sb, "buildarea", decimal(house.get("buildarea")));
		tag(sb, "livearea", decimal(house.get("livearea")));
		tag(sb, "room", house.get("room"));
		tag(sb, "hall", house.get("hall"));
		tag(sb, "floor", house.get("floor"));
		tag(sb, "registdate", house.get("registdate"));
		tag(sb, "inserttime", house.get("registdate"));
		tag(sb, "isrefresh", house.get("refreshed"));
		sb.append("</houseinfo>");
	}

	String estates(Map<String, String> p, final boolean near) {
		final double x = number(p.get("x1")), y = number(p.get("y1"));
		String keyword = value(p.get("keyword")).toLowerCase().replace(" ", "");
		List<String[]> found = new ArrayList<String[]>();
		for (String[] estate : records.get("estate")) {
			if (near ? distance(x, y, estate) <= number(p.get("distance")) : (estate[2] + estate[3].toLowerCase()).replace(" ", "").contains(keyword)) {
				found.add(estate);
			}
		}
		if (near) {
			found.sort(Comparator.comparingDouble(e -> distance(x, y, e)));
		}
		StringBuilder sb = new StringBuilder("<houses><allcount>" + found.size() + "</allcount>");
		for (String[] estate : page(found, p.get("page"), p.get("pageSize"))) {
			sb.append("<houseinfo>");
			tag(sb, "projcode", estate[1]);
			tag(sb, "projname", estate[2]);
			tag(sb, "projenname", estate[3]);
			tag(sb, "address", estate[4]);
			sb.append("</houseinfo>");
		}
		return sb.append("</houses>").toString();
	}

	String detail(Map<String, String> p) {
		Map<String, String> house = house(p.get("houseid"));
		if (house == null || !house.get("agent").equals(p.get("agentid"))) {
			return "<response><result>101</result><message>no such house</message></response>";
		}
		String[] estate = estate(house.get("estate"));
		String[] agent = agent(house.get("agent"));
		StringBuilder sb = new StringBuilder("<response><result>100</result><houseinfo>");
		tag(sb, "houseid", house.get("id"));
		tag(sb, "agentid", agent[1]);
		tag(sb, "projcode", estate[1]);
		tag(sb, "projname", estate[2]);
		tag(sb, "address", estate[4]);
		tag(sb, "purpose", house.get("purpose"));
		tag(sb, "boardtitle", house.get("title"));
		tag(sb, "price", house.get("price"));
		tag(sb, "pricetype", "萬");
		tag(sb, "rentprice", house.get("rent"));
		tag(sb, "rentpricetype", "元/月");
		tag(sb, "buildingarea", house.get("buildarea"));
		tag(sb, "livearea", house.get("livearea"));
		tag(sb, "room", house.get("room"));
		tag(sb, "hall", house.get("hall"));
		tag(sb, "toilet", house.get("toilet"));
		tag(sb, "floortype", house.get("floor"));
		tag(sb, "forward", house.get("facing"));
		tag(sb, "baseservice", house.get("facilities"));
		sb.append("<boardcontent><![CDATA[").append(house.get("desc")).append("]]></boardcontent>");
		tag(sb, "tafficinfo", house.get("traffic"));
		tag(sb, "registdate", house.get("registdate"));
		tag(sb, "coordx", estate[8]);
		tag(sb, "coordy", estate[9]);
		tag(sb, "agentname", agent[4]);
		tag(sb, "localtelephone", agent[6]);
		tag(sb, "chinatelephone", agent[7]);
		tag(sb, "agentcard", agent[8]);
		tag(sb, "agentphotourl", PICTURE_HOST + "agent/" + agent[1] + ".jpg");
		tag(sb, "image1", house.get("image1"));
		tag(sb, "image3", house.get("image3"));
		return sb.append("</houseinfo></response>").toString();
	}

	/** Whether the request's password (the upper-case MD5 hex the app sends) is the user's. */
	boolean rightPassword(Map<String, String> p) {
		String password = passwords.get(value(p.get("username")));
		return password != null && md5(password).equals(p.get("password"));
	}

	String login(Map<String, String> p) {
		String userName = value(p.get("username"));
		if (!rightPassword(p)) {
			return "<root><userinfo><interfacename>login</interfacename><return_result>101</return_result><error_reason>用戶名或密碼錯誤</error_reason></userinfo></root>";
		}
		String[] agent = null;
		for (String[] a : records.get("agent")) {
			if (a[2].equals(userName)) {
				agent = a;
			}
		}
		String code = UUID.randomUUID().toString().replace("-", "");
		verifyCodes.put(agent[1], code);
		StringBuilder sb = new StringBuilder("<root><userinfo>");
		tag(sb, "interfacename", "login");
		tag(sb, "return_result", "100");
		tag(sb, "userid", agent[1]);
		tag(sb, "username", userName);
		tag(sb, "agentid", agent[1]);
		tag(sb, "agentname", agent[4]);
		tag(sb, "agenttype", agent[5]);
		tag(sb, "verifycode", code);
		tag(sb, "city", "香港");
		tag(sb, "mobilephone", agent[6]);
		return sb.append("</userinfo></root>").toString();
	}

	String modifyPassword(Map<String, String> p) {
		String userName = value(p.get("username"));
		if (!rightPassword(p)) {
			return "<root><userinfo><interfacename>modifyPass</interfacename><return_result>101</return_result><error_reason>舊密碼錯誤</error_reason></userinfo></root>";
		}
		passwords.put(userName, p.get("newpassword"));
		return "<root><userinfo><interfacename>modifyPass</interfacename><return_result>100</return_result><username>" + userName + "</username></userinfo></root>";
	}

	/** The agent's quota: a listing published or refreshed today counts against the daily limit. */
	String port(String agentId) {
		int today = 0, count = 0;
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (Map<String, String> house : houses) {
			if (house.get("agent").equals(agentId)) {
				count++;
				if (house.get("refreshtime").startsWith(day)) {
					today++;
				}
			}
		}
		String limit = agent(agentId)[9];
		return "<root><agentdetail><housecurrent>" + today + "</housecurrent><houselimit>" + limit + "</houselimit><housecount>" + count
				+ "</housecount><housemax>" + limit + "</housemax><servicephone>" + agent(agentId)[6] + "</servicephone></agentdetail></root>";
	}

	/** The day's count that port() reports. */
	int publishedToday(String agentId) {
		return Integer.parseInt(port(agentId).replaceAll(".*<housecurrent>(\\d+)<.*", "$1"));
	}

	String agentList(Map<String, String> p) {
		pages.add("list:" + p.get("pageindex"));
		String type = value(p.get("refreshtype"));
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> house : houses) {
			if (house.get("agent").equals(p.get("agentid")) && (type.equals("all") || type.equals("refreshed") == house.get("refreshed").equals("1"))
					&& matches(p.get("houseid"), house.get("id")) && estate(house.get("estate"))[2].contains(value(p.get("projname")))) {
				found.add(house);
			}
		}
		String order = value(p.get("order"));
		Comparator<Map<String, String>> comparator = null;
		if (order.startsWith("addtime")) {
			comparator = Comparator.comparing((Map<String, String> h) -> h.get("registdate"));
		} else if (order.startsWith("fresh")) {
			comparator = Comparator.comparing((Map<String, String> h) -> h.get("refreshtime"));
		} else if (order.equals("projname")) {
			comparator = Comparator.comparing((Map<String, String> h) -> estate(h.get("estate"))[3]);
		}
		if (comparator != null) {
			found.sort(order.endsWith("desc") ? comparator.reversed() : comparator);
		}
		StringBuilder sb = new StringBuilder("<houses><return_result>100</return_result><return_msg>OK</return_msg><allcount>" + found.size() + "</allcount>");
		for (Map<String, String> house : page(found, p.get("pageindex"), p.get("pagesize"))) {
			houseItem(sb, house);
		}
		return sb.append("</houses>").toString();
	}

	String refresh(String agentId, String ids) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		int today = publishedToday(agentId);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (String id : value(ids).split(",")) {
			Map<String, String> house = house(id);
			if (house == null || !house.get("agent").equals(agentId)) {
				return "<response><result>101</result><message>沒有此房源：" + id + "</message></response>";
			}
			if (!house.get("refreshtime").startsWith(day) && !found.contains(house)) {
				today++;
			}
			found.add(house);
		}
		if (today > Integer.parseInt(agent(agentId)[9])) {
			return "<response><result>101</result><message>今日發佈數量已達上限</message></response>";
		}
		for (Map<String, String> house : found) {
			house.put("refreshed", "1");
			house.put("refreshtime", now());
		}
		return "<response><result>100</result><message>刷新成功</message></response>";
	}

	String publish(String agentId, Map<String, String> p) {
		String[] estate = estate(p.get("newcode"));
		if (estate == null || value(p.get("boardtitle")).isEmpty() || value(p.get("price")).isEmpty() && value(p.get("rentprice")).isEmpty()) {
			return "<response><result>101</result><message>房源資料不完整</message></response>";
		}
		if (publishedToday(agentId) >= Integer.parseInt(agent(agentId)[9])) {
			return "<response><result>101</result><message>今日發佈數量已達上限</message></response>";
		}
		Map<String, String> house = new HashMap<String, String>();
		house.put("id", String.valueOf(nextHouseId++));
		house.put("agent", agentId);
		house.put("estate", estate[1]);
		house.put("purpose", value(p.get("purpose")));
		house.put("style", "");
		house.put("title", p.get("boardtitle"));
		house.put("price", value(p.get("price")));
		house.put("rent", value(p.get("rentprice")));
		house.put("buildarea", value(p.get("buildarea")));
		house.put("livearea", value(p.get("livearea")));
		house.put("room", value(p.get("room")));
		house.put("hall", value(p.get("hall")));
		house.put("toilet", value(p.get("toilet")));
		house.put("floor", value(p.get("floortype")));
		house.put("facing", "");
		house.put("facilities", value(p.get("feature")));
		house.put("registdate", now());
		house.put("refreshtime", now());
		house.put("refreshed", "0");
		house.put("desc", value(p.get("boardcontent")));
		house.put("traffic", "");
		house.put("image1", value(p.get("image1")).replaceAll(",$", ""));
		house.put("image3", value(p.get("image3")));
		houses.add(house);
		return "<response><result>100</result><message>發佈成功</message><houseid>" + house.get("id") + "</houseid></response>";
	}

	// ---------------------------------------------------------------- update, loan rates, feed

	String update(String asked) {
		String[] update = record("update");
		if (compareVersions(value(asked), update[1]) >= 0) {
			return "<root><code>0</code></root>";
		}
		return "<root><code>100</code><newversion>" + update[1] + "</newversion><url>http://" + HOST + "/" + update[2] + "</url><describe>" + update[3]
				+ "</describe><size>" + update[4] + "</size><isupdate>" + update[5] + "</isupdate></root>";
	}

	byte[] apk() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("version.txt"));
		zip.write(record("update")[1].getBytes(StandardCharsets.UTF_8));
		zip.close();
		return out.toByteArray();
	}

	String loan(String asked) {
		loanRequests++;
		String version = record("loanversion")[1];
		if (version.equals(asked)) {
			return "0";
		}
		String[] tags = { "name", "commerce_big", "commerce_small", "reserve_big", "reserve_small", "state" };
		StringBuilder sb = new StringBuilder("<root>");
		for (int t = 0; t < tags.length; t++) {
			List<String> values = new ArrayList<String>();
			for (String[] rate : records.get("loan")) {
				values.add(t == 0 || t == 5 ? rate[t + 1] : String.format("%.2f%%", Double.parseDouble(rate[t + 1])));
			}
			tag(sb, tags[t], String.join(",", values));
		}
		tag(sb, "version", version);
		return sb.append("</root>").toString();
	}

	String feed() {
		StringBuilder sb = new StringBuilder("<root>");
		for (String[] focus : records.get("focus")) {
			sb.append("<node>");
			tag(sb, "order", focus[1]);
			if (!focus[2].isEmpty()) {
				tag(sb, "district", focus[2]);
			}
			if (!focus[3].isEmpty()) {
				tag(sb, "style", focus[3]);
			}
			tag(sb, "pic", focus[4]);
			tag(sb, "smallimg", focus[5]);
			sb.append("</node>");
		}
		return sb.append("</root>").toString();
	}

	// ---------------------------------------------------------------- pictures

	byte[] picture(String path, String size) throws IOException {
		int width = 320, height = 240;
		boolean sized = true;
		Matcher named = Pattern.compile("_(\\d+)x(\\d+)(\\.\\w+)$").matcher(path);
		if (named.find()) {
			width = Integer.parseInt(named.group(1));
			height = Integer.parseInt(named.group(2));
			path = path.substring(0, named.start()) + named.group(3);
		} else if (size != null && size.matches("\\d+x\\d+")) {
			width = Integer.parseInt(size.split("x")[0]);
			height = Integer.parseInt(size.split("x")[1]);
		} else {
			sized = false;
		}
		byte[] stored = uploads.get(path.replaceAll("\\.\\w+$", ""));
		if (stored != null && !sized) {
			return stored;
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		if (stored != null) {
			g.drawImage(ImageIO.read(new ByteArrayInputStream(stored)), 0, 0, width, height, null);
		} else {
			g.setColor(new Color(0x404040 | (path.hashCode() & 0xbfbfbf)));
			g.fillRect(0, 0, width, height);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- places: MapABC, geo CSV, Gears

	byte[] mapabc(Map<String, String> p) {
		String config = value(p.get("config"));
		if (config.equals("RGC")) {
			String[] coors = value(p.get("coors")).split(",");
			return ("<spatial><x>" + coors[0] + "</x><y>" + coors[1] + "</y></spatial>").getBytes(StandardCharsets.UTF_8);
		} else if (config.equals("BSPS")) {
			String[] cell = findCell(p.get("cellid"), p.get("lac"), p.get("mnc"));
			return (cell == null ? "<cell></cell>" : "<cell><cenx>" + cell[4] + "</cenx><ceny>" + cell[5] + "</ceny></cell>").getBytes(GBK);
		}
		String[] place = place(number(p.get("x1")), number(p.get("y1")));
		return (place == null ? "未知地點" : place[1]).getBytes(GBK);
	}

	String geoCsv(String q) {
		String[] latLng = value(q).split(",");
		String[] place = latLng.length == 2 ? place(number(latLng[1]), number(latLng[0])) : null;
		return place != null && place[5].equals("1") ? "200,8,\"" + place[1] + "\"" : "602,0,\"\"";
	}

	String gears(String request) {
		for (String[] cell : records.get("cell")) {
			if (request.contains("\"cell_id\":" + cell[1] + ",") && request.contains("\"location_area_code\":" + cell[2])) {
				return "{\"location\":{\"latitude\":" + cell[5] + ",\"longitude\":" + cell[4] + ",\"accuracy\":500}}";
			}
		}
		for (String[] wifi : records.get("wifi")) {
			if (request.contains("\"mac_address\":\"" + wifi[1] + "\"")) {
				return "{\"location\":{\"latitude\":" + wifi[3] + ",\"longitude\":" + wifi[2] + ",\"accuracy\":80}}";
			}
		}
		return "{}";
	}

	String[] findCell(String cellId, String lac, String mnc) {
		for (String[] cell : records.get("cell")) {
			if (cell[1].equals(cellId) && cell[2].equals(lac) && cell[3].equals(mnc)) {
				return cell;
			}
		}
		return null;
	}

	String[] place(double lng, double lat) {
		for (String[] place : records.get("place")) {
			if (km(lng, lat, number(place[2]), number(place[3])) <= number(place[4])) {
				return place;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- helpers

	String[] record(String kind) {
		return records.get(kind).get(0);
	}

	String[] estate(String code) {
		for (String[] estate : records.get("estate")) {
			if (estate[1].equals(code)) {
				return estate;
			}
		}
		return null;
	}

	String[] agent(String id) {
		for (String[] agent : records.get("agent")) {
			if (agent[1].equals(id)) {
				return agent;
			}
		}
		return null;
	}

	Map<String, String> house(String id) {
		for (Map<String, String> house : houses) {
			if (house.get("id").equals(id)) {
				return house;
			}
		}
		return null;
	}

	List<String> pictures(Map<String, String> house) {
		List<String> urls = new ArrayList<String>();
		for (String picture : (house.get("image1") + "," + house.get("image3")).split(",")) {
			if (!picture.isEmpty()) {
				urls.add(picture.split("~")[0]);
			}
		}
		return urls;
	}

	static <T> List<T> page(List<T> all, String page, String pageSize) {
		int size = (int) Math.max(1, number(pageSize) == 0 ? 10 : number(pageSize));
		int from = (int) Math.max(0, (Math.max(1, number(page)) - 1) * size);
		return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
	}

	double distance(double x, double y, String[] estate) {
		return km(x, y, number(estate[8]), number(estate[9]));
	}

	static double km(double lng1, double lat1, double lng2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	static boolean matches(String wanted, String actual) {
		return value(wanted).isEmpty() || value(wanted).equals("不限") || value(wanted).equals(actual);
	}

	static boolean inRange(String actual, String min, String max) {
		if (value(min).isEmpty() && value(max).isEmpty()) {
			return true;
		}
		return !value(actual).isEmpty() && (value(min).isEmpty() || number(actual) >= number(min)) && (value(max).isEmpty() || number(actual) <= number(max));
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Double.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	static double number(String s) {
		try {
			return Double.parseDouble(value(s));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String value(String s) {
		return s == null ? "" : s.trim();
	}

	static String decimal(String s) {
		return value(s).isEmpty() ? "" : value(s) + ".00";
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void tag(StringBuilder sb, String name, String value) {
		sb.append('<').append(name).append('>').append(value(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</").append(name).append('>');
	}

	static Map<String, String> form(String raw) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String pair : value(raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}
}
