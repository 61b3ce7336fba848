/*
 * Holds one news activity parsed from JSON: a message, an activity type, a source id, hr_id and
 * hrt_id, a user id, the user, and an image. The image field is typed Object because the value
 * under image can take more than one form. getNanoImage decodes only the String form from Base64
 * and returns null for anything else.
 */
package de.solrovik.rws.app.connect.response.type;

import android.util.Base64;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.store.model.NanoUser;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class News extends BasicParamsValue {

    @Key(value = "message")
    private String message;

    @Key(value = "activity_type")
    private Integer activityType;

    @Key(value = "source_id")
    private Integer sourceId;

    @Key(value = "hrt_id")
    private Integer hrtId;

    @Key(value = "nano_user")
    private NanoUser nanoUser;

    /**
     * Typed Object so the parser accepts whatever JSON value appears under image instead of
     * failing on a non-string.
     */
    @Key(value = "image")
    private Object image;

    @Key(value = "hr_id")
    private Integer hrId;

    @Key(value = "user_id")
    private Integer userId;

    public Integer getUserId() {
        return userId;
    }

    public String getMessage() {
        return message;
    }

    public NanoUser getNanoUser() {
        return nanoUser;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    /**
     * Get NanoImage as ByteArray (Bitmap)
     * <p/>
     * Image is sometimes a String and sometimes an Object; only a String is decoded.
     */
    public byte[] getNanoImage() {
        // Any non-String value, such as a nested JSON object, gives null rather than an exception.
        if (null != image && image instanceof String) {

            return Base64.decode((String) image, Base64.DEFAULT);
        }

        return null;
    }

    public Integer getHrId() {
        return hrId;
    }

    public Integer getHrtId() {
        return hrtId;
    }

}
