package stubs.backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** multipart/form-data parser of the backend stand-in: text parts become fields, file parts {@link Upload}s. */
final class Multipart {
	private Multipart() {
	}

	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);
	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

	static void parse(byte[] body, String contentType, Map<String, String> params, Map<String, Upload> files) {
		Matcher bm = BOUNDARY.matcher(contentType);
		if (!bm.find())
			return;
		byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break; // closing delimiter
			start = skipCrlf(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0)
				break;
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n')
				end -= 2;
			part(Arrays.copyOfRange(body, start, end), params, files);
			pos = next;
		}
	}

	private static void part(byte[] part, Map<String, String> params, Map<String, Upload> files) {
		int sep = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
		if (sep < 0)
			return;
		String head = new String(part, 0, sep, StandardCharsets.UTF_8);
		byte[] data = Arrays.copyOfRange(part, sep + 4, part.length);
		String name = null, filename = null, type = "application/octet-stream";
		for (String line : head.split("\r\n")) {
			String l = line.toLowerCase();
			if (l.startsWith("content-disposition:")) {
				Matcher n = NAME.matcher(line);
				if (n.find())
					name = n.group(1);
				Matcher f = FILENAME.matcher(line);
				if (f.find())
					filename = f.group(1);
			} else if (l.startsWith("content-type:")) {
				type = line.substring(13).trim();
			}
		}
		if (name == null)
			return;
		// A field name sent in several parts keeps only its last value here, because each part
		// replaces the map entry, while multipart/form-data allows the same name more than once.
		if (filename != null)
			files.put(name, new Upload(name, filename, type, data));
		else
			params.put(name, new String(data, StandardCharsets.UTF_8));
	}

	private static int skipCrlf(byte[] b, int i) {
		if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n')
			return i + 2;
		return i;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
