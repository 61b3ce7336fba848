/*
 * Holds the parsed reply about a newsletter subscription: the google-http-client JSON parser fills
 * each @Key field from the matching JSON name, and the getters only read them.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;

public class ShowNewsletterSubscriptionStatus implements GenericResponse {

    @Key("status")
    private String status;

    /**
     * Boxed Integer, so it stays null when the reply leaves out user_contact_id instead of reading
     * as 0.
     */
    @Key("user_contact_id")
    private Integer userContactId;

    @Key("newsletter_subscription_id")
    private Integer newsletterSubscriptionId;

    public String getStatus() {
        return status;
    }

    public Integer getUserContactId() {
        return userContactId;
    }

    public Integer getNewsletterSubscriptionId() {
        return newsletterSubscriptionId;
    }
}
