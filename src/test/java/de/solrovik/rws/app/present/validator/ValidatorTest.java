/*
 * Checks that an empty Validator is valid, and that added classes make it valid only once each is
 * set; setting the unadded Long does not block it.
 */
package de.solrovik.rws.app.present.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorTest {

	@Test
	public void itIsValidOnceEveryAddedKeyIsSet() {
		Validator validator = new Validator();
		assertTrue(validator.isValid());

		validator.addClass(String.class);
		validator.addClass(Integer.class);
		validator.setValue(Long.class);
		validator.setValue(String.class);
		assertFalse(validator.isValid());

		validator.setValue(Integer.class);
		assertTrue(validator.isValid());
	}
}
