/*
 * Converts a Swing styled document to a JDOM element tree and back, using the markers from
 * ExtraConstants. convertToJDOM walks the text one character at a time and keeps open a chain of
 * inline elements: file, link, ilink, em and strong, from outermost to innermost. It closes and
 * reopens that chain wherever the character attributes change, and turns newlines into br
 * elements. recurseDocumentBuild reverses this: each inline element becomes a child style of the
 * enclosing style and its text is inserted with it, so nested markers combine through style
 * resolution.
 */
package lu.valbetra.flexycontent.text;

import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyledDocument;

import lu.pridevex.system.utils.Base64Codec;

import org.jdom.Element;
import org.jdom.Text;

public class ExtraDocument2JDOM {

    // ------------------------------------------------------------------------
    // To JDOM
    // ------------------------------------------------------------------------
    
    public Element convertToJDOM(StyledDocument doc) {
        
        // current is the element receiving text, the innermost open inline element; b holds the
        // attributes of the previous character and is null before the first one.
        Element current;
        Element root;
        boolean end;
        AttributeSet a;
        AttributeSet b;
        int caseValue;
        boolean newline;
        boolean preformated;
        char c;
        
        b = null;
        caseValue = 97;
        newline = false;
        end = false;
        root = new Element("result");
        
        current = root;
        // The loop runs one step past the last character so that the final step can close every
        // element still open.
        for (int i = 0; i <= doc.getLength(); i++) {
            
            end = (i == doc.getLength());
            
            try {

                if (!end) {
                    a = doc.getCharacterElement(i).getAttributes();
                } else {
                    // At the end there is no character; reusing the previous attributes lets the
                    // closing switch below see what is still open.
                    a = b;
                }

                // caseValue is the nesting level to restart from. 1 closes and reopens everything,
                // 2 to 6 start at file, link, ilink, em and strong, and 0 means nothing changed.
                // Later checks overwrite earlier ones, so the outermost changed level wins;
                // everything inside it must be reopened because inner elements sit within the
                // outer one.
                caseValue = 1;
                if (b != null) {
                    caseValue = 0;
                    if (ExtraConstants.isStrong(a) != ExtraConstants.isStrong(b)) {
                        caseValue = 6;
                    }
                    if (ExtraConstants.isEmphasized(a) != ExtraConstants.isEmphasized(b)) {
                        caseValue = 5;
                    }
                    if (ExtraConstants.getInnerLink(a) != ExtraConstants.getInnerLink(b)) {
                        caseValue = 4;
                    }
                    if (!equalLinks(ExtraConstants.getLink(a), ExtraConstants.getLink(b))) {
                        caseValue = 3;
                    }
                    // EmbeddedFile defines no equals, so two runs count as the same file only when
                    // they hold the same instance.
                    if (!equalObjects(ExtraConstants.getFile(a), ExtraConstants.getFile(b))) {
                        caseValue = 2;
                    }
                    if (newline) {
                        caseValue = 1;
                    }
                    // Forcing level 1 at the end closes every open element.
                    if (end) {
                        caseValue = 1;
                    }
                    // The cases fall through, so entering at a level climbs out of every element
                    // the previous run opened at that level and at all inner levels, one getParent
                    // per open element.
                    switch (caseValue) {
                        case 1:
                        case 2:
                            if (ExtraConstants.getFile(b) != null) {
                                current = current.getParent();
                            }
                        case 3:
                            if (ExtraConstants.getLink(b) != null) {
                                current = current.getParent();
                            }
                        case 4:
                            if (ExtraConstants.getInnerLink(b) != -1) {
                                current = current.getParent();
                            }
                        case 5:
                            if (ExtraConstants.isEmphasized(b)) {
                                current = current.getParent();
                            }
                        case 6:
                            if (ExtraConstants.isStrong(b)) {
                                current = current.getParent();
                            }
                    }
                }
    
                // Opening mirrors the closing switch: from the same level inward, each marker on
                // the current character gets a new child element that becomes current. Example:
                // 'a' strong, then 'b' strong and emphasized, gives caseValue 5 at 'b'. Strong is
                // closed, em and then strong are opened, and the end step closes both, which
                // yields <strong>a</strong><em><strong>b</strong></em> inside result.
                if (!end) {
                    switch (caseValue) {
                        case 1:
                        case 2:
                            if (ExtraConstants.getFile(a) != null) {
                                Element elem = new Element("file");
                                ExtraConstants.EmbeddedFile file = ExtraConstants.getFile(a);
                                elem.setAttribute("name", file.getName());
                                // The file content is embedded as Base64 text in the bytes
                                // attribute.
                                elem.setAttribute("bytes", Base64Codec.encode(file.getBytes()));
                                current.addContent(elem);
                                current = elem;
                            }
                        case 3:
                            if (ExtraConstants.getLink(a) != null) {
                                Element elem = new Element("link");
                                elem.setAttribute("ref", ExtraConstants.getLink(a).getURL());
                                current.addContent(elem);
                                current = elem;
                            }   
                        case 4:
                            if (ExtraConstants.getInnerLink(a) != -1) {
                                Element elem = new Element("ilink");
                                // The inner link index is written with a leading underscore, so 7
                                // becomes "_7"; recurseDocumentBuild strips it again with
                                // substring(1).
                                elem.setAttribute("refid", "_" + String.valueOf(ExtraConstants.getInnerLink(a)));
                                current.addContent(elem);
                                current = elem;
                            }   
                        case 5:
                            if (ExtraConstants.isEmphasized(a)) {
                                Element elem = new Element("em");
                                current.addContent(elem);
                                current = elem;
                            }   
                        case 6:
                            if (ExtraConstants.isStrong(a)) {
                                Element elem = new Element("strong");
                                current.addContent(elem);
                                current = elem;
                            }   
                    }
                    // Recorded only after the opening switch, so the next step compares against
                    // the attributes that are actually open.
                    b = a;

                    // In a preformatted SingleSpaceDocument newlines stay as text; otherwise each
                    // newline becomes an empty br element.
                    preformated = ((doc instanceof SingleSpaceDocument) && (((SingleSpaceDocument)doc).getPreformatted()));

                    c = doc.getText(i, 1).charAt(0);
                    if ((c != '\n') || (preformated)) {
                        // Each character is added as its own piece of text.
                        current.addContent(String.valueOf(c));
                    } else {
                        current.addContent(new Element("br")); 
                    }    
                }

            } catch (Exception e) {
                // Any failure, such as a BadLocationException, prints the stack trace and returns
                // null instead of a partial tree.
                System.out.println("**Exception**");
                e.printStackTrace();
                return null;
            }
            
        }

        return root;

    }

