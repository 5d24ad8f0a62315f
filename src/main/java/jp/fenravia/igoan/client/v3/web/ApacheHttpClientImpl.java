/*
 * Sends GET and POST requests through one Apache Commons HttpClient. It copies the request's
 * content type, charset and optional session cookie into headers, and turns the status code and
 * raw body into an HttpResponse. The constructor builds one set of connection parameters that the
 * connection manager holds, so a later setTimeout changes the timeouts for all following calls. It
 * also registers an https protocol backed by the inner socket factory, which makes SSL sockets
 * from one lazily built SSLContext. Any failure during a call surfaces as an HttpException, and
 * the connection is released either way.
 */
package jp.fenravia.igoan.client.v3.web;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;

import jp.fenravia.igoan.client.web.HttpClient;
import jp.fenravia.igoan.client.web.HttpException;
import jp.fenravia.igoan.client.web.HttpRequest;
import jp.fenravia.igoan.client.web.HttpResponse;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpClientError;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

public class ApacheHttpClientImpl implements HttpClient {
	private org.apache.commons.httpclient.HttpClient apacheHttpClient;
	/**
	 * This is the same object the connection manager holds, so changes made here apply to its
	 * connections.
	 */
	private HttpConnectionManagerParams apacheHttpParams;
	
	/**
	 * This is kept only for getTimeout; the live values are in the shared parameters.
	 */
	private int timeout;
	
	/**
	 * HTTPSへの接続を可能にしたHttpClient
	 */
	public ApacheHttpClientImpl() {
		this.setApacheHttpParams(new HttpConnectionManagerParams());
		// A simple manager keeps a single connection that is reused from call to call.
		HttpConnectionManager connectionManager = new SimpleHttpConnectionManager();
		connectionManager.setParams(this.getApacheHttpParams());
		
		this.setApacheHttpClient(new org.apache.commons.httpclient.HttpClient(connectionManager));
		
		// Protocol.registerProtocol is static, so each new instance replaces the https handler for
		// every Commons HttpClient in the process. The 443 is the port used when an https URL has
		// none.
		Protocol.registerProtocol("https", new Protocol("https", (ProtocolSocketFactory)new SSLSocketFactory(), 443));
	}
	
	/**
	 * HttpMethod に Content-Type ヘッダを設定するためのString を生成
	 * @param contentType Content-Type
	 * @param charset charset
	 * @return Content-Type ヘッダを設定用のString
	 */
	private static String createContentType(String contentType, String charset) {
		// For example, "application/json" with "UTF-8" gives "application/json; charset=UTF-8",
		// and a null charset leaves only the type.
		StringBuilder sb = new StringBuilder();
		sb.append(contentType);
		if (null != charset) {
			sb.append("; charset=").append(charset);
		}
		return sb.toString();
	}
	
	private static String createIgoanSessionCookie(String igoanSession) {
		StringBuilder sb = new StringBuilder();
		// For example, session "abc" gives "igoanSession=abc"; the value is inserted as is.
		sb.append("igoanSession=").append(igoanSession);
		return sb.toString();
	}
	
	@Override
	public HttpResponse get(HttpRequest request) {
		String url  = request.getUrl();
		GetMethod method = new GetMethod(url);
		
		// Content-Type is set on GET as well, while the cookie header is added only when a session
		// is present.
		method.setRequestHeader("Content-Type", createContentType(request.getContentType(), request.getCharset()));
		if (null != request.getIgoanSession()) {
			method.setRequestHeader("Cookie", createIgoanSessionCookie(request.getIgoanSession()));
		}
		
		try {
			int statCode = this.getApacheHttpClient().executeMethod(method);
			
			HttpResponse response = new HttpResponse();
			response.setStatusCode(statCode);
			// Integer.MAX_VALUE lets the whole body be read into memory. The bytes are not decoded
			// here; the charset is handed on with them so the response can decode them.
			response.setEntity(method.getResponseBody(Integer.MAX_VALUE));
			response.setCharset(request.getCharset());
			return response;
		} catch (Exception e) {
			// The message carries the URL and the Content-Type header, and the original exception
			// is not passed along.
			throw new HttpException("Failed to GET request."
					+ " url: " + url
					+ ", Content-Type: " + method.getRequestHeader("Content-Type"));
		} finally {
			// This runs on success and on failure, so the single connection is free for the next
			// call. The body has already been copied by then.
			method.releaseConnection();
		}
	}

