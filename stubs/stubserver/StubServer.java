/*
 * Stand-in for the app's server, written from the app's callers (Sync, NewStartSync, Configure,
 * DownloadService and the screens). It answers the plain-text requests POSTed to /ixredex and
 * serves the content files under /files/. State lives in memory; the seed catalogue is read from
 * stubs/seed (or the folder in -Dstub.seed). Run from the repo root:
 *   java stubs/stubserver/StubServer.java [port]      (default port 8765)
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer
{
	static class User
	{
		String code, clientId, name, instance;
		boolean committed;
		Set<String> pendingTags = new TreeSet<>();
		Set<String> delivered = new HashSet<>();
		List<String> logins = new ArrayList<>();
	}

	static class Query
	{
		int no;
		User user;
		String text, time;
		List<String[]> replies = new ArrayList<>();
	}

	static final List<String> ACTIONS = Arrays.asList("L", "D", "RL", "AF", "NA", "C");

	private final HttpServer http;
	private final Path seed;
	private final Map<String, List<String>> tags = new TreeMap<>();
	private final List<String[]> content = new ArrayList<>();
	private final Map<String, User> users = new HashMap<>(), people = new HashMap<>();
	// keyed by contentId^userCode: latest L/D, latest RL/AF/NA
	private final Map<String, String> likes = new HashMap<>(), favs = new HashMap<>();
	// {userCode, catCode, contentId, durationMs, time}
	private final List<String[]> sessions = new ArrayList<>();
	// contentId -> {name, text, date}
	private final Map<String, List<String[]>> comments = new HashMap<>();
	private final List<Query> queries = new ArrayList<>();
	// {verb, userCode, four form fields}
	private final List<String[]> forms = new ArrayList<>();
	private int userSeq, instanceSeq;
	/** Replies that tests set by verb, sent instead of the computed ones (e.g. an empty reply). */
	public final Map<String, Supplier<String>> replies = new ConcurrentHashMap<>();

	private StubServer(int port) throws IOException
	{
		seed = Paths.get(System.getProperty("stub.seed", "stubs/seed")).toAbsolutePath().normalize();
		try (DirectoryStream<Path> ds = Files.newDirectoryStream(seed.resolve("tags"), "*.txt"))
		{
			for (Path p : ds)
				tags.put(p.getFileName().toString().replace(".txt", ""), rows(p));
		}
		for (String r : rows(seed.resolve("content.txt")))
		{
			String[] f = r.split("\\^", -1);
			if (f.length != 22)
				throw new IOException("Seed record without 22 fields: " + r);
			content.add(f);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/ixredex", this::protocol);
		http.createContext("/files/", this::file);
		http.start();
	}

	/** Starts a server with fresh state from the seed, listening on 127.0.0.1. */
	public static StubServer start(int port) throws IOException
	{
		return new StubServer(port);
	}

	public void stop()
	{
		http.stop(0);
	}

	/** Marks a data set as changed: CVR lists it to every user again until acknowledged. */
	public synchronized void publish(String tag)
	{
		for (User u : users.values())
			u.pendingTags.add(tag);
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port);
		System.out.println("Stand-in server on http://localhost:" + port + "/ixredex");
	}

	static List<String> rows(Path p) throws IOException
	{
		List<String> out = new ArrayList<>();
		for (String l : Files.readAllLines(p, UTF_8))
			if (!l.isEmpty() && !l.startsWith("#"))
				out.add(l);
		return out;
	}

	static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream o = ex.getResponseBody())
		{
			o.write(body);
		}
	}

	private void protocol(HttpExchange ex) throws IOException
	{
		String req = new String(ex.getRequestBody().readAllBytes(), UTF_8);
		String host = ex.getRequestHeaders().getFirst("Host");
		String reply;
		synchronized (this)
		{
			reply = reply(req, "http://" + (host != null ? host : "localhost:" + http.getAddress().getPort()));
		}
		System.out.println("stub req " + req + "\nstub res " + reply);
		send(ex, 200, reply.getBytes(UTF_8), "text/plain; charset=utf-8");
	}

	/** Serves seed/files/<path> by GET or POST; <name>.zip is built from the folder seed/files/<NAME>. */
	private void file(HttpExchange ex) throws IOException
	{
		ex.getRequestBody().readAllBytes();
		Path root = seed.resolve("files");
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		Path p = root.resolve(name).normalize();
		byte[] body = null;
		if (p.startsWith(root) && Files.isRegularFile(p))
			body = Files.readAllBytes(p);
		else if (name.endsWith(".zip") && !name.contains("/"))
			body = zip(root, root.resolve(name.substring(0, name.length() - 4).toUpperCase()).normalize());
		if (body == null)
			send(ex, 404, "Not Found".getBytes(UTF_8), "text/plain");
		else
			send(ex, 200, body, Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(name), "application/octet-stream"));
	}

	/** Zips the files of dir as entries <DIR>/<file>, the layout News reads after unzipping. */
	static byte[] zip(Path root, Path dir) throws IOException
	{
		if (!dir.startsWith(root) || dir.equals(root) || !Files.isDirectory(dir))
			return null;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b); Stream<Path> s = Files.walk(dir))
		{
			for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile).sorted()::iterator)
			{
				z.putNextEntry(new ZipEntry(dir.getFileName() + "/" + dir.relativize(p).toString().replace('\\', '/')));
				z.write(Files.readAllBytes(p));
				z.closeEntry();
			}
		}
		return b.toByteArray();
	}

	/** Splits on '$' and drops the text after the last one, as Utility.split does; then on '^'. */
	static List<String[]> records(String s)
	{
		List<String[]> out = new ArrayList<>();
		for (int i; (i = s.indexOf('$')) >= 0; s = s.substring(i + 1))
			out.add(s.substring(0, i).split("\\^", -1));
		return out;
	}

	/** The data-set ack the app sends for a tag (Sync.acknowledgeDownload). */
	static String ack(String t)
	{
		if (t.startsWith("DR") || t.startsWith("CH") || t.startsWith("CDR") || t.startsWith("ST") || t.startsWith("DX")
				|| t.startsWith("L"))
			return "S" + t;
		return t.length() >= 3 ? "S" + t.substring(1, 3) : null;
	}

	static String now(String pattern)
	{
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** Query and reply texts may not hold the characters SubQueriesData splits on. */
	static boolean badText(String s)
	{
		return s.trim().isEmpty() || s.contains("@") || s.contains("~") || s.contains("#");
	}

	String[] item(String id)
	{
		for (String[] f : content)
			if (f[1].equals(id))
				return f;
		return null;
	}

	Query query(User u, String no)
	{
		for (Query q : queries)
			if (q.user == u && String.valueOf(q.no).equals(no))
				return q;
		return null;
	}

	/** Request frame: "[" + user (first name for UPW) + "^" + clientId + "{%" + payload + "%]" or "$]". */
	String reply(String req, String base)
	{
		int open = req.indexOf("{%");
		if (!req.startsWith("[") || !req.endsWith("]") || open < 0)
			return "E899^Malformed request";
		String[] head = req.substring(1, open).split("\\^", -1);
		String payload = req.substring(open + 2, req.length() - 1);
		if (payload.endsWith("%"))
			payload = payload.substring(0, payload.length() - 1);
		int cut = payload.indexOf('^');
		String verb = cut < 0 ? payload : payload.substring(0, cut), rest = cut < 0 ? "" : payload.substring(cut + 1);
		String[] f = rest.split("\\^", -1);
		if (head.length != 2 || verb.isEmpty())
			return "E899^Malformed request";
		if (replies.containsKey(verb))
			return replies.get(verb).get();
		if (verb.equals("UPW"))
			return upw(head, f);
		User u = users.get(head[0]);
		if (u != null && !u.clientId.equals(head[1]))
			u = null;
		if (verb.equals("CVR"))
			return cvr(u, f);
		if (u == null)
			return "E310^Unknown user";
		List<String[]> recs = records(rest);
		switch (verb)
		{
			case "COMMIT":
				if (!f[0].equals(u.instance))
					return "E310^Unknown instance";
				u.committed = true;
				return "SUCCESS";
			case "LOG":
				u.logins.add(rest);
				return "SUCCESS";
			case "SOG":
				return u.logins.isEmpty() ? "E899^No login to confirm" : "SUCCESS";
			case "UNO":
				return uno(u, recs);
			case "USE":
				return use(u, recs);
			case "UQR":
			case "UQRN":
				return addQuery(u, recs);
			case "UQC":
				return addReply(u, recs);
			case "UPVID":
			case "UREF":
				if (recs.size() != 1 || recs.get(0).length != 4 || Arrays.asList(recs.get(0)).contains(""))
					return "fail$";
				String[] r = recs.get(0);
				forms.add(new String[] { verb, u.code, r[0], r[1], r[2], r[3] });
				return "success$";
			case "IRCSF":
				return ircsf(u, base);
			case "IRQRY":
				StringBuilder sb = new StringBuilder("%");
				for (int i = queries.size() - 1; i >= 0; i--)
				{
					Query q = queries.get(i);
					if (q.user == u)
						sb.append(q.no).append('^').append(q.text).append('^').append(q.replies.size()).append('$');
				}
				return sb.append('%').toString();
			case "IRREP":
				Query q = f.length > 1 ? query(u, f[1]) : null;
				if (q == null)
					return "E899^Unknown query";
				sb = new StringBuilder("%Query ").append(q.no).append('@');
				sb.append(q.user.name).append('^').append(q.text).append('^').append(q.time);
				// replies hang under the query as text^name^time, after '~' and joined by '#'
				for (int i = 0; i < q.replies.size(); i++)
					sb.append(i == 0 ? '~' : '#').append(String.join("^", q.replies.get(i)));
				return sb.append("$%").toString();
			case "IRCMN":
				if (f.length < 2 || item(f[1]) == null)
					return "E899^Unknown content";
				sb = new StringBuilder("%");
				for (String[] c : comments.getOrDefault(f[1], List.of()))
					sb.append(String.join("^", c)).append('$');
				return sb.append('%').toString();
		}
		if (verb.startsWith("SDET_"))
		{
			String[] k = verb.split("_", -1);
			String[] c = k.length == 3 ? item(k[1]) : null;
			if (c == null || !c[2].equals(k[2]))
				return "E899^Unknown content";
			u.delivered.add(k[1]);
			return "SUCCESS";
		}
		if (tags.containsKey(verb))
		{
			StringBuilder sb = new StringBuilder("%");
			for (String row : tags.get(verb))
				sb.append(row).append('$');
			return sb.append('%').toString();
		}
		for (String t : tags.keySet())
			if (verb.equals(ack(t)))
			{
				u.pendingTags.remove(t);
				return "SUCCESS";
			}
		return "E899^Unknown request " + verb;
	}

	/** f: last name, email, mobile, version, city, state. The same person registering again gets a new instance. */
	String upw(String[] head, String[] f)
	{
		if (f.length != 6)
			return "E899^Malformed registration";
		if (head[0].trim().isEmpty() || f[0].trim().isEmpty())
			return "E899^First and last name are required";
		if (head[1].isEmpty())
			return "E000^No client id";
		String key = (head[0] + "^" + f[0] + "^" + f[2]).toLowerCase();
		User u = people.get(key);
		if (u == null)
		{
			u = new User();
			u.code = "U" + ++userSeq;
			people.put(key, u);
			users.put(u.code, u);
		}
		u.clientId = head[1];
		u.name = head[0] + " " + f[0];
		u.instance = "I" + ++instanceSeq;
		u.committed = false;
		u.pendingTags.addAll(tags.keySet());
		u.delivered.clear();
		return "0^0^" + u.name + "^" + u.code + "^" + u.instance + "^1";
	}

	/**
	 * f: instance, version, role. Reply fields: status, message, -, -, password ("U" = unchanged), tags
	 * (joined by '@'), date, total msgs, new msgs, user name, time ms. Status 5 makes the app wipe its data.
	 */
	String cvr(User u, String[] f)
	{
		String date = now("dd/MM/yyyy"), ms = "" + System.currentTimeMillis();
		if (u == null || !u.instance.equals(f[0]))
			return "5^This device is not registered. Please register again.^^^U^^" + date + "^0^0^^" + ms;
		int asked = 0;
		for (Query q : queries)
			if (q.user == u)
				asked++;
		return "0^OK^^^U^" + String.join("@", u.pendingTags) + "^" + date + "^" + asked + "^0^" + u.name + "^" + ms;
	}

	/** Rows contentId^text^action^date^catCode; one contentId^action^success record per row. */
	String uno(User u, List<String[]> recs)
	{
		if (recs.isEmpty())
			return "E899^Nothing to upload";
		for (int i = 0; i < recs.size(); i++)
		{
			String[] r = recs.get(i);
			if (r.length != 5 || item(r[0]) == null || !ACTIONS.contains(r[2]) || r[2].equals("C") && r[1].trim().isEmpty())
				return "E899^Bad upload row " + (i + 1);
		}
		StringBuilder sb = new StringBuilder();
		int n = 0;
		for (String[] r : recs)
		{
			String key = r[0] + "^" + u.code;
			if (r[2].equals("C"))
				comments.computeIfAbsent(r[0], k -> new ArrayList<>()).add(new String[] { u.name, r[1], r[3] });
			else if (r[2].equals("L") || r[2].equals("D"))
				likes.put(key, r[2]);
			else
				favs.put(key, r[2]);
			sb.append(++n).append('^').append(r[0]).append('^').append(r[2]).append("^success$");
		}
		return sb.toString();
	}

	/** Rows catCode^contentId^durationMs^time; one contentId^time^success record per row. */
	String use(User u, List<String[]> recs)
	{
		if (recs.isEmpty())
			return "E899^Nothing to upload";
		for (int i = 0; i < recs.size(); i++)
		{
			String[] r = recs.get(i);
			if (r.length != 4 || item(r[1]) == null || !r[2].matches("\\d+"))
				return "E899^Bad session row " + (i + 1);
		}
		StringBuilder sb = new StringBuilder();
		int n = 0;
		for (String[] r : recs)
		{
			sessions.add(new String[] { u.code, r[0], r[1], r[2], r[3] });
			sb.append(++n).append('^').append(r[1]).append('^').append(r[3]).append("^success$");
		}
		return sb.toString();
	}

	/** UQR rows text^ and UQRN rows text^datetime. */
	String addQuery(User u, List<String[]> recs)
	{
		if (recs.isEmpty())
			return "E899^Nothing to upload";
		for (String[] r : recs)
			if (badText(r[0]))
				return "E899^Enter a query without @ ~ #";
		StringBuilder sb = new StringBuilder();
		int n = 0;
		for (String[] r : recs)
		{
			Query q = new Query();
			q.no = queries.size() + 1;
			q.user = u;
			q.text = r[0];
			q.time = r.length > 1 && !r[1].isEmpty() ? r[1] : now("dd/MM/yyyy HH:mm:ss");
			queries.add(q);
			sb.append(++n).append('^').append(q.no).append("^^success$");
		}
		return sb.toString();
	}

	/** UQC rows entryNo^text^datetime. */
	String addReply(User u, List<String[]> recs)
	{
		if (recs.isEmpty())
			return "E899^Nothing to upload";
		for (String[] r : recs)
		{
			if (r.length < 2 || query(u, r[0]) == null)
				return "E899^Unknown query";
			if (badText(r[1]))
				return "E899^Enter a reply without @ ~ #";
		}
		StringBuilder sb = new StringBuilder();
		int n = 0;
		for (String[] r : recs)
		{
			Query q = query(u, r[0]);
			q.replies.add(new String[] { r[1], u.name, r.length > 2 && !r[2].isEmpty() ? r[2] : now("dd/MM/yyyy HH:mm:ss") });
			sb.append(++n).append('^').append(q.no).append('^').append(q.replies.size()).append("^success$");
		}
		return sb.toString();
	}

	/** The seed records this user has not acknowledged with SDET_, with counts and flags from the state. */
	String ircsf(User u, String base)
	{
		StringBuilder sb = new StringBuilder("[%");
		for (String[] s : content)
		{
			String id = s[1], key = id + "^" + u.code;
			if (u.delivered.contains(id))
				continue;
			String[] f = s.clone();
			for (int i = 0; i < f.length; i++)
				f[i] = f[i].replace("{base}", base);
			int like = 0, dislike = 0, reads = 0;
			for (Map.Entry<String, String> e : likes.entrySet())
				if (e.getKey().startsWith(id + "^"))
				{
					like += e.getValue().equals("L") ? 1 : 0;
					dislike += e.getValue().equals("D") ? 1 : 0;
				}
			for (String[] r : sessions)
				reads += r[2].equals(id) ? 1 : 0;
			String ld = likes.getOrDefault(key, ""), fav = favs.getOrDefault(key, "NA").equals("NA") ? "" : favs.get(key);
			f[9] = "U";
			f[10] = "" + like;
			f[11] = "" + dislike;
			f[12] = "" + comments.getOrDefault(id, List.of()).size();
			f[13] = "" + reads;
			f[14] = ld.isEmpty() && fav.isEmpty() ? "" : ld + "," + fav;
			f[19] = fav.equals("RL") ? "1" : fav.equals("AF") ? "2" : "";
			f[20] = "";
			sb.append(String.join("^", f)).append('$');
		}
		return sb.append("%]").toString();
	}
}
