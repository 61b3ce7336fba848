package de.solrovik.rws.app.store.model.basic;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

/**
 * Redeclares name and both language fields, and these hide the parent's private copies. The
 * overriding getters and setName touch only these fields, never the parent's.
 */
public abstract class BasicParamsName extends BasicParamsValue implements Comparable<BasicParamsValue> {

    @Key(value = "name")
    @DatabaseField
    private String name;

    @Key(value = "language_id")
    @DatabaseField
    private Integer languageId;

    /**
     * language_id and lang are kept as two independent columns. Neither falls back to the other.
     */
    @Key(value = "lang")
    @DatabaseField
    private Integer languageId2;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Integer getLanguageId() {
        return languageId;
    }

    @Override
    public Integer getLanguageId2() {
        return languageId2;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Orders by String.compareTo, which is case-sensitive and ignores locale. A null name on
     * either side throws NullPointerException.
     */
    @Override
    public int compareTo(BasicParamsName animal) {
        return this.getName().compareTo(animal.getName());
    }
}
