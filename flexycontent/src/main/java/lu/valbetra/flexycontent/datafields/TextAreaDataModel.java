package lu.valbetra.flexycontent.datafields;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

import lu.valbetra.flexycontent.Registration;
import lu.valbetra.flexycontent.UndoManagement;
import lu.valbetra.flexycontent.text.ExtraConstants;
import lu.valbetra.flexycontent.text.ExtraDocument2JDOM;
import lu.valbetra.flexycontent.text.SingleSpaceDocument;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * This class stores the document, which will be modified by the TextAreaComponent.
 * Additionally it stores properties for the component, as "can set link", etc.
 */
public class TextAreaDataModel extends AbstractDataModel implements InterfaceLinking, InterfaceDemoMode {

  /**
   * setValue replaces this document with a new one, so any reference to it taken before a setValue
   * call keeps pointing at the old document.
   */
  public StyledDocument f_Document = new SingleSpaceDocument();
  static Random f_Random = new Random();
  public String f_Font;
  public String f_FontSize;
  public String f_TabSize;
  public String f_Preformatted;

  //dependence on button enable
  public boolean f_CanSetEmphasize;
  public boolean f_CanSetStrong;
  public boolean f_CanSetLink;

  public boolean f_CanSetInternalLink;
  public boolean f_CanSetFile;

  public List f_InternalLinkList;

  /**
   * Flag indicating whether we want to lock contents saving.
   */
  public boolean f_DemoMode;
  private ExtraDocument2JDOM f_ExtraDocument2JDOM;

  public TextAreaDataModel() {
    f_Document.addUndoableEditListener(new UndoManagement.CustomUndoableEditListener());

    //create default attributes for document:
    f_Font = null;
    f_FontSize = null;
    f_TabSize = null;
    f_Preformatted = null;

    //read from options only, but never write:
    f_CanSetEmphasize = false;
    f_CanSetStrong = false;
    f_CanSetLink = false;
    f_CanSetInternalLink = false;
    f_CanSetFile = false;
    f_InternalLinkList = new ArrayList();

    // This is only the starting value: setValue may override it from the "demolock" attribute
    // unless the application is registered or a full application.
    f_DemoMode = Registration.nextDemoFlag();

    f_ExtraDocument2JDOM = new ExtraDocument2JDOM();
  }

  public void setDemoMode(boolean b) {
    f_DemoMode = b;
  }

  /**
   * This method generating document tree JDOM.
   * @return Element
   */
  public Element getValue() {
    Element b = f_ExtraDocument2JDOM.convertToJDOM(f_Document);
    b.setAttribute("space", "preserve", Namespace.XML_NAMESPACE);
    // The "demolock" attribute is always set or removed here. Any value carried over by the
    // conversion never decides the result; only this test does.
    if (Registration.isRegistered() || !f_DemoMode) {
      b.removeAttribute("demolock");
    }
    else {
      b.setAttribute("demolock", "yes");
    }
    return b;
  }

