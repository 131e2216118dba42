/*
 * Runs blocking HTTP requests with Apache HttpClient. Every call builds a new client with
 * 10-second connect and read timeouts. It retries the same request up to tries times and returns
 * the body bytes of the first 200 reply. Each URL first passes through resolve, which can send all
 * requests to a server set in preferences.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import com.evtanix.plat.android.HexinApplication;

// HTTP 请求（GET 不带参数，POST 表单）；调用者在工作线程中使用。tries 为最多尝试次数
public class HttpHelper {

	private static final int TIMEOUT = 10000;

	public static InputStream openStream(String url, List<NameValuePair> params, int tries) throws IOException {
		return new ByteArrayInputStream(execute(new HttpGet(resolve(url)), tries));
	}

	public static String requestString(String url, List<NameValuePair> params, int tries) throws IOException {
		return new String(execute(new HttpGet(resolve(url)), tries), "UTF-8");
	}

	public static String post(String url, List<NameValuePair> params, int tries) throws IOException {
		HttpPost post = new HttpPost(resolve(url));
		// Parameters are form-encoded as UTF-8, and the reply body is decoded as UTF-8 too.
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return new String(execute(post, tries), "UTF-8");
	}

	private static byte[] execute(HttpUriRequest request, int tries) throws IOException {
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
		IOException last = null;
		// tries of 0 or less still gives one attempt; after the last failure, the last IOException
		// is rethrown.
		for (int i = 0; i < Math.max(tries, 1); i++) {
			try {
				HttpResponse response = client.execute(request);
				// Any status other than 200, including 204 or 304, counts as a failure and is
				// retried.
				if (response.getStatusLine().getStatusCode() != 200) {
					EntityUtils.consume(response.getEntity()); // 先释放连接，重试才能再用同一客户端
					throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
				}
				return EntityUtils.toByteArray(response.getEntity());
			} catch (IOException e) {
				last = e;
			}
		}
		throw last;
	}

	// 设置 hexin_server_setting/http_server（如 http://127.0.0.1:8080）时，用它替换地址中的协议、主机和端口
	public static String resolve(String url) {
		String server = HexinApplication.getInstance() == null ? null : PreferenceHelper.getString(
				HexinApplication.getInstance(), "hexin_server_setting", "http_server");
		if (server == null || url == null) {
			return url;
		}
		int hostStart = url.indexOf("://");
		int pathStart = hostStart < 0 ? -1 : url.indexOf('/', hostStart + 3);
		return server + (pathStart < 0 ? "/" : url.substring(pathStart));
	}
}
