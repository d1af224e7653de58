package display.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One POST of form fields to the list server. execute() returns the answer, or null when there is
 * none; error then holds a web address the server asked the user to open, or stays null on a plain
 * network failure, which the callers retry.
 */
public class HttpRequest {
	public static final String SERVER = "https://www.listsync.example/grocery/index.php/";

	public URL url;
	public FormData data;
	public URL error;

	public HttpRequest(URL url, FormData data) {
		this.url = url;
		this.data = data;
	}

	public String execute() {
		HttpURLConnection connection = null;
		try {
			// The system property "listserver.url" points the app at another server, e.g. one on
			// this machine; the paths after the base stay the same.
			URL target = url;
			String server = System.getProperty("listserver.url");
			// Only URLs under SERVER are rerouted. The rest of the path is appended to the
			// property as is, so the property needs its own trailing slash.
			if (server != null && url.toString().startsWith(SERVER))
				target = new URL(server + url.toString().substring(SERVER.length()));

			connection = (HttpURLConnection) target.openConnection();
			// 20 s to connect and 20 s per read; a server that does not answer ends in a
			// SocketTimeoutException, an IOException, so the result is null.
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(data.encode().getBytes("UTF-8"));
			out.close();

			// Any status but 200, other 2xx codes included, gives null with error left untouched.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;

			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream; the buffer is never empty, so 0 does not
			// occur.
			for (int n; (n = in.read(buffer)) > 0;)
				body.write(buffer, 0, n);
			in.close();
			// Trimmed, so leading whitespace or a trailing newline does not defeat the '{' and
			// address checks.
			String answer = body.toString("UTF-8").trim();

			// The answers are JSON objects; a web address instead is a page the user is to open.
			if (!answer.startsWith("{")) {
				if (answer.startsWith("http://") || answer.startsWith("https://"))
					error = new URL(answer);
				return null;
			}
			return answer;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