  /**
   * This method copies document tree JDOM to actual document.
   * @param e Element
   */
  public void setValue(Element e) {
    //create a fresh document
    f_Document = new SingleSpaceDocument();
    // The undo listener must be attached again because the one added in the constructor belongs to
    // the replaced document.
    f_Document.addUndoableEditListener(new UndoManagement.CustomUndoableEditListener());

    //use attributes if given
    if (f_Preformatted != null && f_Preformatted.compareTo("yes") == 0) {
      ( (SingleSpaceDocument) f_Document).setPreformatted(true);
    }
    // These fields are filled by init, which calls setValue only after reading them. On a bare
    // setValue call they keep whatever init last stored.
    if (f_Font != null) {
      StyleConstants.setFontFamily( ( (SingleSpaceDocument) f_Document).getStyle(), f_Font);
    }
    if (f_FontSize != null) {
      // A non-numeric "fontsize" or "tabsize" makes Integer.parseInt throw NumberFormatException.
      StyleConstants.setFontSize( ( (SingleSpaceDocument) f_Document).getStyle(), Integer.parseInt(f_FontSize));
    }
    if (f_TabSize != null) {
      StyleConstants.setTabSet( ( (SingleSpaceDocument) f_Document).getStyle(),
                               createNewTabSet(Integer.parseInt(f_TabSize)));
    }
    //use attributes if given
    if (f_TabSize != null) {
      StyleConstants.setTabSet( ( (SingleSpaceDocument) f_Document).getStyle(),
                               createNewTabSet(Integer.parseInt(f_TabSize)));
    }
    f_ExtraDocument2JDOM.convertFromJDOM(e, (SingleSpaceDocument) f_Document);

    // In a registered or full application the "demolock" attribute is ignored and f_DemoMode keeps
    // its current value.
    if (Registration.isRegistered() || Registration.isFullApplication()) {
      return;
    }

    //demolock can be overwritten in groups
    String demoAttributeValue = e.getAttributeValue("demolock");
    // Only the exact values "yes" and "no" change the flag. An absent or other value leaves it as
    // it is.
    if (demoAttributeValue != null && demoAttributeValue.compareTo("yes") == 0) {
      f_DemoMode = true;
    }
    if (demoAttributeValue != null && demoAttributeValue.compareTo("no") == 0) {
      f_DemoMode = false;
    }
  }

  /**
   * Reads the default attributes of the TextArea from the element.
   * @param e Element
   */
  public void init(Element e) {
    f_Font = e.getAttributeValue("font");
    f_FontSize = e.getAttributeValue("fontsize");
    f_TabSize = e.getAttributeValue("tabsize");
    f_Preformatted = e.getAttributeValue("preformatted");

    //read from options only:
    String enableTags = e.getAttributeValue("enable");
    if (enableTags != null) {
      List s = explodeString(enableTags);
      // "enable" is a comma list, so "strong, link" enables only strong and link. Without the
      // attribute these flags keep their previous values.
      f_CanSetEmphasize = s.contains("emphasize") ? true : false;
      f_CanSetStrong = s.contains("strong") ? true : false;
      f_CanSetLink = s.contains("link") ? true : false;
      f_CanSetFile = s.contains("file") ? true : false;
    }
    String internalLinkList = e.getAttributeValue("internallinktargets");
    if (internalLinkList != null) {
      f_InternalLinkList = explodeString(internalLinkList);
      f_CanSetInternalLink = true;
    }

    // This must come after the attribute reads above, because setValue applies them to the new
    // document.
    setValue(e);
  }

  /**
   * Removes the inner link with the given id from the document.
   */
  public void removeInnerLinks(int id) {
    ExtraConstants.removeInnerLinkFromDocument(id, f_Document);
  }

  TabSet createNewTabSet(int tabsize) {
    TabStop[] f_TabStop;
    // Tab stops are spread over 2000 units. A tabsize of 40 gives 50 stops at 40, 80, ..., 2000. A
    // tabsize of 0 throws ArithmeticException, and one above 2000 gives no stops.
    int nrTabsOn2000 = 2000 / tabsize;
    f_TabStop = new TabStop[nrTabsOn2000];
    for (int i = 0; i < nrTabsOn2000; i++) {
      f_TabStop[i] = new TabStop(tabsize * (i + 1));
    }
    return new TabSet(f_TabStop);
  }

  List explodeString(String str) {
    if (str == null) {
      return new ArrayList();
    }
    ArrayList strings = new ArrayList();
    int i;
    // Splits on every comma and trims each part: "a, b,,c" gives ["a", "b", "", "c"]. An empty
    // string gives one empty entry.
    while ( (i = str.indexOf(",")) != -1) {
      strings.add(str.substring(0, i).trim());
      str = str.substring(i + 1);
    }
    strings.add(str.trim());
    return strings;
  }
}
