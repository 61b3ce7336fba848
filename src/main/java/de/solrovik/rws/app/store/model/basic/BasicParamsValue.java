/*
 * Base record for the lookup and text models: an externally supplied id, a value, a name, a sort
 * position, an update stamp, a deleted flag and two language ids, each mapped to a JSON key and an
 * ORMLite column. A second group of fields (value and id ranges, an id list and a foreign-key
 * flag) carries no annotations, so it is neither parsed nor stored and lives only in memory.
 * Objects order by sort position and fall back to a locale-aware name comparison.
 */
package de.solrovik.rws.app.store.model.basic;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

public class BasicParamsValue implements Comparable<BasicParamsValue> {

    /**
     * The id is not generated by ORMLite, so each row's id must come from the parsed JSON or setId
     * before the row is created.
     */
    @Key(value = "id")
    @DatabaseField(id = true, index = true, generatedId = false)
    private Integer id;

    @Key(value = "value")
    @DatabaseField
    private Integer value;

    @Key(value = "name")
    @DatabaseField
    private String name;

    @Key(value = "sort")
    @DatabaseField
    private Integer sort;

    @Key(value = "updated_at")
    @DatabaseField
    private String updatedAt;

    @Key(value = "deleted")
    @DatabaseField
    private Boolean deleted;

    @Key(value = "language_id")
    @DatabaseField
    private Integer languageId;

    /**
     * Filled from the JSON key lang and stored in a column named after the field, separate from
     * language_id.
     */
    @Key(value = "lang")
    @DatabaseField
    private Integer languageId2;

    private int minValue;

    private int maxValue;

    private int minId;

    private int maxId;

    private List<Integer> ids = new ArrayList<>();

    private boolean foreignKey;

    public String getName() {
        return name;
    }

    public Integer getLanguageId() {
        return languageId;
    }

    public Integer getLanguageId2() {
        return languageId2;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This is an overload, not the Comparable method. It is chosen only when the argument's static
     * type is BasicParamsName, and it compares names with String.compareTo, ignoring sort and the
     * Collator.
     */
    public int compareTo(BasicParamsName other) {
        return this.getName().compareTo(other.getName());
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public Integer getId() {
        return id;
    }

    public Integer getSort() {
        return sort;
    }

    public Integer getValue() {
        return value;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    /**
     * Returns the held list itself, so changes the caller makes to it show up in this object.
     */
    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public int getMinId() {
        return minId;
    }

    public void setMinId(int minId) {
        this.minId = minId;
    }

    public int getMaxId() {
        return maxId;
    }

    public void setMaxId(int maxId) {
        this.maxId = maxId;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public boolean isForeignKey() {
        return foreignKey;
    }

    public void setForeignKey(boolean foreignKey) {
        this.foreignKey = foreignKey;
    }

    /**
     * Sorts by sort when both objects have one, otherwise by name. Names are compared with the
     * default-locale Collator, so accented letters order as the device locale dictates.
     */
    @Override
    public int compareTo(BasicParamsValue other) {
        // If either sort is null, both objects fall back to name order; for example, sort 2
        // against a null sort compares names only.
        if (this.getSort() == null || other.getSort() == null) {
            Collator c = Collator.getInstance();
            // Collator.getInstance uses the default locale, so the same two names can order
            // differently on devices set to different locales. The nested test reduces the
            // collator result to exactly -1, 0 or 1.
            return c.compare(this.getName(), other.getName()) >= 0 ? (c.compare(this.getName(), other.getName()) > 0 ? 1 : 0) : -1;
        }

        // Here both sorts are set. The result is 1 when this sort is larger, 0 when equal and -1
        // when smaller; for example, 3 against 5 gives -1. Unboxing compares values, so two equal
        // Integer objects give 0.
        return this.getSort() > other.getSort() ? 1
                : this.getSort() >= other.getSort() ? 0 : -1;
    }
}
