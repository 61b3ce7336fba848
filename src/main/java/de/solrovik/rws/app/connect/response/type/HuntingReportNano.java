/*
 * Represents a hunting report in short form as parsed from JSON: the submitting user, the shooting
 * time, a flag named isbinary and an optional image sent as a Base64 string. getNanoImage decodes
 * that string on each call with Android's Base64 DEFAULT flags, and returns null when no image was
 * sent. The setters let code build or adjust a report locally. localOnly has no Key, so the parser
 * never reads or writes it.
 */
package de.solrovik.rws.app.connect.response.type;

import android.util.Base64;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.store.model.NanoUser;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class HuntingReportNano extends BasicParamsValue {

    /**
     * The user that originally submitted a huntingreport.
     */
    @Key(value = "nano_user")
    private NanoUser nanoUser;

    @Key(value = "shooting_datetime")
    private String shootingDatetime;

    //This image can be NULL
    @Key(value = "nanoimage")
    private String nanoimage;

    @Key(value = "isbinary")
    private boolean isBinary;

    @Key(value = "user_id")
    private Integer userId;

    /**
     * Not mapped to JSON; it is only set through setLocalOnly and read through isLocalOnly.
     */
    private boolean localOnly;

    public Integer getUserId() {
        return userId;
    }

    public NanoUser getNanoUser() {
        return nanoUser;
    }

    public String getShootingDatetime() {
        return shootingDatetime;
    }

    /**
     * Boxes the primitive flag, so the result is never null; it is false when the key was absent.
     */
    public Boolean getBinary() {
        return isBinary;
    }

    /**
     * Get NanoImage as ByteArray (Bitmap)
     */
    public byte[] getNanoImage() {

        if (null != nanoimage) {
            // A new array is decoded on every call; malformed Base64 makes Base64.decode throw
            // IllegalArgumentException.
            return Base64.decode(this.nanoimage, Base64.DEFAULT);
        }

        return null;
    }

    public void setNanoUser(NanoUser nanoUser) {
        this.nanoUser = nanoUser;
    }

    public void setShootingDatetime(String shootingDatetime) {
        this.shootingDatetime = shootingDatetime;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setBinary(boolean binary) {
        isBinary = binary;
    }

    public void setNanoimage(String nanoimage) {
        this.nanoimage = nanoimage;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

}
