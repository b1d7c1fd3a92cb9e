/*
 * HttpClientErrorException copy that keeps another exception's status code, status text and body
 * bytes, using the platform default charset.
 */
package de.fenvovex.thankslocals.spectre.client;

import java.nio.charset.Charset;

import org.springframework.web.client.HttpClientErrorException;

public class GoneException extends HttpClientErrorException {

	public GoneException(HttpClientErrorException e) {
		super(e.getStatusCode(), e.getStatusText(), e.getResponseBodyAsByteArray(), Charset.defaultCharset());
	}

}
