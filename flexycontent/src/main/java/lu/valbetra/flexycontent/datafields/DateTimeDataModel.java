package lu.valbetra.flexycontent.datafields;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.swing.undo.AbstractUndoableEdit;

import lu.valbetra.flexycontent.Resources;
import lu.valbetra.flexycontent.UndoManagement;

import org.jdom.Element;

/**
 * Data Model used to store time and date 
 * 
 */
public class DateTimeDataModel extends AbstractDataModel {

	/** Where the data is stored in memory */
	public Date f_Content = null;

	/** The locales to use to display the date */
	String f_ExtraLocales;

	/**
	 * Constructor. Registers the undo listener.
	 */
	public DateTimeDataModel() {
		addUndoableEditListener(new UndoManagement.CustomUndoableEditListener());
	}

	/**
	 * This has to be used to change the data content
	 * @param content The new content
	 */
	public void changeDataTo(Date content) {
		final Date oldContent = f_Content;
		final Date newContent = content;
		f_Content = content;
		dataChanged();
		undoableEditPerformed(new AbstractUndoableEdit() {
			public void undo() {
				super.undo();
				f_Content = oldContent;
				dataChanged();
			}
			public void redo() {
				super.redo();
				f_Content = newContent;
				dataChanged();
			}
			public String getPresentationName() {
				return Resources.getInstance().getString("Undo_FileChange");
			}
		});
	}

	/**
	 * @see lu.valbetra.flexycontent.datafields.AbstractDataModel#getValue()
	 */
	public Element getValue() {
		Element element = new Element("dummy");
		try {
			if (f_Content != null) {
				element.setAttribute("millis",Long.toString(f_Content.getTime()));

				HashMap localeMap = getExtraLocaleMap(f_ExtraLocales);
				Set keys = localeMap.keySet();
				Iterator iter = keys.iterator();
				for (; iter.hasNext(); ) {
					String s = (String)iter.next();
					element.addContent(createExtraLocaleElement(s,(Locale)localeMap.get(s)));
				}
			}
		} catch (Exception e) { /* Do nothing. */ }
		return element;
	}
	
	Element createExtraLocaleElement(String string, Locale theLocale) {
		Element ret = new Element(string);
		ret.setAttribute("short", DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, theLocale).format(f_Content));
		ret.setAttribute("default", DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, theLocale).format(f_Content));
		ret.setAttribute("medium", DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, theLocale).format(f_Content));
		ret.setAttribute("long", DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, theLocale).format(f_Content));
		ret.setAttribute("full", DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, theLocale).format(f_Content));
		return ret;
	}

	/**
	 * @see lu.valbetra.flexycontent.datafields.AbstractDataModel#setValue()
	 */
	public void setValue(Element element) {
		try {
			String test = element.getAttributeValue("millis");			
			if (test != null) {
				f_Content = new Date(Long.parseLong(test));
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}

	/**
	 * @see lu.valbetra.flexycontent.datafields.AbstractDataModel#init()
	 */
	public void init(Element element) {
		f_ExtraLocales = element.getAttributeValue("locales");

		try {
			String test = element.getAttributeValue("default");
			if (test != null) {
				if (test.compareTo("now") == 0) {
					f_Content = new Date();
				}
			}
		} catch (Exception e) { /* Do nothing. */ }
		setValue(element);
	}

	/**
	 * Parses a list of "name:locale" entries separated by ";" into a map
	 * from name to locale.
	 */
	public static HashMap getExtraLocaleMap(String extraLocales) {
		StringBuffer sb;
		String param;
		int position;
		int position2;

		if (extraLocales == null) {
			extraLocales = "";
		}
		
		param = extraLocales;
		String oneLocale;
		sb = new StringBuffer();
		sb.append(param).append(";");
		HashMap ret = new HashMap();
		
		// Parse the text
		while ((position = sb.indexOf(";")) != -1) {
			oneLocale = sb.substring(0,position);
			if ((position2 = oneLocale.indexOf(":")) != -1) {
				Locale oneLoc;
				oneLoc = Resources.getLocale(oneLocale.substring(position2 + 1));
				ret.put(oneLocale.substring(0,position2), oneLoc);
			}
			sb.delete(0,position + 1);
		}
		return ret;
	}
}
