/*
 * Fetches a URL's body with HTTP GET, using a new client on each call with 15-second connect and
 * read timeouts.
 */
package org.gallavex.subwayhelper.lib;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NetManager {
	/**
	 * GET 请求，返回响应正文；连接失败或状态码不是 200 时抛出 IOException
	 */
	public static String getStringFromUrl(String url) throws IOException {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 15000);
		HttpResponse response = new DefaultHttpClient(httpParams)
				.execute(new HttpGet(url));
		int status = response.getStatusLine().getStatusCode();
		// Any status other than 200, even another 2xx such as 204, becomes an IOException that
		// names the status and the URL.
		if (status != HttpStatus.SC_OK) {
			throw new IOException("HTTP " + status + " from " + url);
		}
		// UTF-8 is used only when the response declares no charset of its own.
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
