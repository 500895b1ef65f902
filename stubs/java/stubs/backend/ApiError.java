package stubs.backend;

import com.google.gson.JsonObject;

/** An error reply of the backend stand-in: becomes {"Error": code, "Message": message, ...extra}. */
public class ApiError extends Exception {
	public final String code;
	public final JsonObject extra = new JsonObject();

	public ApiError(String code, String message) {
		super(message);
		this.code = code;
	}

	/** Error "1" with the given message: the usual failure of a call. */
	public static ApiError fail(String message) {
		return new ApiError("1", message);
	}

	/** Adds a field to the error reply (e.g. "BindToken" with Error "71"). */
	public ApiError with(String key, String value) {
		extra.addProperty(key, value);
		return this;
	}

	public JsonObject toJson() {
		JsonObject o = new JsonObject();
		o.addProperty("Error", code);
		o.addProperty("Message", getMessage());
		for (String k : extra.keySet())
			o.add(k, extra.get(k));
		return o;
	}
}
