/*
 * Keeps the text of one text field in a single document that the view edits directly, plus a
 * demo-mode flag. init applies the "maxchars" limit and then loads the element's text through
 * setValue. getValue wraps the current text in a new element marked demolock "yes" while demo mode
 * is on and the program is unregistered.
 */
package lu.valbetra.flexycontent.datafields;

import java.util.List;

import lu.valbetra.flexycontent.Destroyer;
import lu.valbetra.flexycontent.Registration;
import lu.valbetra.flexycontent.UndoManagement;
import lu.valbetra.flexycontent.text.PlainSingleSpaceDocument;

import org.jdom.Element;

/**
 * TextFieldDataModel is the data container for TextFieldComponent.
 */
public class TextFieldDataModel extends AbstractDataModel implements InterfaceDemoMode {

  public boolean f_DemoMode;
  int f_MaxChars;
  public PlainSingleSpaceDocument f_Document; //only ONE is needed.
  List f_KeepListeners; //listeners of the document that are kept on removal

  public TextFieldDataModel() {
    f_DemoMode = Registration.nextDemoFlag();

    // MAX_VALUE acts as no limit until init reads "maxchars".
    f_MaxChars = Integer.MAX_VALUE;
    f_Document = new PlainSingleSpaceDocument();

    f_Document.addUndoableEditListener(new UndoManagement.CustomUndoableEditListener());
    // Taken after the undo listener is added, so it survives removeNotify in the view.
    f_KeepListeners = Destroyer.getWeakListOfCurrentListeners(f_Document);
  }

  public void setDemoMode(boolean b) {
    f_DemoMode = b;
  }

  public Element getValue() {
    Element elem = new Element("dummy");
    elem.setText(f_Document.getText());

    if (Registration.isRegistered() || !f_DemoMode) {
      elem.removeAttribute("demolock");
    }
    else {
      elem.setAttribute("demolock", "yes");
    }
    return elem;
  }

  public void setValue(Element elem) {
    // In a registered or full application the demolock attribute is ignored; otherwise "yes" or
    // "no" sets the flag, and any other value or none keeps it.
    f_Document.setText(elem.getText());
    if (Registration.isRegistered() || Registration.isFullApplication()) {
      return;
    }
    //demolock can be overwritten in groups
    String demoAttributeValue = elem.getAttributeValue("demolock");
    if (demoAttributeValue != null && demoAttributeValue.compareTo("yes") == 0) {
      f_DemoMode = true;
    }
    if (demoAttributeValue != null && demoAttributeValue.compareTo("no") == 0) {
      f_DemoMode = false;
    }
  }

  public void init(Element elem) {
    String maxchars;
    if ( (maxchars = elem.getAttributeValue("maxchars")) != null) {
      // A non-numeric value throws NumberFormatException before any text is loaded.
      f_MaxChars = Integer.parseInt(maxchars);
    }
    f_Document.setMaxChars(f_MaxChars);
    setValue(elem);
  }
}
