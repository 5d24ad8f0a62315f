/*
 * Performs an OAuth-style exchange by GET and POST. It reads every URL, cookie, parameter, referer
 * and form field from one shared OAuthHttpContentInfo, and writes cookies, referer, host, contents
 * and redirect target back into it. Each call builds its own Commons HttpClient and clears the
 * stored contents first. Success or failure is reported through the status of a bare HttpResponse
 * with no body, so callers read the page from the content info. The content info must be set
 * before any call, and getJson refuses to fetch until a contents URI is stored, which post does on
 * a redirect.
 */
package jp.fenravia.igoan.client.v3.web;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import javax.swing.text.html.parser.ParserDelegator;

import jp.fenravia.igoan.client.domain.OAuthHtmlMetaTagParser;
import jp.fenravia.igoan.client.domain.OAuthHttpContentInfo;
import jp.fenravia.igoan.client.web.HttpClient;
import jp.fenravia.igoan.client.web.HttpRequest;
import jp.fenravia.igoan.client.web.HttpResponse;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

public class OAuthHttpClientImpl implements HttpClient {
	/**
	 * A failed get or post leaves this parseable empty object in the contents instead of null.
	 */
	private static final String DEFAULT_JSON_STRING = "{}";
	
	private OAuthHttpContentInfo httpContentInfo;
	/**
	 * Connect timeout in milliseconds, used by get and post.
	 */
	private int timeout = 5000;
	
	/**
	 * Lines are joined without their line breaks, so a body "a\nb" becomes "ab". The body is
	 * decoded as UTF-8 whatever the response headers say.
	 */
	private StringBuilder readBody(InputStream is) throws IOException {
		BufferedReader input = new BufferedReader(new InputStreamReader(is, Charset.forName("utf-8")));
		String line = "";
		StringBuilder contents = new StringBuilder();
		while ((line = input.readLine()) != null) {
			contents.append(line);
		}
		
		return contents;
	}
	
	private HttpResponse createResponse(int statCode) {
		HttpResponse response = new HttpResponse();
		response.setStatusCode(statCode);
		return response;
	}
	
