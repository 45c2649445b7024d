/*
 * Single-line text field view for a TextFieldDataModel. installWith reads font, size, validation
 * pattern and initial text from an XML element, then switches the field to the model's document,
 * so edits land directly in the model. Key, caret and focus events re-run a regex check that
 * colours the background, and refresh the static clipboard actions shared by every field; the
 * formatting actions of TextAreaComponent are always switched off here. In demo mode the field is
 * read-only and an icon is painted over it. removeNotify strips listeners and swaps out the
 * model's document.
 */
package lu.valbetra.flexycontent.datafields;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Reader;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Caret;
import javax.swing.text.PlainDocument;

import lu.valbetra.flexycontent.ClipboardAccess;
import lu.valbetra.flexycontent.CustomTableLayout;
import lu.valbetra.flexycontent.DataMap;
import lu.valbetra.flexycontent.Destroyer;
import lu.valbetra.flexycontent.MainActionsController;
import lu.valbetra.flexycontent.Resources;
import lu.valbetra.flexycontent.TitledBoxPanel;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.jdom.Element;

/**
 * This class is defining the view for the TextFieldDataModel.
 */
public class TextFieldComponent extends JTextField implements InterfaceComponent, CustomTableLayout.FillArea {

  /**
   * These actions are static and shared by every text field, so updateActionEnable switches them
   * for whichever field last gained focus or moved its caret.
   */
  public static Action f_CutAction = MainActionsController.f_TextCutAction;
  public static Action f_CopyAction = MainActionsController.f_TextCopyAction;
  public static Action f_PasteAction = MainActionsController.f_TextPasteAction;

  /**
   * One notifier for all instances: each field's focus events are forwarded to the listeners
   * registered here.
   */
  public static FocusNotify f_FocusNotify = new FocusNotify();

  /**
   * Replaced by the element's "pattern" attribute and compiled into f_Pattern in installWith; if
   * compiling fails f_Pattern stays null and every text counts as valid.
   */
  String f_ValidationPattern = ".*";
  PatternMatcher f_PatternMatcher = new Perl5Matcher();
  Pattern f_Pattern = null;

  /**
   * Width in characters from "maxwidth"; 0 means unlimited, in which case the field asks to fill
   * its layout area and only its height is fixed.
   */
  int f_MaxWidth = 0;
  String f_StateTextValue;
  int f_StateCaretPosition;
  /**
   * Measured in installWith and null until then, so the sizing methods rely on installWith having
   * run first.
   */
  Dimension f_Dimension = null;
  String f_DefaultContent;
  String f_Name;
  TextFieldDataModel f_TextFieldDataModel;
  Hashtable f_Hashtable;
  /**
   * A single popup shared by all fields, filled once by the static block below.
   */
  static JPopupMenu f_PopupMenu = new JPopupMenu();
  Icon f_Icon;

  static {
    // Adding an Action creates a menu item bound to it, so the items follow the enabled state set
    // in updateActionEnable.
    f_PopupMenu.add(f_CopyAction);
    f_PopupMenu.add(f_PasteAction);
    f_PopupMenu.add(f_CutAction);
  }

