/*
 * Keeps a plain Swing text model on one line, without tabs, newlines or repeated spaces, and can
 * cap its length. Each insertion is cut to the cap and passed through removeMultipleSpaces. It is
 * then trimmed against the neighbouring text. A removal may take one extra space when the gap
 * would bring two spaces together.
 */
package lu.valbetra.flexycontent.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
  PlainSingleSpaceDocument - this PlainDocument can handle strings with multiple
  spaces properly.
*/
public class PlainSingleSpaceDocument extends PlainDocument {

  int maxChars = Integer.MAX_VALUE;

  public PlainSingleSpaceDocument() {
  }

  public String getText() {
    try {
      return getText(0, getLength());
    }
    catch(BadLocationException ex) {
      return null;
    }
  }

  /**
   * Both steps go through the overrides below, so the new text is normalized and capped like typed
   * input.
   */
  public void setText(String text) {
    try {
      remove(0, getLength());
      insertString(0, text, null);
    }
    catch(BadLocationException ex) {
    }
  }

  public synchronized void setMaxChars(int maxchars) {
    maxChars = maxchars;
  }

  public synchronized void insertString(int offset, String str,
    AttributeSet a) throws BadLocationException {

    String s1 = str;
    int length = getLength();
    if(s1.length() + length > maxChars) {
      try {
        // Math.max keeps the end index from going negative when the document already exceeds the
        // cap; with cap 5 and length 3, "hello" becomes "he".
        s1 = s1.substring(0, Math.max(0, maxChars - length));
      }
      catch(Exception ex) {
      }
    }
    if(s1 == null || s1.length() == 0)
      return;

    // Remove tabs and newlines
    String s2 = s1.replace('\n', ' ');
    s2 = s2.replace('\t', ' ');
    // Remove multiple spaces
    s2 = removeMultipleSpaces(s2);

    // Prevent multiple space between existing text
    String doctext = getText(0, getLength());
    // Prefixing a space makes charAt(offset) the character before offset, or that added space at
    // offset 0, so " c" inserted at the end of "ab " arrives as "c".
    if(s2.length() > 0
            && s2.charAt(0) == ' '
            && ((" " + doctext).charAt(offset) == ' ' || (" " + doctext).charAt(offset) == '\n')) {
      s2 = s2.substring(1);
    }
    // A space already at offset is dropped rather than doubled; appending "X" lets offset equal
    // the length.
    if(s2.length() > 0
            && s2.charAt(s2.length() - 1) == ' '
            && (doctext + "X").charAt(offset) == ' ') {
      super.remove(offset, 1);
    }

    super.insertString(offset, s2, a);
  }

  public synchronized void remove(int offset, int len) throws BadLocationException {

    int a = len;

    // Prevent multiple spaces second
    String doctext = getText(0, getLength());
    // Same prefix trick as in insertString: remove(2, 1) on "a b c" also takes the following
    // space, leaving "a c".
    if(((" " + doctext).charAt(offset) == ' ' || (" " + doctext).charAt(offset) == '\n')
            && offset + len < getLength()
            && (doctext.charAt(offset + len) == ' '))
      a++;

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
      // A run of whitespace other than newline yields one space, and whitespace right after a
      // newline is dropped.
      if(Character.isWhitespace(ch) && ch != '\n') {
        if(copy){
          s2 += " ";
          copy = false;
        }
      }
      else {
        s2 += ch;
        copy = true;
        if (ch == '\n') copy=false;
      }
    }
    return s2;
  }

}
