/*
 * Wraps one RestTemplate for GET and POST calls. JSON responses are mapped through the shared
 * ISO-8601 Jackson converter, and image bodies are mapped to Bitmaps. An optional client id is
 * sent in an X-Client-Id header. Error responses are logged and turned into
 * HttpClientErrorException, and both connect and read time out after ten seconds.
 */
package de.fenvovex.thankslocals.spectre.client;

import android.graphics.Bitmap;

import de.fenvovex.spectre.android.util.Utilities;
import de.fenvovex.spectre.android.util.logging.BaseLog;

import java.io.IOException;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class Downloader<T> {
	private final RestTemplate restTemplate;

	private final boolean allowHttpConnections;

	public Downloader(boolean allowHttpConnections) {
		// This must be set before newRestTemplate runs, because that method passes the flag to
		// CustomRequestFactory.
		this.allowHttpConnections = allowHttpConnections;
		restTemplate = newRestTemplate();
	}

	private RestTemplate newRestTemplate() {
		RestTemplate template = new RestTemplate();

		MappingJackson2HttpMessageConverter messageConverter = JsonConverterFactory.getMessageConverter();

		// These converters are added after RestTemplate's default converters, so a default
		// converter that accepts a type is tried first.
		template.getMessageConverters().add(messageConverter);
		template.getMessageConverters().add(new BitmapMessageConverter());
		
		template.setErrorHandler(new DefaultResponseErrorHandler() {
			@Override
			public void handleError(ClientHttpResponse response) throws IOException {
				BaseLog.e("Downloader", "handle error " + response.getRawStatusCode());
				throw new HttpClientErrorException(response.getStatusCode(), response.getStatusText());
			}
		});

		CustomRequestFactory customRequestFactory = new CustomRequestFactory(allowHttpConnections);
		// Both timeouts are in milliseconds, so 10000 means ten seconds.
		customRequestFactory.setReadTimeout(10000);
		customRequestFactory.setConnectTimeout(10000);

		template.setRequestFactory(customRequestFactory);

		return template;
	}

	/**
	 * Downloads a single object from the address.
	 */
	public T download(String address, @SuppressWarnings("rawtypes") Class clazz) {
		// Hole Inhalt vom Server
		BaseLog.v("Downloader", "Download " + clazz.getName() + " from " + address);

		// The cast is unchecked: if clazz does not match T, a ClassCastException only appears
		// later at the caller.
		return (T) restTemplate.getForEntity(address, clazz).getBody();
	}

	public T download(String address, @SuppressWarnings("rawtypes") Class clazz, String clientId) {
		BaseLog.v("Downloader", "Download " + clazz.getName() + " with id " + clientId + " from " + address);

		HttpHeaders headers = new HttpHeaders();
		headers.add("X-Client-Id", clientId);

		HttpEntity<?> entity = new HttpEntity<>(headers);

		return (T) restTemplate.exchange(address, HttpMethod.GET, entity, clazz).getBody();
	}
	
	/**
	 * Downloads a bitmap image
	 * @return Bitmap representation of image
	 */
	public Bitmap downloadBitmap(String address) {
		BaseLog.v("Downloader", "Download bitmap from " + address);

		ResponseEntity<Bitmap> responseEntity = restTemplate.getForEntity(address, Bitmap.class);
		// A fully black image is only logged and is still returned; a null body is returned as
		// null.
		if (responseEntity.getBody() != null && Utilities.isBlack(responseEntity.getBody())) {
			BaseLog.e("Downloader", "Image is black!");
		}
		
		return responseEntity.getBody();
	}

	public T post(String address, @SuppressWarnings("rawtypes") Class clazz, Object request) {
		// Hole Inhalt vom Server
		BaseLog.v("Downloader", "Download " + clazz.getName() + " with request " + request + " from " + address);

		HttpHeaders headers = new HttpHeaders();

		new HttpEntity<>(request, headers);

		return (T) restTemplate.postForEntity(address, request, clazz).getBody();
	}

	public T post(String address, @SuppressWarnings("rawtypes") Class clazz, Object request, String clientId) {
		// Hole Inhalt vom Server
		BaseLog.v("Downloader", "Post " + clazz.getName() + " " + request + " to " + address + " with id " + clientId);

		HttpHeaders headers = new HttpHeaders();
		headers.add("X-Client-Id", clientId);

		// The client id header and the request body travel together in one HttpEntity.
		HttpEntity<?> entity = new HttpEntity<>(request, headers);

		return (T) restTemplate.postForEntity(address, entity, clazz).getBody();
	}
}
