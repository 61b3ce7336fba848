/*
 * Holds one image for a round, keyed by round and type. The two ids are parsed from JSON, and the
 * picture bytes are stored as a blob column and supplied separately through setImage.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.google.inject.Inject;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class RuagCoreRoundPicture extends BasicParamsValue {

    /**
     * These are primitive ints, so a missing JSON key leaves them at 0 rather than null.
     */
    @Key(value = "round_id")
    @DatabaseField
    private int roundId;

    @Key(value = "type_id")
    @DatabaseField
    private int typeId;


    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] image;


    @Inject
    public RuagCoreRoundPicture() {
        super();
    }

    public int getRoundId() {
        return this.roundId;
    }

    public int getTypeId() {
        return typeId;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
