/*
 * Holds one time value as a Date, null when unset, and converts it to and from a JDOM element.
 * init keeps the "locales" spec, sets the time to now when "default" is "now", then calls
 * setValue, so a "millis" attribute on the same element overrides "now". changeDataTo notifies
 * listeners and records an undoable edit whose undo and redo restore the captured old or new date
 * and notify again. getValue writes "millis" plus one child per extra locale, each holding the
 * time in several DateFormat styles.
 */
package lu.valbetra.flexycontent.datafields;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.undo.AbstractUndoableEdit;

import lu.valbetra.flexycontent.Resources;
import lu.valbetra.flexycontent.UndoManagement;

import org.jdom.Element;

public class TimeDataModel extends AbstractDataModel {
	/**
	 * Read directly by TimeComponent; null stands for no time set.
	 */
	public Date      f_Content = null;
	/**
	 * Raw "name:locale;name:locale" spec, parsed again by getExtraLocaleMap on each getValue call.
	 */
	String           f_ExtraLocales;

	public TimeDataModel() {
		addUndoableEditListener(new UndoManagement.CustomUndoableEditListener());
	}

	public void changeDataTo(Date content) {
		// Old and new dates are captured here so the undo and redo closures restore these exact
		// values, whatever f_Content holds later.
		Date oldContent = f_Content;
		Date newContent = content;
		
		f_Content = content;

		dataChanged();

		undoableEditPerformed(new AbstractUndoableEdit() {
			// super.undo() comes first so AbstractUndoableEdit checks that undo is allowed,
			// throwing CannotUndoException otherwise, before the content changes.
			@Override	public void undo() { super.undo(); f_Content = oldContent; dataChanged(); };
			@Override	public void redo() { super.redo(); f_Content = newContent; dataChanged(); };
			@Override	public String getPresentationName() { return Resources.getInstance().getString("Undo_FileChange"); };
		});
	}

	// ######################################################################

	public Element getValue() {
		// With null content the element gets no attributes or children.
		Element element = new Element("dummy");
		try {
			if(f_Content != null)
			{
				Locale.getDefault();
				element.setAttribute("millis", Long.toString(f_Content.getTime()));
				HashMap extraLocales = getExtraLocaleMap(f_ExtraLocales);
				
				Iterator extraLocalesIt = extraLocales.keySet().iterator();
				while(extraLocalesIt.hasNext())
				{
					String locale = (String) extraLocalesIt.next();
					// The map key becomes the child's element name, so a spec entry "fr:..."
					// yields a child element named fr.
					Element localeDate = createExtraLocaleElement(locale, (Locale)extraLocales.get(locale)); 
					element.addContent(localeDate);
				}
				return element;
			}
		} catch (Exception e) {}
		return element;
	}	

	Element createExtraLocaleElement(String locale, Locale l)
	{
		Element e = new Element(locale);
		e.setAttribute("short", DateFormat.getTimeInstance(DateFormat.SHORT, l).format(f_Content));
		e.setAttribute("default", DateFormat.getTimeInstance(DateFormat.MEDIUM, l).format(f_Content));
		// The "default" and "medium" attributes both use the MEDIUM style.
		e.setAttribute("medium", DateFormat.getTimeInstance(DateFormat.MEDIUM, l).format(f_Content));
		e.setAttribute("long", DateFormat.getTimeInstance(DateFormat.LONG, l).format(f_Content));
		e.setAttribute("full", DateFormat.getTimeInstance(DateFormat.FULL, l).format(f_Content));
		return e;
	}

	public void setValue(Element value) {
		try {
			String date = value.getAttributeValue("millis");
			// Without "millis" the content is left as it was, keeping a "now" set by init; a
			// non-numeric value throws inside the try, is printed, and also leaves the content
			// unchanged.
			if(date != null)
			{
				f_Content = new Date(Long.parseLong(date));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ######################################################################

	public void init(Element element) {
		f_ExtraLocales = element.getAttributeValue("locales");
		try {
			String initialValue = element.getAttributeValue("default");
			//A default of "now" starts with the current time
			if(initialValue!=null && initialValue.compareTo("now")==0) {
				f_Content = new Date();
			}
		} catch (Exception e) {}
		setValue(element);
	}
	
	// ######################################################################
	
	public static HashMap getExtraLocaleMap(String extraLocales)
	{
		if(extraLocales==null) { extraLocales = ""; }
		// The appended ";" makes the loop see the last token too: "a:x;b:y" becomes "a:x;b:y;",
		// giving tokens "a:x" and "b:y". Null or empty input becomes ";", whose empty token has no
		// ":" and is skipped, so the map is empty.
		extraLocales += ";";
		HashMap map = new HashMap();
		
		int index;
		while((index = extraLocales.indexOf(";"))!=-1)
		{
			String token = extraLocales.substring(0,index);
			extraLocales = extraLocales.substring(index+1);
			int splitIndex;
			// Tokens without ":" are skipped; a name that appears twice keeps the locale of its
			// later entry.
			if((splitIndex = token.indexOf(":")) == -1) {
				continue;
			}
			
			// The split is at the first ":", so the name can't contain one but the locale part
			// can.
			String truncatedName = token.substring(0, splitIndex);
			Locale locale = Resources.getLocale(token.substring(splitIndex+1));
			map.put(truncatedName, locale);
		}
		
		return map;
	}
}
