package de.solrovik.rws.app.connect.request;

import com.google.api.client.http.HttpContent;
import com.google.api.client.http.json.JsonHttpContent;
import com.google.api.client.json.jackson.JacksonFactory;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowNewsletterSubscriptionStatus;
import de.solrovik.rws.app.connect.response.type.UserContactWrapper;

/**
 * POST of the contact as JSON to the newsletter subscription. It uses its own credentials instead
 * of the community ones.
 */
public class SubscribeNewsletter extends RuagGenericUrl implements GenericRequest {

	private final UserContactWrapper userContact;

	public SubscribeNewsletter(UserContactWrapper userContact) {
		// An "auth_token" query parameter that the base constructor added stays on this URL.
		super("/mobile/newsletters/4/subscribe");
		this.userContact = userContact;
	}

	@Override
	public String getUsername() {
		return "NEWSLETTER_API_USERNAME";
	}

	@Override
	public String getPassword() {
		return "NEWSLETTER_API_PASSWORD";
	}

	@Override
	public String getHttpMethod() {
		return "POST";
	}

	@Override
	public Class getResponseClass() {
		return ShowNewsletterSubscriptionStatus.class;
	}

	@Override
	public HttpContent getHttpContent() {
		// A new JSON content is built on every call, so the body always reflects the current state
		// of userContact.
		return new JsonHttpContent(new JacksonFactory(), userContact);
	}


}
