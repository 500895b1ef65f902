package com.zenbevio.secure.request;

import android.os.AsyncTask;

/**
 * A gateway call run off the main thread: doInBackground builds, signs and sends the request and
 * returns the answer (a JSONObject, or null), onPostExecute handles it on the main thread. Started
 * with {@code execute(new String[] {...})}: the subclasses read their arguments as a String[].
 */
public abstract class AsyncRequest extends AsyncTask<Object, Object, Object> {
}
