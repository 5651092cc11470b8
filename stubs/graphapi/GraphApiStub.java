package graphapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Graph API, which these machines can't reach: an HTTP server on 127.0.0.1 (a
 * free port) fed a JSON file that maps each page id to its posts, newest first.
 * GET /v2.3/{page}/posts?limit=N&access_token=T[&after=K] answers at most N posts from the K-th on,
 * with paging.next pointing at the rest while posts remain; an unknown page answers 404 with an
 * error. Any other path serves a file from the JSON file's folder (the thumbnails). A "picture" or
 * "source" that starts with "/" is answered with this server's address in front.
 */
public class GraphApiStub {

	private final HttpServer server;
	private final JsonObject pages;
	private final File folder;

	public GraphApiStub(File postsFile) throws IOException {
		try (Reader reader = Files.newBufferedReader(postsFile.toPath(), StandardCharsets.UTF_8)) {
			pages = JsonParser.parseReader(reader).getAsJsonObject();
		}
		folder = postsFile.getAbsoluteFile().getParentFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * The address that MainActivity.graphUrl takes, ending in "/v2.3/".
	 */
	public String getUrl() {
		return address() + "/v2.3/";
	}

	public void stop() {
		server.stop(0);
	}

	private String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String[] parts = path.split("/");
		if (parts.length == 4 && parts[1].equals("v2.3") && parts[3].equals("posts")) {
			answerPosts(exchange, parts[2]);
			return;
		}
		File file = new File(folder, path);
		if (file.isFile()) {
			send(exchange, 200, Files.readAllBytes(file.toPath()));
		} else {
			send(exchange, 404, ("No file " + path).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void answerPosts(HttpExchange exchange, String page) throws IOException {
		if (!pages.has(page)) {
			send(exchange, 404, ("{\"error\":{\"message\":\"Unknown page " + page
					+ "\",\"type\":\"GraphMethodException\",\"code\":100}}").getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, String> query = new HashMap<String, String>();
		// access_token is only copied into paging.next and never checked. The Graph API refuses a
		// request without a valid token.
		for (String pair : exchange.getRequestURI().getQuery().split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				query.put(pair.substring(0, equals), pair.substring(equals + 1));
			}
		}
		int limit = Integer.parseInt(query.getOrDefault("limit", "25"));
		// after is a plain post index, where the Graph API gives an opaque cursor along with
		// paging.cursors and previous. No cursors or previous link is sent here.
		int after = Integer.parseInt(query.getOrDefault("after", "0"));
		JsonArray posts = pages.getAsJsonArray(page);
		JsonArray data = new JsonArray();
		for (int i = after; i < Math.min(after + limit, posts.size()); i++) {
			JsonObject post = posts.get(i).getAsJsonObject().deepCopy();
			for (String key : new String[] {"picture", "source"}) {
				if (post.has(key) && post.get(key).getAsString().startsWith("/")) {
					post.addProperty(key, address() + post.get(key).getAsString());
				}
			}
			data.add(post);
		}
		JsonObject body = new JsonObject();
		body.add("data", data);
		if (after + limit < posts.size()) {
			JsonObject paging = new JsonObject();
			paging.addProperty("next", getUrl() + page + "/posts?limit=" + limit + "&access_token="
					+ query.get("access_token") + "&after=" + (after + limit));
			body.add("paging", paging);
		}
		send(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}
}
