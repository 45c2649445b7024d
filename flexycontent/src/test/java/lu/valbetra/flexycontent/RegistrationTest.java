/*
 * Checks that new text models of any type take the demo lock in turn, one on and one off, and that
 * only a locked model writes the demolock attribute.
 */
package lu.valbetra.flexycontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import lu.valbetra.flexycontent.datafields.PasswordDataModel;
import lu.valbetra.flexycontent.datafields.TextAreaDataModel;
import lu.valbetra.flexycontent.datafields.TextFieldDataModel;

import org.junit.Test;

// The evaluation licence
public class RegistrationTest {

	@Test
	public void everySecondNewTextModelIsDemoLocked() {
		TextFieldDataModel first = new TextFieldDataModel();
		TextAreaDataModel second = new TextAreaDataModel();
		PasswordDataModel third = new PasswordDataModel();
		// The checks hold whichever state the first model gets, since they compare only
		// neighbouring models.
		assertEquals(!first.f_DemoMode, second.f_DemoMode);
		assertEquals(first.f_DemoMode, third.f_DemoMode);
	}

	@Test
	public void onlyALockedFieldIsSavedWithItsLock() {
		TextFieldDataModel first = new TextFieldDataModel();
		TextFieldDataModel second = new TextFieldDataModel();
		// Of two new models, one is locked; it carries "yes", and the other has no such attribute.
		assertEquals("yes", (first.f_DemoMode ? first : second).getValue().getAttributeValue("demolock"));
		assertNull((first.f_DemoMode ? second : first).getValue().getAttributeValue("demolock"));
	}
}
