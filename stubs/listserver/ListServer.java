// Stand-in for the list server (https://www.listsync.example/grocery/index.php/): a small working copy on loopback.
package listserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Keeps devices, lists and items in memory and serves the endpoints that the app calls:
 * device/registerDevice2, createList2, lists/updateListData2 and lists/syncListData2.
 * List names, item names and quantities come encrypted and are stored as they come.
 */
public class ListServer {
	public static class Device {
		public int id;
		public String token;
		public String auth;
		public Set<Integer> lists = new LinkedHashSet<Integer>();
	}

	public static class StoredList {
		public int id;
		public String name;
		public int color;
		public int version = 1;
		public Set<Integer> members = new LinkedHashSet<Integer>();
		public Map<Integer, JSONObject> items = new LinkedHashMap<Integer, JSONObject>();
	}

	private HttpServer server;
	/** What the server keeps, for a test to read (under the server's lock). */
	public final Map<Integer, Device> devices = new HashMap<Integer, Device>();
	private final Map<String, Device> devicesByAuth = new HashMap<String, Device>();
	public final Map<Integer, StoredList> lists = new HashMap<Integer, StoredList>();
	private int nextDeviceId = 1, nextListId = 100, nextItemId = 1000;
	/** The list limit sent as "ll"; 0 is no cap. */
	public int listLimit;
	/** When set, every request is answered with this text instead (a page that the user is to open). */
	public String redirectUrl;
	/** When set, requests get no answer that the app can use (503), as when the server cannot be reached. */
	public boolean down;

