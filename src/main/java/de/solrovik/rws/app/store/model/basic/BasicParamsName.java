package de.solrovik.rws.app.store.model.basic;

/**
 * Keeps name and both language fields in BasicParamsValue, so each has one column and one JSON
 * key; the getters and setName are the parent's.
 */
public abstract class BasicParamsName extends BasicParamsValue implements Comparable<BasicParamsValue> {

    /**
     * Orders by String.compareTo, which is case-sensitive and ignores locale. A null name on
     * either side throws NullPointerException.
     */
    @Override
    public int compareTo(BasicParamsName other) {
        return this.getName().compareTo(other.getName());
    }
}
