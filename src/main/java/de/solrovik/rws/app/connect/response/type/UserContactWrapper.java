/*
 * Builds an object that the Key annotations map to JSON under user_contact, holding an email, a
 * contact source id and a nested block of profile attributes. Callers first fill a
 * BasicProfileAttributes through its setters, then pass it with the email to the constructor,
 * which places both in the nested UserContact. The contact source id is set to 13 for every
 * instance.
 */
package de.solrovik.rws.app.connect.response.type;

import com.google.api.client.util.Key;

import java.io.UnsupportedEncodingException;

public class UserContactWrapper {

    /**
     * Has only setters, so values go into the mapped object and are never read back through this
     * class.
     */
    public static class BasicProfileAttributes {

        @Key(value = "first_name")
        private String firstName;

        @Key(value = "last_name")
        private String lastName;

        /**
         * The ids are Integers, so each stays null unless its setter is called.
         */
        @Key(value = "user_title_id")
        private Integer userTitleId;

        @Key(value = "gender_id")
        private Integer genderId;

        @Key(value = "language_id")
        private Integer languageId;

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setUserTitleId(Integer userTitleId) {
            this.userTitleId = userTitleId;
        }

        public void setGenderId(Integer genderId) {
            this.genderId = genderId;
        }

        public void setLanguageId(Integer languageId) {
            this.languageId = languageId;
        }

    }

    public static class UserContact {

        @Key(value = "basic_profile_attributes")
        private BasicProfileAttributes basicProfileAttributes;

        @Key(value = "contact_source_id")
        private Integer contactSourceId;

        @Key(value = "email")
        private String email;

        public void setEmail(String email) {
            this.email = email;
        }

        public void setContactSourceId(Integer contactSourceId) {
            this.contactSourceId = contactSourceId;
        }

        public void setBasicProfileAttributes(BasicProfileAttributes basicProfileAttributes) {
            this.basicProfileAttributes = basicProfileAttributes;
        }

    }

    /**
     * Created with the instance so that the constructor can call setters on it at once; a null
     * here would make those calls throw NullPointerException.
     */
    @Key(value = "user_contact")
    private UserContact userContact = new UserContact();

    public UserContactWrapper(String email, BasicProfileAttributes basicProfileAttributes) throws UnsupportedEncodingException {
        userContact.setEmail(email);
        userContact.setBasicProfileAttributes(basicProfileAttributes);

        // A fixed contact_source_id that goes out with every contact built here; the code does not
        // say what 13 denotes.
        userContact.setContactSourceId(13);
    }

}
