/*
 * Keeps form fields in two parallel lists and encodes them, in insertion order, as name=value
 * pairs joined by '&'. Each side is URL-encoded as UTF-8, so add("a", "x y") gives "a=x+y".
 */
package display.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Form fields in the order they are added, sent as an application/x-www-form-urlencoded body.
 */
public class FormData {
	public ArrayList<String> names = new ArrayList<String>();
	public ArrayList<String> values = new ArrayList<String>();

	public void add(String name, String value) {
		names.add(name);
		values.add(value);
	}

	public String encode() throws UnsupportedEncodingException {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < names.size(); i++) {
			// No separator before the first pair, and an empty form encodes to "".
			if (i > 0)
				body.append('&');
			body.append(URLEncoder.encode(names.get(i), "UTF-8")).append('=').append(URLEncoder.encode(values.get(i), "UTF-8"));
		}
		return body.toString();
	}
}
