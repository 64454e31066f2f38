/*
 * Sends a form POST to the server through xUtils and hands the reply to subclasses. The
 * constructor joins the base address with a relative path and creates the request parameters.
 * Callers then add form fields with the add methods and call post(). The request runs
 * asynchronously, and the String body goes to success(), while any error goes to failed(). The
 * shared params object must be filled before post() is called, because it is sent as it stands.
 */
package com.soltalin.trust.http;

import android.content.Context;
import android.util.Log;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public abstract class AHttpClient {

	/**
	 * The trust.server system property overrides the default base address, and the constructor
	 * appends its relative path straight onto this value with no separator added.
	 */
	public static final String HTTP_URL=System.getProperty("trust.server", "http://203.0.113.10:8032/");
	private final static String LOG_TAG = "AHttpClient";
	private RequestParams params;
	private String url;
	private final static int conTimeOut = 5000;
	private Context context;
	

	public void addParameter(String key, String param) {
		params.addParameter(key, param);
		Log.i(LOG_TAG, "key ===" + key + " param == " + param);
	}
	public void addIntParameter(String key, int param) {
		params.addParameter(key, param);
		Log.i(LOG_TAG, "key ===" + key + " param == " + param);
	}

	public AHttpClient(Context context, String Url) {
		url = HTTP_URL + Url;
		this.context = context;
		params = new RequestParams(url);
		// Every request made through this class waits up to ten seconds to connect.
		params.setConnectTimeout(10000);
	}

	public void post() {
		Log.i(LOG_TAG, "url=========" + url);
		x.http().post(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				success(result);
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// failed() takes no arguments, so the exception is only logged, after the hook has
				// run.
				failed();
				Log.e("TAGError", ex.toString());
				
			}
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}
		});
	}

	public void start() {

	}

	public void loading(long count, long current, boolean isUploading) {

	}

	public abstract void success(String response);

	public abstract void failed();
}
