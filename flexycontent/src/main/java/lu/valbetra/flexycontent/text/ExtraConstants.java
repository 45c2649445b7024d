/*
 * Attribute keys and helpers that mark runs of styled text as emphasized, strong, an external
 * link, an inner link or an embedded file. Each setter stores the marker under its key and also
 * sets the visible Swing style: italic, bold, or link color plus underline. Each getter returns
 * false, null or -1 when its key is absent. The three link-like setters first remove all three
 * link-like keys, so after any of them the set carries only the one just set.
 */
package lu.valbetra.flexycontent.text;

import java.util.zip.Adler32;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import lu.valbetra.flexycontent.Resources;

public class ExtraConstants {

	/**
	 * Each key is a distinct plain Object, so keys match by identity and cannot collide with
	 * string-named attributes.
	 */
	public static final Object EMPHASIZE = new Object();
	public static final Object STRONG = new Object();
	public static final Object LINK = new Object();
	public static final Object FILE = new Object();
	public static final Object INNERLINK = new Object();

	/**
	 * A missing attribute counts as false; a value of another type would fail the Boolean cast.
	 */
	public static boolean isEmphasized(AttributeSet a) {
        Boolean val = (Boolean)a.getAttribute(EMPHASIZE);
        if (val == null) {
            return false;
        } else {
            return val.booleanValue();
        }
    }

	public static void setEmphasized(MutableAttributeSet a, boolean value) {
        a.addAttribute(EMPHASIZE, new Boolean(value));
        StyleConstants.setItalic(a, value);
    }

	public static boolean isStrong(AttributeSet a) {
        Boolean val = (Boolean)a.getAttribute(STRONG);
        if (val == null) {
            return false;
        } else {
            return val.booleanValue();
        }
    }
    
	public static void setStrong(MutableAttributeSet a, boolean value) {
        a.addAttribute(STRONG, new Boolean(value));
        StyleConstants.setBold(a, value);
    }

	public static Link getLink(AttributeSet a) {
        Link val = (Link)a.getAttribute(LINK);
        return val;
    }
    
	/**
	 * Removing the other link kinds first keeps a run from being, say, both a link and a file; the
	 * link color comes from the Color_TextLink resource.
	 */
	public static void setLink(MutableAttributeSet a, Link value) {
        removeAllLinks(a);
        a.addAttribute(LINK, value);
        StyleConstants.setForeground(a, Resources.getInstance().getColor("Color_TextLink"));
        StyleConstants.setUnderline(a, true);
    }

	/**
	 * -1 stands for no inner link, so an index of -1 reads back the same as an unmarked run.
	 */
	public static int getInnerLink(AttributeSet a) {
        Integer val = (Integer)a.getAttribute(INNERLINK);
        if (val == null) {
            return -1;
        } else {
            return val.intValue();
        }
    }

	public static void setInnerLink(MutableAttributeSet a, int index) {
        removeAllLinks(a);
        a.addAttribute(INNERLINK, new Integer(index));
        StyleConstants.setForeground(a, Resources.getInstance().getColor("Color_TextLink"));
        StyleConstants.setUnderline(a, true);
    }

	public static EmbeddedFile getFile(AttributeSet a) {
        EmbeddedFile file = (EmbeddedFile)a.getAttribute(FILE);
        return file;
    }
    
	public static void setFile(MutableAttributeSet a, EmbeddedFile file) {
        removeAllLinks(a);
        a.addAttribute(FILE, file);
        StyleConstants.setForeground(a, Resources.getInstance().getColor("Color_TextLink"));
        StyleConstants.setUnderline(a, true);
    }

	/**
	 * Walks the whole element tree from the default root. On every element whose attributes carry
	 * the given inner link index, it replaces the character attributes with a copy that lacks the
	 * inner link, foreground color and underline added by setInnerLink.
	 */
	public static void removeInnerLinkFromDocument(int index, StyledDocument doc) {
        recurseRemoveLinkFromDocument(doc.getDefaultRootElement(), index);
    }
    
	static void recurseRemoveLinkFromDocument(Element elem, int index) {
        AttributeSet a = elem.getAttributes();
        if (getInnerLink(a) == index) {
            // The removal works on a copy of the element's attributes; replace=true in
            // setCharacterAttributes makes that copy the run's complete attribute set.
            MutableAttributeSet ma = new SimpleAttributeSet(a);
        	ma.removeAttribute(INNERLINK);
        	ma.removeAttribute(StyleConstants.Foreground);
        	ma.removeAttribute(StyleConstants.Underline);
        	((StyledDocument)elem.getDocument()).setCharacterAttributes(elem.getStartOffset(), elem.getEndOffset() - elem.getStartOffset(), ma, true);
        }
        // Children are visited even after a match, so nested runs with the same index are cleared
        // too.
        for (int i = 0; i < elem.getElementCount(); i++) {
            recurseRemoveLinkFromDocument(elem.getElement(i), index);
        }
    }
    
	static void removeAllLinks(MutableAttributeSet a) {
        a.removeAttribute(FILE);
        a.removeAttribute(LINK);
        a.removeAttribute(INNERLINK);
    }
    
	public static class Link {
        String url;

		public Link(String url) {
            this.url = url;
        }

		public String getURL() {
            return url;
        }

		public void setURL(String url) {
            this.url = url;
        }
    }
        
	/**
	 * Holds a file's name and content together with the Adler-32 checksum of that content, kept in
	 * step by setBytes.
	 */
	public static class EmbeddedFile {
        String name;
        byte[] bytes;
        long adler;

        public EmbeddedFile(String name, byte[] bytes) {
            this.name = name;
            setBytes(bytes);
        }

		public String getName() {
            return name;
        }
        
		public void setName(String name) {
            this.name = name;
        }
        
		public byte[] getBytes() {
            return bytes;
        }
        
		/**
		 * The checksum is recomputed on every call, and null bytes make Adler32.update throw a
		 * NullPointerException, so the constructor fails as well. The array reference is stored as
		 * given, so later changes to its contents do not update adler.
		 */
		public void setBytes(byte[] bytes) {
            this.bytes = bytes;
            Adler32 adler = new Adler32();
            adler.reset();
            adler.update(this.bytes);
            this.adler = adler.getValue();
        }

		public long getAdler() {
            return adler;
        }
    }
    
}
