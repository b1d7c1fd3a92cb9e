package de.fenvovex.thankslocals.spectre.client;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

public class CustomRequestFactory extends SimpleClientHttpRequestFactory {
	private final boolean allowHttpConnections;

	/**
	 * Blank trust manager that blindly trusts all certificates.
	 */
	private final static TrustManager UNQUESTIONING_TRUST_MANAGER[] = new TrustManager[] { new X509TrustManager() {
		public void checkClientTrusted(X509Certificate[] chain, String authType) {
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) {
		}

		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}
	} };

	public CustomRequestFactory(boolean allowHttpConnections) {
		super();

		this.allowHttpConnections = allowHttpConnections;
	}

	@Override
	protected void prepareConnection(HttpURLConnection connection, String httpMethod) throws IOException {
		if (allowHttpConnections) {
			if (connection instanceof HttpsURLConnection){
				// needed for allowing invalid ssl connections
				((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier(){
                    @Override
					public boolean verify(String hostname, SSLSession session) {
						return true;
					}});

				// Create a trust manager that does not validate certificate chains
				try {
					SSLContext sc;
					sc = SSLContext.getInstance("SSL");
					sc.init(null, UNQUESTIONING_TRUST_MANAGER, null);
					SSLSocketFactory factory = sc.getSocketFactory();
					((HttpsURLConnection) connection).setSSLSocketFactory(factory);
				} catch (Exception e) {
					throw new IOException(e);
				}
			}
		}

		super.prepareConnection(connection, httpMethod);
	}
}
