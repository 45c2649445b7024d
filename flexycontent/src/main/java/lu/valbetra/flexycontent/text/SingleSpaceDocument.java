package lu.valbetra.flexycontent.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
  SingleSpaceDocument - replace multiple spaces and tabs by single spaces and,
  when not multiline, replace newline characters by spaces.

  In addition, SingleSpaceDocument keeps track of its Style.
*/
public class SingleSpaceDocument extends DefaultStyledDocument {

  /**
   * Applied as the logical style when the first text goes into an empty document.
   */
  Style style;
  boolean multiline = true;
  boolean preformatted = false;

  public SingleSpaceDocument() {
      style = this.addStyle(null, null);
      StyleConstants.setFontFamily(style, "SansSerif");
  }

  public Style getStyle() {
    return(style);
  }

  public void setStyle(Style style) {
    this.style = style;
  }

  public SingleSpaceDocument(boolean multiline) {
    this();
    this.multiline = multiline;
  }

  public void setMultiline(boolean multiline) {
    this.multiline = multiline;
  }

  public boolean getMultiline() {
    return(multiline);
  }

  public void setPreformatted(boolean activer) {
    preformatted = activer;
  }

  public boolean getPreformatted() {
    return(preformatted);
  }

  /**
   * A null string is ignored.
   */
  public synchronized void insertString(int offset, String str,
    AttributeSet a) throws BadLocationException {

    if(str == null) {
      return;
    }
    String s2 = str;

    // Preformatted text is inserted and removed exactly as given.
    if(!preformatted) {

      // Newlines are kept only in multiline mode. Tabs always become spaces.
      if(multiline == false) {
        s2 = str.replace('\n', ' ');
      }

      // Remove tabs
      s2 = s2.replace('\t', ' ');
      // Remove multiple spaces
      s2 = removeMultipleSpaces(s2);

      // Prevent multiple space between existing text
      String doctext = getText(0, getLength());
      // Prevent multiple space first
      if(s2.length() > 0
        && s2.charAt(0) == ' '
        && ((" " + doctext).charAt(offset) == ' ' || (" " + doctext).charAt(offset) == '\n')) {

        s2 = s2.substring(1);
      }

      // Prevent multiple space second
      if(s2.length() > 0
        && s2.charAt(s2.length() - 1) == ' '
        && (doctext + "X").charAt(offset) == ' ') {

        super.remove(offset, 1);
      }
    }
    // Appliquer le style par défaut
    if (getLength() == 0) {
      setLogicalStyle(0,style);
    }
    super.insertString(offset, s2, a);
  }

  public synchronized void remove(int offset, int len) throws BadLocationException {

    int a = len;

    if(!preformatted) {

      // Prevent multiple spaces second
      String doctext = getText(0, getLength());
      // The same rule as on insertion: the start of the document or a newline before the range
      // counts as a space.
      if(((" " + doctext).charAt(offset) == ' ' || (" " + doctext).charAt(offset) == '\n')
        && offset + len < getLength()
        && (doctext.charAt(offset + len) == ' ')) {
        a++;
      }
    }

    super.remove(offset, a);
  }

  // Insert fragment of a string
  String insertString(String a, String b, int offset) {
    try {
      return a.substring(0, offset) + b + a.substring(offset);
    }
    catch(Exception ex) {
      return "";
    }
  }

  // Remove multiple space fragments from a string (1 space remaining)
  String removeMultipleSpaces(String s) {
    if(s == null || s.length() < 2)
      return s;
    String s2 = "";
    boolean copy = true;
    for(int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      if(Character.isWhitespace(ch) && ch != '\n') {
        if(copy){
          s2 += " ";
          copy = false;
        }
      }
      else {
        s2 += ch;
        copy = true;
        if (ch == '\n') copy = false;
      }
    }
    return s2;
  }

}
