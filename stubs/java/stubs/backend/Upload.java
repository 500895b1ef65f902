package stubs.backend;

/** A file part of a multipart request to the backend stand-in (uploads are not signed). */
public class Upload {
	public final String field;
	public final String filename;
	public final String contentType;
	public final byte[] data;

	public Upload(String field, String filename, String contentType, byte[] data) {
		this.field = field;
		this.filename = filename;
		this.contentType = contentType;
		this.data = data;
	}

	/** The file name's extension with its dot (".jpg"), or "" when it has none. */
	public String extension() {
		int dot = filename == null ? -1 : filename.lastIndexOf('.');
		return dot < 0 ? "" : filename.substring(dot).toLowerCase();
	}
}