	/** Starts on a free loopback port and returns the base URL that replaces the given one. */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/grocery/index.php/", this::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/grocery/index.php/";
	}

	public void stop() {
		server.stop(0);
	}

	/** Forgets every device and list. */
	public synchronized void clear() {
		devices.clear();
		devicesByAuth.clear();
		lists.clear();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/grocery/index.php/".length());
		Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
		String answer;
		int status = 200;
		try {
			synchronized (this) {
				if (down) {
					status = 503;
					answer = "";
				} else if (redirectUrl != null)
					answer = redirectUrl;
				else if (path.equals("device/registerDevice2"))
					answer = registerDevice(form).toString();
				else if (path.equals("createList2"))
					answer = createList(form).toString();
				else if (path.equals("lists/updateListData2"))
					answer = updateLists(form).toString();
				else if (path.equals("lists/syncListData2"))
					answer = syncLists(form).toString();
				else {
					status = 404;
					answer = "";
				}
			}
		} catch (JSONException ex) {
			status = 400;
			answer = "";
		}
		byte[] body = answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	// A device is known by its push token: when it registers again it keeps its record.
	JSONObject registerDevice(Map<String, String> form) throws JSONException {
		Device device = null;
		for (Device known : devices.values())
			if (known.token.equals(form.get("nt")))
				device = known;
		if (device == null) {
			device = new Device();
			device.id = nextDeviceId++;
			device.token = form.get("nt");
			device.auth = UUID.randomUUID().toString();
			devices.put(device.id, device);
			devicesByAuth.put(device.auth, device);
		}
		JSONObject answer = new JSONObject();
		answer.put("ll", listLimit);
		answer.put("dID", device.id);
		answer.put("at", device.auth);
		if (form.containsKey("nlData"))
			join(device, new JSONArray(form.get("nlData")));
		if (form.containsKey("sl"))
			apply(device, new JSONArray(form.get("sl")));
		answer.put("sl", listsOf(device));
		if (form.containsKey("ldata"))
			answer.put("rd", create(device, new JSONObject(form.get("ldata"))));
		return answer;
	}

	JSONObject createList(Map<String, String> form) throws JSONException {
		Device device = devicesByAuth.get(form.get("at"));
		if (device == null || device.id != Integer.parseInt(form.get("dID")))
			return new JSONObject();
		JSONObject answer = new JSONObject();
		answer.put("ll", listLimit);
		answer.put("rd", create(device, new JSONObject(form.get("ldata"))));
		return answer;
	}

	JSONObject updateLists(Map<String, String> form) throws JSONException {
		Device device = devicesByAuth.get(form.get("at"));
		JSONObject answer = new JSONObject();
		answer.put("ll", listLimit);
		if (device == null)
			return answer;
		if (form.containsKey("nlData"))
			join(device, new JSONArray(form.get("nlData")));
		answer.put("sl", listsOf(device));
		return answer;
	}

	JSONObject syncLists(Map<String, String> form) throws JSONException {
		Device device = devicesByAuth.get(form.get("at"));
		JSONObject answer = new JSONObject();
		answer.put("ll", listLimit);
		if (device == null)
			return answer;
		JSONArray unlinked = apply(device, new JSONArray(form.get("sl")));
		JSONArray sl = listsOf(device);
		for (int i = 0; i < unlinked.length(); i++)
			sl.put(unlinked.get(i));
		answer.put("sl", sl);
		return answer;
	}

	// A new list owned by the device; answers the ids given to the list and its items.
	private JSONObject create(Device device, JSONObject data) throws JSONException {
		StoredList list = new StoredList();
		list.id = nextListId++;
		list.members.add(device.id);
		device.lists.add(list.id);
		lists.put(list.id, list);
		JSONObject reg = new JSONObject();
		reg.put("lID", list.id);
		reg.put("v", list.version);
		reg.put("li", update(list, data));
		return reg;
	}

	// Links the device to the lists that it asked to join and that still exist.
	private void join(Device device, JSONArray ids) throws JSONException {
		for (int i = 0; i < ids.length(); i++) {
			StoredList list = lists.get(ids.getInt(i));
			if (list != null) {
				list.members.add(device.id);
				device.lists.add(list.id);
			}
		}
	}

	// Applies the device's lists; a list sent with version 0 unlinks the device. Answers the unlinked lists.
	private JSONArray apply(Device device, JSONArray sent) throws JSONException {
		JSONArray unlinked = new JSONArray();
		for (int i = 0; i < sent.length(); i++) {
			JSONObject data = sent.getJSONObject(i);
			StoredList list = lists.get(data.optInt("lID", -1));
			if (list == null || !list.members.contains(device.id))
				continue;
			if (data.optInt("v") == 0) {
				list.members.remove(device.id);
				device.lists.remove(list.id);
				unlinked.put(new JSONObject().put("lID", list.id).put("v", 0).put("pc", 1));
				if (list.members.isEmpty())
					lists.remove(list.id);
				continue;
			}
			update(list, data);
			list.version++;
		}
		return unlinked;
	}

	// Takes the name, colour and items of a list as the device sent them; answers liID to liRID.
	private JSONArray update(StoredList list, JSONObject data) throws JSONException {
		list.name = data.getString("ln");
		list.color = data.getInt("lc");
		JSONArray ids = new JSONArray();
		JSONArray items = data.optJSONArray("li");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			int remoteId = item.has("liRID") ? item.getInt("liRID") : nextItemId++;
			JSONObject stored = new JSONObject();
			stored.put("liRID", remoteId);
			stored.put("n", item.getString("n"));
			stored.put("w", item.getInt("w"));
			if (item.has("q"))
				stored.put("q", item.getString("q"));
			stored.put("b", item.optInt("b"));
			stored.put("i", item.optInt("i"));
			stored.put("d", item.optInt("d"));
			list.items.put(remoteId, stored);
			if (item.has("liID"))
				ids.put(new JSONObject().put("liID", item.getInt("liID")).put("liRID", remoteId));
		}
		return ids;
	}

	/** The data of the push message that tells the other members of a list that it changed (the app has no push service here). */
	public synchronized Map<String, String> pushMessage(int listId, String message) throws JSONException {
		Map<String, String> data = new HashMap<String, String>();
		data.put("message", message);
		data.put("sl", new JSONArray().put(state(lists.get(listId))).toString());
		return data;
	}

	// The current state of every list that the device belongs to.
	private JSONArray listsOf(Device device) throws JSONException {
		JSONArray sl = new JSONArray();
		for (int id : device.lists)
			sl.put(state(lists.get(id)));
		return sl;
	}

	private JSONObject state(StoredList list) throws JSONException {
		JSONObject data = new JSONObject();
		data.put("lID", list.id);
		data.put("ln", list.name);
		data.put("lc", list.color);
		data.put("v", list.version);
		data.put("pc", list.members.size());
		JSONArray items = new JSONArray();
		for (JSONObject item : list.items.values())
			items.put(item);
		data.put("li", items);
		return data;
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toString("UTF-8");
	}

	static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}
}