	@Override
	public HttpResponse get(HttpRequest request) {
		// Cleared first so that contents from an earlier call cannot be mistaken for this one's.
		this.getHttpContentInfo().setContents(null);

		//HttpClientのインスタンスを生成
		org.apache.commons.httpclient.HttpClient get_client = new org.apache.commons.httpclient.HttpClient(new MultiThreadedHttpConnectionManager());
		// A fresh client per call means cookies carry over between calls only through the content
		// info.
		get_client.getHttpConnectionManager().getParams().setConnectionTimeout(this.getTimeout());

		GetMethod get = new GetMethod(this.getHttpContentInfo().getMethodUrl());
		get.setRequestHeader("Cookie", this.getHttpContentInfo().getCookie());
		get.setParams(this.getHttpContentInfo().getParams());
		get.setRequestHeader("Referer", this.getHttpContentInfo().getReferer());

		try {
			get_client.executeMethod(get);
			// Cookies are saved whatever the status, so a failed response still updates the stored
			// cookies.
			this.getHttpContentInfo().setCookies(get_client.getState().getCookies());

			if (get.getStatusCode() == HttpStatus.SC_OK ) {
				// On 200 the next referer becomes the configured referer URL and this request's
				// host is remembered. setHeaderBaseTag is called only after the contents are set.
				this.getHttpContentInfo().setReferer(this.getHttpContentInfo().getMethodRefereUrl());
				this.getHttpContentInfo().setHostUri(get.getURI().getHost());
				StringBuilder contents = this.readBody(get.getResponseBodyAsStream());
				this.getHttpContentInfo().setContents(contents.toString());
				this.getHttpContentInfo().setHeaderBaseTag();
				return this.createResponse(HttpStatus.SC_OK);
			} else {
				// Any status other than 200, redirects included, is reported as 500.
				this.getHttpContentInfo().setContents(DEFAULT_JSON_STRING);
				return this.createResponse(HttpStatus.SC_INTERNAL_SERVER_ERROR);
			}
		} catch(Exception e) {
			this.getHttpContentInfo().setContents(DEFAULT_JSON_STRING);
			return this.createResponse(HttpStatus.SC_INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public HttpResponse post(HttpRequest request) {
		this.getHttpContentInfo().setContents(null);

		//HttpClientのインスタンスを生成
		org.apache.commons.httpclient.HttpClient post_client = new org.apache.commons.httpclient.HttpClient(new MultiThreadedHttpConnectionManager());
		post_client.getHttpConnectionManager().getParams().setConnectionTimeout(this.getTimeout());

		PostMethod post = new PostMethod(this.getHttpContentInfo().getMethodUrl());
		post.setRequestHeader("Cookie", this.getHttpContentInfo().getCookie());
		post.setParams(this.getHttpContentInfo().getParams());
		post.setRequestHeader("Referer", this.getHttpContentInfo().getReferer());

		// Form fields come from a string such as "a=1&b=x=y". It is split on & and then at the
		// first = only, giving a with value 1 and b with value x=y. Each pair needs an =, and this
		// runs before the try, so a pair without one throws out of post instead of returning 500.
		for(String param: this.getHttpContentInfo().getFormParams().split("&")) {
			String[] keyPair = param.split("=", 2);
			post.addParameter(keyPair[0], keyPair[1]);
		}
		try {
			post_client.executeMethod(post);
			this.getHttpContentInfo().setCookies(post_client.getState().getCookies());

			if (post.getStatusCode() == HttpStatus.SC_OK ) {
				this.getHttpContentInfo().setReferer(this.getHttpContentInfo().getMethodRefereUrl());
				this.getHttpContentInfo().setHostUri(post.getURI().getHost());
				// Same line joining as readBody, but decoded with the platform default charset.
				BufferedReader input = new BufferedReader(new InputStreamReader(post.getResponseBodyAsStream()));
				String line = "";
				StringBuilder contents = new StringBuilder();
				while((line = input.readLine()) != null) {
					contents.append(line);
				}
				this.getHttpContentInfo().setContents(contents.toString());
				this.getHttpContentInfo().setHeaderBaseTag();
				return this.createResponse(HttpStatus.SC_OK);
			} else if (post.getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY ) {
				this.getHttpContentInfo().setReferer(this.getHttpContentInfo().getMethodRefereUrl());
				this.getHttpContentInfo().setHostUri(post.getURI().getHost());
				if(post.getResponseHeader("Location") != null){
					this.getHttpContentInfo().setContentsUri(post.getResponseHeader("Location").getValue());
					this.getHttpContentInfo().setHostFromUrl(this.getHttpContentInfo().getContentsUri());
					return this.createResponse(HttpStatus.SC_MOVED_TEMPORARILY);
				}else{
					BufferedReader br = new BufferedReader(new InputStreamReader(post.getResponseBodyAsStream()));
					ParserDelegator pd = new ParserDelegator();
					OAuthHtmlMetaTagParser cb = new OAuthHtmlMetaTagParser();
					pd.parse(br, cb, true);
					if(cb.getRefreshUrl() != null){
						this.getHttpContentInfo().setContentsUri(cb.getRefreshUrl());
						this.getHttpContentInfo().setHostFromUrl(this.getHttpContentInfo().getContentsUri());
						return this.createResponse(HttpStatus.SC_MOVED_TEMPORARILY);
					}
				}
			}
		} catch(Exception e) {
			this.getHttpContentInfo().setContents(DEFAULT_JSON_STRING);
			return this.createResponse(HttpStatus.SC_INTERNAL_SERVER_ERROR);
		}
		// Reached for statuses other than 200 and 302, and for a 302 with neither a Location
		// header nor a refresh URL.
		this.getHttpContentInfo().setContents(DEFAULT_JSON_STRING);
		return this.createResponse(HttpStatus.SC_INTERNAL_SERVER_ERROR);
	}

	/**
	 * Unlike get and post, this returns a bare status code and lets exceptions escape to the
	 * caller. It also sends only the session ID cookie, and it keeps the body for 401 as well as
	 * 200 so the caller can read the error reply.
	 */
	public int getJson() throws Exception {
		// Without a contents URI, nothing is requested and 500 is returned at once.
		if (this.getHttpContentInfo().getContentsUri() == null ) {
			this.getHttpContentInfo().setContents(DEFAULT_JSON_STRING);
			return HttpStatus.SC_INTERNAL_SERVER_ERROR;
		}

		this.getHttpContentInfo().setContents(null);

		//HttpClientのインスタンスを生成
		org.apache.commons.httpclient.HttpClient get_client = new org.apache.commons.httpclient.HttpClient(new MultiThreadedHttpConnectionManager());
		get_client.getHttpConnectionManager().getParams().setConnectionTimeout(5000);

		GetMethod get = new GetMethod(this.getHttpContentInfo().getMethodUrl());
		get.setRequestHeader("Cookie", this.getHttpContentInfo().getCookieSessionId());
		get.setParams(this.getHttpContentInfo().getParams());
		get.setRequestHeader("Referer", this.getHttpContentInfo().getReferer());

		get_client.executeMethod(get);
		if ( get.getStatusCode() == HttpStatus.SC_OK ) {
			StringBuilder contents = this.readBody(get.getResponseBodyAsStream());
			this.getHttpContentInfo().setContents(contents.toString());
			return HttpStatus.SC_OK;
		} else if ( get.getStatusCode() == HttpStatus.SC_UNAUTHORIZED ) {
			StringBuilder contents = this.readBody(get.getResponseBodyAsStream());
			this.getHttpContentInfo().setContents(contents.toString());
			return HttpStatus.SC_UNAUTHORIZED;
		} else {
			this.getHttpContentInfo().setContents(DEFAULT_JSON_STRING);
			return HttpStatus.SC_INTERNAL_SERVER_ERROR;
		}
	}

	@Override
	public int getTimeout() {
		return timeout;
	}

	@Override
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setHttpContentInfo(OAuthHttpContentInfo httpContentInfo) {
		this.httpContentInfo = httpContentInfo;
	}

	public OAuthHttpContentInfo getHttpContentInfo() {
		return httpContentInfo;
	}
}
