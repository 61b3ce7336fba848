package de.solrovik.rws.app.present.validator;

import java.util.HashMap;

/**
 * Valid only when every added key was passed to setValue. Unknown keys are ignored, and having no
 * keys counts as valid.
 */
public class Validator {

    private HashMap<Object, Boolean> clazzList = new HashMap<Object, Boolean>();

    public void addClass(Object clazz) {
        clazzList.put(clazz, false);
    }

    public void setValue(Object clazz) {
        if(clazzList.containsKey(clazz))
            clazzList.put(clazz, true);
    }

    public boolean isValid() {
        for (Object clazz : clazzList.keySet()) {
            Boolean isSet = clazzList.get(clazz);
            if(!isSet) return false;
        }
        return true;
    }
}