    // ------------------------------------------------------------------------
    // From JDOM
    // ------------------------------------------------------------------------

    public StyledDocument convertFromJDOM(Element data) {     
        // The document's own style from getStyle is the base style for all inserted text.
        SingleSpaceDocument doc = new SingleSpaceDocument();
        recurseDocumentBuild(doc, data, doc.getStyle());
        return doc;
    }
    
    /**
     * Appends to the given document rather than creating one; because inserts go to getLength, any
     * existing content stays in front.
     */
    public void convertFromJDOM(Element data, SingleSpaceDocument doc) {     
        recurseDocumentBuild(doc, data, doc.getStyle());
    }
    
    // Tools

    boolean equalObjects(Object obj1, Object obj2) {
        // Null-safe equality: two nulls are equal, a single null is not, and otherwise equals
        // decides.
        if (obj1 == null && obj2 == null) {
            return true;
        } else if (obj1 == null && obj2 != null) {
            return false;
        } else if (obj1 != null && obj2 == null) {
            return false;
        } else {
            return obj1.equals(obj2);
        } 
    }
    
    boolean equalStrings(String str1, String str2) {
        if (str1 == null && str2 == null) {
            return true;
        } else if (str1 == null && str2 != null) {
            return false;
        } else if (str1 != null && str2 == null) {
            return false;
        } else {
            return str1.compareTo(str2) == 0;
        } 
    }

    /**
     * Links are equal when their URL strings match, with nulls handled as in equalObjects; the
     * URLs themselves must not be null.
     */
    boolean equalLinks(ExtraConstants.Link link1, ExtraConstants.Link link2) {
        if (link1 == null && link2 == null) {
            return true;
        } else if (link1 == null && link2 != null) {
            return false;
        } else if (link1 != null && link2 == null) {
            return false;
        } else {
            return link1.getURL().compareTo(link2.getURL()) == 0;
        } 
    }

    /**
     * A br element adds a newline in the enclosing style, and any content it has is ignored. Each
     * marker element derives a new unnamed style from currentStyle with one marker set, so a
     * strong inside an em resolves to both. Any other element name keeps currentStyle.
     */
    void recurseDocumentBuild(DefaultStyledDocument doc, Element data, Style currentStyle) { 
        Style st = currentStyle;
        if (data.getName().compareTo("br") == 0) {
            try {
                doc.insertString(doc.getLength(), "\n", currentStyle);
            } catch (Exception e) {
                e.printStackTrace();    
            }
            return;       
        }
        if (data.getName().compareTo("strong") == 0) {
            st = doc.addStyle(null, currentStyle);
            ExtraConstants.setStrong(st, true);
        }
        if (data.getName().compareTo("em") == 0) {
            st = doc.addStyle(null, currentStyle);
            ExtraConstants.setEmphasized(st, true);
        }
        if (data.getName().compareTo("ilink") == 0) {
            st = doc.addStyle(null, currentStyle);
            // The refid is read as an underscore followed by a number. Anything else makes
            // parseInt or substring throw, and for a nested element the parent's loop catches and
            // prints that exception.
            ExtraConstants.setInnerLink(st, Integer.parseInt(data.getAttributeValue("refid").substring(1)));
        }
        if (data.getName().compareTo("link") == 0) {
            st = doc.addStyle(null, currentStyle);
            ExtraConstants.setLink(st, new ExtraConstants.Link(data.getAttributeValue("ref")));
        }
        if (data.getName().compareTo("file") == 0) {
            // If Base64 decoding fails after addStyle, the stack trace is printed and the
            // element's content is still inserted with the new style, which lacks the file marker.
            try {
            st = doc.addStyle(null, currentStyle);
            ExtraConstants.setFile(st, new ExtraConstants.EmbeddedFile(data.getAttributeValue("name"), Base64Codec.decode(data.getAttributeValue("bytes"))));
            } catch (Exception e) {
                e.printStackTrace();    
            }
        }
        // Text nodes, including whitespace-only ones, are inserted as they are at the end of the
        // document; child elements recurse with this element's style.
        List content = data.getContent();
        for (Object obj : content) {
            if (obj instanceof Text) {
                try {
                    doc.insertString(doc.getLength(), ((Text)obj).getText(), st);
                } catch (Exception e) {
                    e.printStackTrace();    
                }
            }
            if (obj instanceof Element) {
                try {
                    // Catching here lets a bad child be skipped while its siblings are still
                    // converted.
                    recurseDocumentBuild(doc, (Element)obj, st);
                } catch (Exception e) {
                    e.printStackTrace();    
                }
            }
        }
    }
    
}