	@Override
	public HttpResponse post(HttpRequest request) {
		String url  = request.getUrl();
		PostMethod method = new PostMethod(url);
		
		method.setRequestHeader("Content-Type", createContentType(request.getContentType(), request.getCharset()));
		if (null != request.getIgoanSession()) {
			method.setRequestHeader("Cookie", createIgoanSessionCookie(request.getIgoanSession()));
		}
		
		try {
			// StringRequestEntity encodes the body with the request charset. An unsupported
			// charset throws here and becomes an HttpException.
			RequestEntity entity = new StringRequestEntity(request.getEntity(), request.getContentType(), request.getCharset());
			
			method.setRequestEntity(entity);
			
			int statCode = this.getApacheHttpClient().executeMethod(method);
			
			HttpResponse response = new HttpResponse();
			response.setStatusCode(statCode);
			response.setEntity(method.getResponseBody(Integer.MAX_VALUE));
			response.setCharset(request.getCharset());
			return response;
		} catch (Exception e) {
			throw new HttpException("Failed to POST request."
					+ " url: " + url
					+ ", request entity: " + request.getEntity()
					+ ", Content-Type: " + method.getRequestHeader("Content-Type"));
		} finally {
			method.releaseConnection();
		}
	}
	
	@Override
	public int getTimeout() {
		return timeout;
	}
	
	/**
	 * 接続タイムアウト設定
	 * @param timeout 設定値（ミリ単位）
	 */
	@Override
	public void setTimeout(int timeout) {
		// The same millisecond value limits both connecting and waiting for reads; in the library,
		// 0 means no limit.
		this.timeout = timeout;
		this.getApacheHttpParams().setConnectionTimeout(timeout);
		this.getApacheHttpParams().setSoTimeout(timeout);
	}
	
	/**
	 * HTTPS接続用Factory。標準の証明書検証を用いる実装
	 */
	private class SSLSocketFactory implements SecureProtocolSocketFactory {
		/**
		 * Built once, on first use by getSSLContext, and then reused for every socket.
		 */
		private SSLContext sslContext = null;
		
		private SSLContext createSSLContext() {
			try {
				SSLContext context = SSLContext.getInstance("SSL");
				// Nulls mean the platform's default key managers, trust managers and random
				// source. Any failure is rethrown as the library's HttpClientError.
				context.init(null, null, null);
				return context;
			} catch (Exception e) {
				throw new HttpClientError(e.toString());
			}
		}
		
		private SSLContext getSSLContext() {
			if (null == this.sslContext) {
				this.sslContext = this.createSSLContext();
			}
			return this.sslContext;
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
			return this.getSSLContext().getSocketFactory().createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
			return this.getSSLContext().getSocketFactory().createSocket(host, port);
		}

		@Override
		public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort) throws IOException, UnknownHostException {
			return this.getSSLContext().getSocketFactory().createSocket(host, port, clientHost, clientPort);
		}

		@Override
		public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, HttpConnectionParams params) throws IOException, UnknownHostException, ConnectTimeoutException {
			if (null == params) {
				throw new IllegalArgumentException("Parameters may not be null.");
			}
			// The library passes its connection parameters to this overload. A timeout of 0 opens
			// the socket directly. Any other value binds first and then connects with that limit
			// in milliseconds, so connect throws if the host does not answer in time.
			int timeout = params.getConnectionTimeout();
			SocketFactory factory = this.getSSLContext().getSocketFactory();
			if (timeout == 0) {
				return factory.createSocket(host, port, localAddress, localPort);
			} else {
				Socket socket = factory.createSocket();
				// A null local address binds to any local address.
				SocketAddress localAddr = new InetSocketAddress(localAddress, localPort);
				SocketAddress remoteAddr = new InetSocketAddress(host, port);
				socket.bind(localAddr);
				socket.connect(remoteAddr, timeout);
				return socket;
			}
		}
	}
	
	public org.apache.commons.httpclient.HttpClient getApacheHttpClient() {
		return apacheHttpClient;
	}
	
	public void setApacheHttpClient(org.apache.commons.httpclient.HttpClient apacheHttpClient) {
		this.apacheHttpClient = apacheHttpClient;
	}
	
	public HttpConnectionManagerParams getApacheHttpParams() {
		return apacheHttpParams;
	}
	
	public void setApacheHttpParams(HttpConnectionManagerParams apacheHttpParams) {
		this.apacheHttpParams = apacheHttpParams;
	}
}
