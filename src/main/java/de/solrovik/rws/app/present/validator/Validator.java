/*
 * Tracks whether every registered key has been marked set. addClass registers a key as unset, and
 * setValue marks only keys already registered. isValid is true when none remain unset, including
 * when none were registered.
 */
package de.solrovik.rws.app.present.validator;

import java.util.HashMap;

public class Validator {

    private HashMap<Object, Boolean> isSetByKey = new HashMap<Object, Boolean>();

    public void addClass(Object key) {
        isSetByKey.put(key, false);
    }

    public void setValue(Object key) {
        if(isSetByKey.containsKey(key))
            isSetByKey.put(key, true);
    }

    public boolean isValid() {
        for (Object key : isSetByKey.keySet()) {
            Boolean isSet = isSetByKey.get(key);
            if(!isSet) return false;
        }
        return true;
    }
}