  /**
   * Creates a new TextFieldComponent.
   */
  public TextFieldComponent() {
    // Both press and release are checked because platforms differ in which of the two counts as
    // the popup trigger.
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger() && hasFocus()) {
          f_PopupMenu.show(e.getComponent(), e.getX(), e.getY());
          adjustPopupLocation(f_PopupMenu);
        }
      }

      public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger() && hasFocus()) {
          f_PopupMenu.show(e.getComponent(), e.getX(), e.getY());
          adjustPopupLocation(f_PopupMenu);
        }
      }

      // Only the vertical position is corrected. Example: frame at y=100 with height 600 and popup
      // at y=650 with height 100 gives 750 > 700, so the popup moves to y=600; a popup taller than
      // the frame is aligned with the frame's top.
      void adjustPopupLocation(JPopupMenu pop) {
        //check whether the popup is still inside the main window
        //if not make it
        Dimension popupSize = pop.getBounds().getSize();
        Dimension rootSize = JOptionPane.getRootFrame().getBounds().getSize();
        Point pointPopup = pop.getLocationOnScreen();
        Point pointMain = JOptionPane.getRootFrame().getLocationOnScreen();
        if (pointPopup.y + popupSize.height > pointMain.y + rootSize.height) {
          if (rootSize.height > popupSize.height) {
            pop.setLocation(pointPopup.x, pointMain.y + rootSize.height - popupSize.height);
          } else {
            pop.setLocation(pointPopup.x, pointMain.y);
          }
        }
      }
    });

    // Drawn over the field by paint while the model is in demo mode.
    f_Icon = Resources.getInstance().getIcon("Icon_DemoBackground");

  }

  /**
   * Lets the layout stretch the field only when no maxwidth was given.
   */
  public boolean isRequestingFillArea() {
    //if there is no maxwidth set...
    if (f_MaxWidth != 0) {
      return false;
    }
    else { //immer Bereich schnappen...
      return true;
    }
  }

  //REMOVE MENU+STUFF
  public void removeNotify() {
    super.removeNotify();
    // The popup is shared, so it is hidden and its invoker cleared to drop the reference to this
    // removed field.
    f_PopupMenu.setVisible(false);
    f_PopupMenu.setInvoker(null);
    removeAll();
    // Removes the document's listeners except those recorded in f_KeepListeners when the model was
    // built, such as the undo listener.
    Destroyer.removeAllUnlistedListeners(f_TextFieldDataModel, f_TextFieldDataModel.f_KeepListeners);
    Destroyer.removeAllListeners(this); //entlistet z.b. FocusListener.
    // An empty document replaces the model's, so the model's document no longer points back to
    // this view.
    setDocument(new PlainDocument());
  }

  /**
   * Reads the system clipboard directly when the field is editable and enabled and clipboard
   * access is granted; otherwise it falls back to JTextField's own paste.
   */
  public void paste() {
    Clipboard clipboard;
    if (isEditable() && isEnabled() && (clipboard = getSysClipboard()) != null) {
      Transferable content = clipboard.getContents(this);
      if (content != null) {
        try {
          DataFlavor[] flavors = content.getTransferDataFlavors();

          //prefer a plain text flavor without charset parameter
          DataFlavor data = null;
          int i;
          // The last plain-text flavor without a charset parameter wins if there are several.
          for (i = 0; i < flavors.length; i++) {
            if (flavors[i].getMimeType().toLowerCase().indexOf("charset") == -1
                && flavors[i].isMimeTypeEqual("text/plain") ) {
              data = flavors[i];
            }
          }
          //otherwise let DataFlavor pick the best plain text flavor
          if (data == null) {
            //find all text plain flavors:
            Vector textPlains = new Vector();
            // Collects every flavor whose MIME string contains text/plain; if there is none, data
            // stays null and the resulting exception ends in the beep below.
            for (i = 0; i < flavors.length; i++) {
              if (flavors[i].getMimeType().indexOf("text/plain") != -1) {
                textPlains.add(flavors[i]);
              }
            }
            data = DataFlavor.selectBestTextFlavor( (DataFlavor[]) textPlains.toArray(new DataFlavor[] {}));
          }

          // Copies the text in 1024-character chunks and replaces the selection with it, or
          // inserts it at the caret when nothing is selected.
          Reader reader = data.getReaderForText(content);
          StringWriter writer = new StringWriter();
          char[] buffer = new char[1024];
          int count;
          while ( (count = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, count);
          }
          reader.close();
          writer.flush();
          writer.close();
          replaceSelection(writer.toString());
        }
        catch (Exception e) {
          // Any failure while reading leaves the text unchanged and only beeps.
          getToolkit().beep();
        }
      }
      else {
        getToolkit().beep();
      }
    }
    else {
      super.paste(); //read-only document or no clipboard access.
    }
  }

  /**
   * Returns null when a security manager denies clipboard access, which makes paste use the
   * inherited behaviour.
   */
  private Clipboard getSysClipboard() {
    SecurityManager sm = System.getSecurityManager();
    if (sm == null) {
      return getToolkit().getSystemClipboard();
    }
    else {
      try {
        sm.checkSystemClipboardAccess();
        return getToolkit().getSystemClipboard();
      }
      catch (SecurityException e) {
        return null;
      }
    }
  }

  /**
   * contains finds a match anywhere in the text, so the pattern "[0-9]" accepts "ab1" unless it is
   * anchored with ^ and $.
   */
  public boolean hasValidValue() {
    return f_Pattern == null || f_PatternMatcher.contains(new PatternMatcherInput(getText()), f_Pattern);
  }

  //------------------- SIZE -----------------------

  public Dimension getMaximumSize() {
    // With a maxwidth, the measured size is fixed for both maximum and preferred size; without
    // one, only the height is pinned to the height measured in installWith.
    if (f_MaxWidth != 0) {
      return f_Dimension;
    }
    Dimension d = super.getMaximumSize();
    d.height = f_Dimension.height;
    return d;
  }

  public Dimension getPreferredSize() {
    if (f_MaxWidth != 0) {
      return f_Dimension;
    }
    Dimension d = super.getPreferredSize();
    d.height = f_Dimension.height;
    return d;
  }

  public Dimension getMinimumSize() {
    // Inside a TitledBoxPanel the default minimum lets the field shrink; elsewhere the minimum
    // equals the preferred size.
    if (getParent() instanceof TitledBoxPanel) {
      return super.getMinimumSize();
    }
    return getPreferredSize();
  }

  public void installWith(Element e, DataMap dataMap) {
    f_Name = e.getAttributeValue("name");

    // Only the family changes; the current style and size are kept.
    if (e.getAttributeValue("font") != null) {
      int style = getFont().getStyle();
      int size = getFont().getSize();
      setFont(new Font(e.getAttributeValue("font"), style, size));
    }
    if (e.getAttributeValue("fontsize") != null) {
      setFont(getFont().deriveFont(Float.parseFloat(e.getAttributeValue("fontsize"))));
    }
    if (e.getAttributeValue("fontstyle") != null) {
      String fontStyleString = e.getAttributeValue("fontstyle");
      int fontstyle = 0;
      // Substring tests, so "bolditalic" gives BOLD + ITALIC = 3, and a value with neither word
      // gives 0, plain.
      if (fontStyleString.indexOf("bold") != -1)
        fontstyle += Font.BOLD;
      if (fontStyleString.indexOf("italic") != -1)
        fontstyle += Font.ITALIC;
      setFont(getFont().deriveFont(fontstyle));
    }

    // The cast fails if the model stored under this name is not a TextFieldDataModel.
    f_TextFieldDataModel = (TextFieldDataModel) dataMap.getModel(f_Name);

    setBorder(new EmptyBorder(0, 0, 0, 0));
    String pattern;
    if ( (pattern = e.getAttributeValue("pattern")) != null) {
      f_ValidationPattern = pattern;
    }
    String maxwidth;
    if ( (maxwidth = e.getAttributeValue("maxwidth")) != null) {
      // Width is measured by filling the field with maxwidth X characters, e.g. maxwidth 5 gives
      // "XXXXX", and reading the preferred size; a non-numeric value throws NumberFormatException.
      f_MaxWidth = Integer.parseInt(maxwidth);
      //!!CALC MAXIMUM SIZE ACCORDING TO f_MaxWidth!!
      String textVariable = "";
      for (int i = 0; i < f_MaxWidth; i++) {
        textVariable += "X";
      }
      setText(textVariable);
      f_Dimension = super.getPreferredSize();
      setText("");
    }
    else {
      // Without maxwidth, a single "X" is measured only to fix the height.
      setText("X");
      f_Dimension = super.getPreferredSize();
      setText("");
    }

    String t = e.getTextTrim();
    // Truncates to maxwidth, e.g. maxwidth 3 and "abcdef" gives "abc"; this text goes into the
    // document in use before setDocument below.
    if (f_MaxWidth > 0 && t.length() > f_MaxWidth) {
      setText(t.substring(0, f_MaxWidth));
    }
    else {
      setText(t);
    }

    // From here the field edits the model's single document, which getValue reads.
    setDocument(f_TextFieldDataModel.f_Document);

    // Every key event revalidates, so the background colour tracks the text while typing.
    addKeyListener(new KeyListener() {
      public void keyPressed(KeyEvent e) {
        inlineValidate();
      }

      public void keyReleased(KeyEvent e) {
        inlineValidate();
      }

      public void keyTyped(KeyEvent e) {
        inlineValidate();
      }
    });
    try {
      // If compiling throws, f_Pattern keeps its previous value, null on first install.
      f_Pattern = (new Perl5Compiler()).compile(f_ValidationPattern);
    }
    catch (MalformedPatternException mpe) {
      System.out.println("Bad pattern.");
      System.out.println(mpe.getMessage());
    }
    // Colours the background for the text just loaded.
    inlineValidate();

    //****** ENABLE/DISABLE FUNCTIONS *****************
    addCaretListener(new CaretListener() {

      // Selection changes alter whether cut and copy are possible.
      public void caretUpdate(CaretEvent e) {
        updateActionEnable();
      }

    });
    //no write for demo mode:
    setEditable(!f_TextFieldDataModel.f_DemoMode);
  }

  public void processFocusEvent(FocusEvent e) {
    // Notifies listeners first, then claims the shared actions for this field, and only afterwards
    // passes the event on to Swing.
    if (e.getID() == FocusEvent.FOCUS_GAINED) {
      f_FocusNotify.fireFocusGained(this);
      updateActionEnable();
    }
    if (e.getID() == FocusEvent.FOCUS_LOST) {
      f_FocusNotify.fireFocusLost(this);
    }
    super.processFocusEvent(e);
  }

  /**
   * The icon is centred; x or y goes negative when it is wider or taller than the field, and it is
   * then squeezed to fit. Example: field 200x20, icon 100x40 gives x=50, y=-10, so it is drawn
   * from x 50 to 150 over the full height 0 to 20.
   */
  public void paint(Graphics g) {
    Dimension size = new Dimension();
    getSize(size);
    int w = f_Icon.getIconWidth();
    int h = f_Icon.getIconHeight();
    int x = (size.width - w) / 2;
    int y = (size.height - h) / 2;

    super.paint(g);

    if (f_TextFieldDataModel != null && f_TextFieldDataModel.f_DemoMode) {
      if (y >= 0 && x >= 0) {
        f_Icon.paintIcon(this, g, x, y);
      }
      if (y < 0 && x >= 0) {
        // wenn das icon keinen Platz mehr in der Hoehe hat, wird es gestaucht:
        g.drawImage( ( (ImageIcon) f_Icon).getImage(), x, 0, x + w, size.height, 0, 0, w, h, this);
      }
      if (y >= 0 && x < 0) {
        g.drawImage( ( (ImageIcon) f_Icon).getImage(), 0, y, size.width, y + h, 0, 0, w, h, this);
      }
      if (y < 0 && x < 0) {
        g.drawImage( ( (ImageIcon) f_Icon).getImage(), 0, 0, size.width, size.height, 0, 0, w, h, this);
      }
    }
  }

  void updateActionEnable() {
    Caret caret = getCaret();
    // A selection exists when dot and mark differ.
    boolean selectionPresent = caret.getDot() != caret.getMark();
    if (f_TextFieldDataModel != null && f_TextFieldDataModel.f_DemoMode) {
      // In demo mode only copying is allowed.
      f_CutAction.setEnabled(false);
      f_CopyAction.setEnabled(selectionPresent);
      f_PasteAction.setEnabled(false);
    }
    else {
      f_CutAction.setEnabled(selectionPresent);
      f_CopyAction.setEnabled(selectionPresent);
      f_PasteAction.setEnabled(isPasteOK());
    }

    // Formatting and link actions belong to text areas and are always off while a plain text field
    // is active.
    TextAreaComponent.f_ActionStrong.setEnabled(false);
    TextAreaComponent.f_ActionEmphasize.setEnabled(false);

    TextAreaComponent.f_ActionSetLink.setEnabled(false);
    TextAreaComponent.f_ActionSetInnerLink.setEnabled(false);
    TextAreaComponent.f_ActionInsertFile.setEnabled(false);
    TextAreaComponent.f_ActionSetPlainText.setEnabled(false);
    TextAreaComponent.f_ActionModify.setEnabled(false);

    inlineValidate();
  }

  boolean isPasteOK() {
    try {
      // True only when the clipboard holds content offering a string flavor; any exception counts
      // as not pasteable.
      Transferable content = ClipboardAccess.getInstance().getClipboard().getContents(null);
      if (content == null) {
        return false;
      }
      return content.isDataFlavorSupported(DataFlavor.stringFlavor);
    }
    catch (Exception ex) {
      return false;
    }
  }

  /**
   * Colours the background according to whether the text matches the validation pattern.
   */
  void inlineValidate() {
    // A null pattern counts as a match, giving the good background.
    if (f_Pattern != null && !f_PatternMatcher.contains(new PatternMatcherInput(getText()), f_Pattern)) {
      setBackground(Resources.getInstance().getColor("Color_BadPatternBackground"));
    }
    else {
      setBackground(Resources.getInstance().getColor("Color_GoodPatternBackground"));
    }
  }

  /**
   * Notifies registered listeners about focus changes of text fields.
   */
  public static class FocusNotify {
    /**
     * A set, so a listener added twice is held and notified once; the order of notification is not
     * defined.
     */
    HashSet f_FocusListeners = new HashSet();

    public void addFocusListener(FocusListener l) {
      f_FocusListeners.add(l);
    }

    public void removeFocusListener(FocusListener l) {
      f_FocusListeners.remove(l);
    }

    /**
     * Each listener gets its own new FocusEvent with the field as source.
     */
    public void fireFocusGained(Component c) {
      for (FocusListener l : (HashSet<FocusListener>) f_FocusListeners) {
        l.focusGained(new FocusEvent(c, FocusEvent.FOCUS_GAINED));
      }
    }

    public void fireFocusLost(Component c) {
      for (FocusListener l : (HashSet<FocusListener>) f_FocusListeners) {
        l.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST));
      }
    }
  }
}
