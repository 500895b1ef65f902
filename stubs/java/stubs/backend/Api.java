package stubs.backend;

import com.google.gson.JsonObject;

/** One call of the shop backend stand-in: an `apic` name or a `/v3/...` path maps to one of these. */
public interface Api {
	/** Returns the whole reply (usually built from {@link Req#ok()}); throw {@link ApiError} for an error envelope. */
	JsonObject call(Req r) throws ApiError;
}
