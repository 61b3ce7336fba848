/*
 * Sends one GET, POST or DELETE request over HTTP with Basic authentication and parses the JSON
 * reply into the response class the request names. The transport and JSON factory are shared
 * statics, while the request factory, parser and credentials are built per call. Success codes 200
 * and 201 yield the parsed object. Other statuses and every exception become a ShowError, and
 * exceptions other than UnknownHostException are also sent to ACRA with the URL. An unrecognised
 * method string sends nothing and returns null.
 */
package de.solrovik.rws.app.connect.task;

import android.util.Log;

import com.google.api.client.http.BasicAuthentication;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.HttpUnsuccessfulResponseHandler;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.jackson.JacksonFactory;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.connect.basic.BasicTask;
import de.solrovik.rws.app.connect.response.ShowError;

import java.io.IOException;
import java.net.UnknownHostException;

import org.acra.ACRA;
import org.apache.http.HttpStatus;

public class TaskJson extends
		BasicTask {

	private static final String TAG = TaskJson.class.getSimpleName();

	/**
	 * Shared by every TaskJson instance, so all calls reuse one transport and one JSON factory.
	 */
	static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();

	static final JsonFactory JSON_FACTORY = new JacksonFactory();

	@Override
	protected GenericResponse doInBackground(
			GenericRequest... params) {

		HttpRequest request = null;

		GenericResponse genericResponse = null;

		final GenericRequest genericRequest = params[0];
		final BasicAuthentication basicAuthentication =
				new BasicAuthentication(genericRequest.getUsername(), genericRequest.getPassword());
		final JsonObjectParser jsonObjectParser = new JsonObjectParser(JSON_FACTORY);

		// The initializer runs for each request the factory builds, attaching the JSON parser, the
		// Basic credentials, a 20000 ms (20 s) connect timeout and logging.
		HttpRequestFactory httpRequestFactory = HTTP_TRANSPORT.createRequestFactory(new HttpRequestInitializer() {
			@Override
			public void initialize(HttpRequest httpRequest) {
				httpRequest.setParser(jsonObjectParser);
				httpRequest.setInterceptor(basicAuthentication);
				httpRequest.setConnectTimeout(20000);
				httpRequest.setLoggingEnabled(true);
				httpRequest.setUnsuccessfulResponseHandler(new HttpUnsuccessfulResponseHandler() {
					@Override
					public boolean handleResponse(HttpRequest request, HttpResponse response, boolean supportsRetry) throws IOException {
						Log.e(TAG, response.getStatusCode() + " " + response.getStatusMessage());
						// Returning false means the failure is only logged and the request is not
						// retried.
						return false;
					}
				});
			}
		});

		try {

			// Method names are compared case-sensitively, so "post" leaves request null and the
			// method returns null.
			if (genericRequest.getHttpMethod().equals("POST")) {

				request = httpRequestFactory.buildPostRequest(
						genericRequest.getGenericUrl(),
						genericRequest.getHttpContent());

			} else if (genericRequest.getHttpMethod().equals("GET")) {
				request = httpRequestFactory.buildGetRequest(genericRequest
						.getGenericUrl());
			}else if (genericRequest.getHttpMethod().equals("DELETE")) {
				request = httpRequestFactory.buildDeleteRequest(genericRequest
						.getGenericUrl());
			}

			if (request != null) {

				HttpHeaders headers = new HttpHeaders();
				headers.set("Connection", "Close");

				request.setHeaders(headers);
				request.setParser(jsonObjectParser);

				Class<?> responseClass = genericRequest.getResponseClass();

				HttpResponse response = request.execute();

				if (response.getStatusCode() == HttpStatus.SC_OK
						|| response.getStatusCode() == HttpStatus.SC_CREATED) {

					// The response class must be a GenericResponse subtype; otherwise the cast
					// throws and the catch below turns that into a ShowError.
					genericResponse = (GenericResponse) response
							.parseAs(responseClass);
				} else {

					// The body can be read only once, so it is kept for the log and the message.
					String body = response.parseAsString();
					Log.e(TAG, body);

					ShowError showError = new ShowError();
					showError.setStatus(response.getStatusCode());
					showError.setMessage(body);

					genericResponse = showError;
				}
			}
		} catch (Exception e) {
			ShowError showError = new ShowError();
			showError.setException(e);
			showError.setMessage(e.getMessage());

			// The HTTP status is copied only when the exception carries one; network failures
			// leave it unset.
			if (e instanceof HttpResponseException) {
				showError.setStatus(((HttpResponseException) e).getStatusCode());
			}

			genericResponse = showError;

			Log.e(TAG, "Request: " + genericRequest.getGenericUrl() + " failed!", e);

			// A failed host lookup is still returned as a ShowError but is kept out of the silent
			// ACRA report.
			if (!(e instanceof UnknownHostException)) {
				ACRA.getErrorReporter().putCustomData("url", genericRequest.getGenericUrl().toString());
				ACRA.getErrorReporter().handleSilentException(e);
			}
		}

		return genericResponse;
	}

}
