/*
 * OularServer: a stand-in for the app's own server (the SpeedPHP back end at API.SERVER, index.php
 * a=... and lib/weibo/user.php action=...) and for its RSS news feed, for local runs and tests.
 * The JDK's HTTP server on 127.0.0.1 answers with the XML the app's SAX handlers read. The
 * catalogue comes from catalog.xml (property oularserver.data), placeholder media from files/
 * beside it; comments, counts and sign-in tokens are kept in memory. Point the app at it with
 * -Doularapp.server=BASE/speedphp/ -Doularapp.news=BASE.
 */
package oularserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class OularServer {
	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	private final HttpServer server;
	private final File files;
	private final Element root;
	private final Map<String, String> tokens = new HashMap<String, String>();
	private int nextId = 1000;
	/** Test switch set by /fail?on=NAME&status=N: the next request for action (a or action) or file NAME gets status N. */
	private String failOn;
	private int failStatus;

	public static OularServer start() throws IOException {
		return new OularServer(0);
	}

	public static void main(String[] args) throws IOException {
		OularServer s = new OularServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("OularServer at " + s.base() + " (-Doularapp.server=" + s.base()
				+ "/speedphp/ -Doularapp.news=" + s.base() + ")");
	}

	private OularServer(int port) throws IOException {
		File data = new File(System.getProperty("oularserver.data", "stubs/oularserver/catalog.xml"));
		files = new File(data.getAbsoluteFile().getParentFile(), "files");
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("cannot read " + data, e);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host"), out = null;
			Map<String, String> p = params(ex);
			if (failOn != null && (failOn.equals(p.get("action")) || failOn.equals(p.get("a")) || path.endsWith("/" + failOn))) {
				failOn = null;
				send(ex, failStatus, "text/plain", "failed".getBytes());
				return;
			}
			if (path.startsWith("/files/")) {
				File f = new File(files, path.substring(7));
				if (f.getParentFile().equals(files) && f.isFile()) {
					send(ex, 200, type(f.getName()), Files.readAllBytes(f.toPath()));
					return;
				}
			} else if (path.endsWith("/index.php"))
				out = index(p.getOrDefault("a", ""), p);
			else if (path.endsWith("/lib/weibo/user.php"))
				out = user(p.getOrDefault("action", ""), p);
			else if (path.equals("/rss"))
				out = HEAD + "<rss version=\"2.0\"><channel><title>新闻</title>" + xml(items("news", null)) + "</channel></rss>";
			else if (path.equals("/page"))
				out = page(p.get("s"), num(p.get("n"), -1));
			else if (path.endsWith("/fail")) {
				failOn = p.get("on");
				failStatus = num(p.get("status"), 500);
				out = "ok";
			}
			if (out == null) {
				send(ex, 404, "text/plain", "not found".getBytes());
				return;
			}
			out = out.replace("{base}", "http://" + (host != null ? host : base().substring(7)));
			send(ex, 200, (out.startsWith(HEAD) ? "text/xml" : "text/html") + "; charset=UTF-8",
					out.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private String index(String a, Map<String, String> p) {
		switch (a) {
		case "appUpdate":
			return HEAD + xml(List.of(section("update")));
		case "showUserintroduction":
			return HEAD + xml(List.of(section("introduction")));
		case "booklist":
			return list("books", null, p, 10);
		case "movielist":
			return list("movies", null, p, 10);
		case "picalbumlist":
			return list("picalbums", null, p, 10);
		case "piclist":
			return list("photos", p.get("albumid"), p, 20);
		case "audioalbumlist":
			return list("musicalbums", null, p, 10);
		case "audiolist":
			return list("songs", p.get("albumid"), p, 20);
		case "videolist":
			return list("videos", null, p, 10);
		case "show_comment":
			return list("comments", p.get("idtype") + "=" + p.get("id"), p, 10);
		case "videourl": {
			Element v = find("videos", "videoid", p.get("id"));
			return v == null ? result("video", 1, "没有这个视频", "")
					: result("video", 0, "", "<videoplaylink>" + esc(text(v, "videoplaylink")) + "</videoplaylink>");
		}
		case "baidump3": {
			Element s = find("songs", "audioid", p.get("id"));
			for (Element e : items("songs", null))
				if (s == null && text(e, "audioname").equals(p.get("title")) && text(e, "audioartist").equals(p.get("artist")))
					s = e;
			return s == null ? result("music", 1, "没有这首歌", "") : result("music", 0, "",
					"<track>" + esc(text(s, "audioname")) + "</track><audioplaylink>" + esc(text(s, "audioplaylink")) + "</audioplaylink>");
		}
		case "add_comment": {
			String idtype = p.getOrDefault("idtype", ""), msg = p.getOrDefault("message", "").trim();
			Element item = item(idtype, p.get("id"));
			if (item == null)
				return result("result", 1, "没有这个条目", "");
			if (msg.isEmpty())
				return result("result", 2, "评论内容不能为空", "");
			String name = p.getOrDefault("vname", "").trim();
			add("comments", idtype + "=" + p.get("id"), "cid", String.valueOf(nextId++), "vname", name.isEmpty() ? "匿名" : name,
					"message", msg, "pubdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			bump(item, prefix(idtype) + "comcount");
			return result("result", 0, "ok", "");
		}
		case "add_count": {
			String idtype = p.getOrDefault("idtype", "");
			Element item = item(idtype, p.get("id"));
			if (item == null)
				return result("result", 1, "没有这个条目", "");
			bump(item, prefix(idtype) + ("fav".equals(p.get("actiontype")) ? "fav" : "playcount"));
			return result("result", 0, "ok", "");
		}
		}
		return result("result", 1, "unknown action " + a, "");
	}

	private String user(String action, Map<String, String> p) {
		switch (action) {
		case "viewuser":
			return HEAD + "<weibo><body page=\"" + (Math.max(1, num(p.get("page"), 1)) + 1) + "\">" + slice(items("weibo", null), p, 3)
					+ "</body></weibo>";
		case "sinaShowComments":
			return list("sinacomments", p.get("id"), p, num(p.get("count"), 20));
		case "sinaPubComments":
		case "sinaReplyComments": {
			String name = who(p.get("str"), "sina"), text = p.getOrDefault("comment", "").trim();
			Element w = find("weibo", "aid", p.get("id"));
			if (name == null)
				return result("result", 1, "未绑定新浪微博或授权已失效", "");
			if (w == null || action.equals("sinaReplyComments") && find("sinacomments", "id", p.get("cid")) == null)
				return result("result", 3, "没有这条微博或评论", "");
			if (text.isEmpty())
				return result("result", 2, "评论内容不能为空", "");
			add("sinacomments", p.get("id"), "id", String.valueOf(nextId++), "mid", p.get("id"), "icon", "{base}/files/user.png",
					"time", String.valueOf(System.currentTimeMillis() / 1000), "content", text, "name", name);
			bump(w, "comnum");
			return result("result", 0, "ok", "");
		}
		case "sinaupdate":
		case "qqupdate":
		case "rrupdate":
		case "sinaForward": {
			String text = p.getOrDefault("status", "").trim();
			Element w = find("weibo", "aid", p.get("id"));
			if (who(p.get("str"), action.replaceAll("update|Forward", "")) == null)
				return result("sns", 1, "未绑定或授权已失效", "");
			if (action.equals("sinaForward") ? w == null : text.isEmpty())
				return result("sns", 2, action.equals("sinaForward") ? "没有这条微博" : "分享内容不能为空", "");
			if (text.length() > 140)
				return result("sns", 3, "内容超过140字", "");
			if (action.equals("sinaForward"))
				bump(w, "rt");
			return result("sns", 0, "ok", "");
		}
		case "rrlogin": {
			String email = p.getOrDefault("email", "").trim();
			if (email.isEmpty() || p.getOrDefault("pwd", "").isEmpty())
				return result("result", 1, "请输入帐号和密码", "");
			return result("result", 0, "ok", "<str>" + token("rr", email) + "</str>");
		}
		case "sinalogin":
		case "qqlogin": {
			String name = p.getOrDefault("user", "").trim();
			boolean sent = p.containsKey("oauth_verifier");
			if (sent && !name.isEmpty() && !p.getOrDefault("pwd", "").isEmpty())
				return "<html><body><p>授权成功</p><string>" + token(action.substring(0, action.length() - 5), name) + "</string></body></html>";
			return "<html><head><meta charset=\"utf-8\"><title>登录</title></head><body>" + (sent ? "<p>请输入帐号和密码</p>" : "")
					+ "<form action=\"user.php\" method=\"get\"><input type=\"hidden\" name=\"action\" value=\"" + action + "\">"
					+ "<input type=\"hidden\" name=\"oauth_verifier\" value=\"1\">帐号 <input name=\"user\"> 密码 <input name=\"pwd\" type=\"password\">"
					+ "<input type=\"submit\" value=\"授权\"></form></body></html>";
		}
		}
		return result("result", 1, "unknown action " + action, "");
	}

	/** A plain page of one item (or, without n, of a whole section) for the links the data gives. */
	private String page(String name, int n) {
		Element s = section(name);
		if (s == null || n >= children(s).size())
			return null;
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
		for (Element e : children(n < 0 ? s : children(s).get(n)))
			sb.append("<p>").append(esc(e.getTextContent().trim())).append("</p>");
		return sb + "</body></html>";
	}

	private String list(String section, String of, Map<String, String> p, int size) {
		return HEAD + "<" + section + ">" + slice(items(section, of), p, size) + "</" + section + ">";
	}

	/** The page the request's page parameter asks for (from 1), size items a page. */
	private static String slice(List<Element> l, Map<String, String> p, int size) {
		int page = Math.max(1, num(p.get("page"), 1));
		return xml(l.subList(Math.min(l.size(), (page - 1) * size), Math.min(l.size(), page * size)));
	}

	private static String result(String rootName, int code, String msg, String more) {
		return HEAD + "<" + rootName + "><err_code>" + code + "</err_code><err_msg>" + esc(msg) + "</err_msg>" + more + "</" + rootName + ">";
	}

	private String token(String kind, String name) {
		String t = kind + UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, name);
		return t;
	}

	private String who(String token, String kind) {
		return token != null && token.startsWith(kind) ? tokens.get(token) : null;
	}

	private Element section(String name) {
		for (Element e : children(root))
			if (e.getNodeName().equals(name))
				return e;
		return null;
	}

	/** The items of a catalogue section, only those grouped under of if it is given. */
	private List<Element> items(String section, String of) {
		List<Element> l = new ArrayList<Element>();
		for (Element e : children(section(section)))
			if (of == null || of.equals(e.getAttribute("of")))
				l.add(e);
		return l;
	}

	private Element find(String section, String field, String value) {
		for (Element e : items(section, null))
			if (text(e, field).equals(value))
				return e;
		return null;
	}

	/** The book, movie, video or song that a comment or count names by idtype and id. */
	private Element item(String idtype, String id) {
		String section = idtype.equals("bookid") ? "books" : idtype.equals("movieid") ? "movies"
				: idtype.equals("videoid") ? "videos" : idtype.equals("audioid") ? "songs" : null;
		return section == null ? null : find(section, idtype, id);
	}

	private static String prefix(String idtype) {
		return idtype.startsWith("video") ? "video" : idtype.startsWith("audio") ? "audio" : "";
	}

	private void add(String section, String of, String... fields) {
		Element s = section(section), e = root.getOwnerDocument().createElement("comment");
		e.setAttribute("of", of);
		for (int i = 0; i < fields.length; i += 2)
			e.appendChild(root.getOwnerDocument().createElement(fields[i])).setTextContent(fields[i + 1]);
		s.insertBefore(e, s.getFirstChild());
	}

	private static void bump(Element e, String field) {
		for (Element c : children(e))
			if (c.getNodeName().equals(field))
				c.setTextContent(String.valueOf(num(c.getTextContent(), 0) + 1));
	}

	private static String text(Element e, String field) {
		for (Element c : children(e))
			if (c.getNodeName().equals(field))
				return c.getTextContent().trim();
		return "";
	}

	private static List<Element> children(Element e) {
		List<Element> l = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				l.add((Element) n);
		return l;
	}

	/** Elements written with no whitespace between them: some handlers take any text after a tag as its value. */
	private static String xml(List<Element> l) {
		StringBuilder sb = new StringBuilder();
		for (Element e : l) {
			sb.append('<').append(e.getNodeName()).append('>');
			List<Element> c = children(e);
			sb.append(c.isEmpty() ? esc(e.getTextContent().trim()) : xml(c));
			sb.append("</").append(e.getNodeName()).append('>');
		}
		return sb.toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		String q = ex.getRequestURI().getRawQuery(), body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String s : ((q == null ? "" : q) + "&" + body).split("&")) {
			int i = s.indexOf('=');
			if (i > 0)
				m.put(decode(s.substring(0, i)), decode(s.substring(i + 1)));
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String type(String name) {
		return name.endsWith(".png") ? "image/png" : name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".mp4") ? "video/mp4"
				: "application/octet-stream";
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}
}
