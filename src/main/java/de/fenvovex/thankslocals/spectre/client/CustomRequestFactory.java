package de.fenvovex.thankslocals.spectre.client;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

/**
 * Holds the flag passed by Downloader, on top of the inherited timeout settings.
 */
public class CustomRequestFactory extends SimpleClientHttpRequestFactory {
	private final boolean allowHttpConnections;

	/**
	 * HTTPS connections keep the platform's certificate and host name checks; the flag does not
	 * turn them off.
	 */
	public CustomRequestFactory(boolean allowHttpConnections) {
		super();

		this.allowHttpConnections = allowHttpConnections;
	}
}
