/*
 * Holds an image URL together with a one-letter type and the numeric ids that belong to that type,
 * stored in a map under fixed key names. The four-argument constructor picks the key names by
 * type, and getKey reads an id back as an Integer, returning null for any key the type did not
 * store.
 */
package de.solrovik.rws.app.connect.imagedownloader;

import java.util.HashMap;

public class ImageUrl {

    /**
     * liste aller typen
     */
    public static final char TYPE_NANO_USER_IMAGE = 'n';
    public static final char TYPE_ROUND = 'r';
    public static final char TYPE_BULLET = 'b';
    public static final char TYPE_HUNTING_TARGET = 't';
    public static final char TYPE_HUNTING_TARGET_PHOTO = 'p';
    public static final char TYPE_HUNTING_TARGET_PHOTO_ORIGINAL = 'o';
    public static final char TYPE_UNKNOWN = 'u';

    /**
     * param id namen
     */
    public static final String NANO_USER_IMAGE_ID = "userId";
    public static final String HUNTING_TARGET_IMAGE_ID = "id";
    public static final String TYPE_ID = "typeId";
    public static final String ROUND_ID = "roundId";
    public static final String BULLET_ID = "bulletId";


    /**
     * The constructor stores only boxed int ids here, which the cast in getKey relies on.
     */
    private HashMap<String, Object> keys = new HashMap<>();


    private String url;
    /**
     * Stays the zero char with the URL-only constructor, which matches none of the TYPE constants.
     */
    private char type;

    public ImageUrl(String url) {
        this.url = url;
    }

    /**
     * For example, ImageUrl(u, TYPE_ROUND, 7, 2) stores roundId=7 and typeId=2, so
     * getKey(ROUND_ID) returns 7 and getKey(BULLET_ID) returns null.
     */
    public ImageUrl(String url, char type, int id, int typeId) {
        this.url = url;
        this.type = type;

        // typeId is stored, as TYPE_ID, only for rounds and bullets. Unlisted types store no keys.
        switch (type) {
            case TYPE_NANO_USER_IMAGE:
                keys.put(NANO_USER_IMAGE_ID, id);
                break;
            case TYPE_ROUND:
                keys.put(ROUND_ID, id);
                keys.put(TYPE_ID, typeId);
                break;
            case TYPE_BULLET:
                keys.put(BULLET_ID, id);
                keys.put(TYPE_ID, typeId);
                break;
            case TYPE_HUNTING_TARGET:
                keys.put(HUNTING_TARGET_IMAGE_ID, id);
                break;
            // All three hunting target types keep id under the same name.
            case TYPE_HUNTING_TARGET_PHOTO_ORIGINAL:
                keys.put(HUNTING_TARGET_IMAGE_ID, id);
                break;
            case TYPE_HUNTING_TARGET_PHOTO:
                keys.put(HUNTING_TARGET_IMAGE_ID, id);
                break;
        }
    }


    public Integer getKey(String tag) {
        if (keys.containsKey(tag)) {
            return (Integer) keys.get(tag);
        } else {
            return null;
        }
    }


    public String getUrl() {
        return url;
    }

    /**
     * Returns the field itself, so changes made through it are seen by getKey.
     */
    public HashMap<String, Object> getKeys() {
        return keys;
    }

    public char getType() {
        return type;
    }
}
