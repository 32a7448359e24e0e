// Stand-in for the app's web services, which can't be had here: find_resturant.php and
// search_resturant.php (api.fuelmap.example), get_banners.php, ecosorteo.php and the banner images
// (www.fuelstations.example), and the mail service mail.php (www.feedback-service.example).
// It serves them all on 127.0.0.1:80 from the data file beside it; the hosts file beside it points
// those names here. Tests and the README's start class call start().
package webservices;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebServices implements HttpHandler {

	static final File DIR = new File("stubs/webservices");
	/** Where mail.php keeps each message it receives, one JSON object a line. */
	public static final File MAIL_LOG = new File("target/mail.log");
	static boolean started;

	/**
	 * Starts the server once. A start from another class loader of the same JVM finds the port
	 * taken and leaves the running server alone.
	 */
	public static synchronized void start() throws IOException {
		if (started) {
			return;
		}
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
			server.createContext("/", new WebServices());
			server.start();
		} catch (BindException e) {
			System.out.println("stand-in web services: port 80 is taken, using the server there");
		}
		started = true;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> form = form(ex);
			JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8));
			if (path.equals("/webservices/find_resturant.php")) {
				stations(ex, data, form, "");
			} else if (path.equals("/webservices/search_resturant.php")) {
				stations(ex, data, form, form.containsKey("search") ? form.get("search") : "");
			} else if (path.equals("/webservices/get_banners.php")) {
				json(ex, data.getJSONArray("get_banners"));
			} else if (path.equals("/webservices/ecosorteo.php")) {
				json(ex, data.getJSONArray("ecosorteo"));
			} else if (path.equals("/webservices/mail.php")) {
				mail(ex, form);
			} else if (path.startsWith("/banners/") && new File(DIR, path).isFile()) {
				reply(ex, 200, "image/png", Files.readAllBytes(new File(DIR, path).toPath()));
			} else {
				reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException | RuntimeException e) {
			reply(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * The stations whose name, address or city hold the text (any case), each with its distance
	 * in km from lat/lng, nearest first.
	 */
	static void stations(HttpExchange ex, JSONObject data, Map<String, String> form, String text) throws IOException, JSONException {
		double lat = Double.parseDouble(form.get("lat"));
		double lng = Double.parseDouble(form.get("lng"));
		String wanted = text.trim().toLowerCase(Locale.ROOT);
		JSONArray all = data.getJSONArray("stations");
		final Map<JSONObject, Double> found = new HashMap<JSONObject, Double>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject s = all.getJSONObject(i);
			String where = (s.getString("nombre") + " " + s.getString("address") + " " + s.getString("city")).toLowerCase(Locale.ROOT);
			if (where.contains(wanted)) {
				double km = km(lat, lng, s.getDouble("latt"), s.getDouble("longit"));
				s.put("distance", String.format(Locale.ROOT, "%.2f", km));
				found.put(s, km);
			}
		}
		List<JSONObject> sorted = new ArrayList<JSONObject>(found.keySet());
		sorted.sort(Comparator.comparing(found::get));
		json(ex, new JSONArray(sorted));
	}

	/** Great-circle distance in km. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dlat = Math.toRadians(lat2 - lat1);
		double dlng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dlat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dlng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Keeps the message: appends its six fields to MAIL_LOG and prints them. */
	static void mail(HttpExchange ex, Map<String, String> form) throws IOException, JSONException {
		JSONObject message = new JSONObject();
		for (String field : new String[] {"nombre", "email", "tel", "auston", "option", "detail"}) {
			message.put(field, form.containsKey(field) ? form.get(field) : "");
		}
		MAIL_LOG.getParentFile().mkdirs();
		try (Writer out = new FileWriter(MAIL_LOG, StandardCharsets.UTF_8, true)) {
			out.write(message + "\n");
		}
		System.out.println("mail.php received " + message);
		reply(ex, 200, "application/json", new JSONObject().put("status", "sent").toString().getBytes(StandardCharsets.UTF_8));
	}

	static void json(HttpExchange ex, JSONArray array) throws IOException, JSONException {
		reply(ex, 200, "application/json", new JSONObject().put("data", array).toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The form fields of a POST body, encoded as the app sends them (ISO-8859-1). */
	static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.ISO_8859_1),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
			}
		}
		return form;
	}

	static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
