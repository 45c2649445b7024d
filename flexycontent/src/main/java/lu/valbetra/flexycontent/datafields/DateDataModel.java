/*
 * Holds one optional date value for a form field and records each change as an undoable edit. init
 * reads the "locales" list and the defaults from the layout element. setValue restores a saved
 * value from its "millis" attribute. getValue writes the value back out as millis, plus one child
 * element per extra locale, each holding the date formatted in several styles.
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

public	class	DateDataModel		extends	AbstractDataModel
{
	public	DateDataModel()
	{
		// Registering the listener here means every edit posted by changeDataTo reaches
		// UndoManagement.
		addUndoableEditListener(new UndoManagement.CustomUndoableEditListener());
	}

	/**
	 * A null value means no date has been set.
	 */
	public	Date	f_Content	= null;
	
	/**
	 * Raw "locales" attribute from init; it is parsed again on each getValue call.
	 */
	String		f_ExtraLocales;


	public	void	changeDataTo(Date p_Date)
	{
		// The old and new values are captured in finals so the anonymous edit can swap between
		// them later.
		final	Date	oldContent	= f_Content;
		final	Date	newContent	= p_Date;
		f_Content	= p_Date;
		dataChanged();
		undoableEditPerformed(new AbstractUndoableEdit()
		{
			public void undo()
			{
				// super.undo() comes first because it checks the edit's state and throws if the
				// edit cannot be undone.
				super.undo();
				f_Content	= oldContent;
				dataChanged();
			}
			public void redo()
			{
				super.redo();
				f_Content	= newContent;
				dataChanged();
			}
			public String getPresentationName()
			{
				return(Resources.getInstance().getString("Undo_FileChange"));
			}
		});
	}
	

	public	Element	getValue()
	{
		// The element name is a placeholder; the caller receives it with a millis attribute and
		// the locale children, or empty when there is no date.
		Element		element	= new Element("dummy");
		Locale		locale;

		try
		{
			if(f_Content != null)
			{
				locale	= Locale.getDefault();

				element.setAttribute("millis", Long.toString(f_Content.getTime()));
				HashMap extraLocales = getExtraLocaleMap(f_ExtraLocales);
				for(Iterator it = extraLocales.keySet().iterator(); it.hasNext();)
				{
					String locName	= (String)it.next();
					locale	= (Locale)extraLocales.get(locName);

					// A locale name that is not a valid XML element name makes JDOM throw; the
					// exception is swallowed and the remaining entries are lost.
					element.addContent(createExtraLocaleElement(locName, locale));
				}
			}
		}
		catch (Exception e)
		{
		}

		return(element);
	}
	
	
	/**
	 * Precondition: f_Content is not null; getValue only calls this after checking that.
	 */
	Element	createExtraLocaleElement(String p_LocaleName, Locale p_Locale)
	{
		Element	element	= new Element(p_LocaleName);

		element.setAttribute("short", DateFormat.getDateInstance(DateFormat.SHORT, p_Locale).format(f_Content));
		element.setAttribute("default", DateFormat.getDateInstance(DateFormat.DEFAULT, p_Locale).format(f_Content));
		element.setAttribute("medium", DateFormat.getDateInstance(DateFormat.DEFAULT, p_Locale).format(f_Content));
		element.setAttribute("long", DateFormat.getDateInstance(DateFormat.LONG, p_Locale).format(f_Content));
		element.setAttribute("full", DateFormat.getDateInstance(DateFormat.FULL, p_Locale).format(f_Content));

		return(element);
	}
	

	public	void	setValue(Element p_Root)
	{
		try
		{
			String dateValue = p_Root.getAttributeValue("millis");
			// A missing attribute leaves the current value, for example "now" from init,
			// unchanged. millis="0" gives the epoch instant.
			if(dateValue != null)
				f_Content	= new Date(Long.parseLong(dateValue));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public	void	init(Element p_Root)
	{
		f_ExtraLocales = p_Root.getAttributeValue("locales");
		try
		{
			String dateValue = p_Root.getAttributeValue("default");
			if(dateValue != null)
			{
				// The comparison is exact and case-sensitive; any other default leaves the content
				// null.
				if(dateValue.compareTo("now") == 0)
				{
					f_Content	= new Date();
				}
			}
		}
		catch (Exception e)
		{
		}
		// Runs after the default is applied, so a stored millis value overrides "now".
		setValue(p_Root);
	}
	
	
	/**
	** Parses a ';' separated list of name:locale entries into a map
	** from each name to its Locale. Entries without ':' are skipped.
	**/
	public static HashMap getExtraLocaleMap(String fmvalue)
	{
		Locale	locale;

		int dotPosition, closeSquareBracketPosition;
		if(fmvalue == null)
			fmvalue=""; 
		
		// Trailing separator so that the last entry is parsed too
		fmvalue+=";";
		
		HashMap localePrefixMap = new HashMap();

		while((closeSquareBracketPosition = fmvalue.indexOf(";")) != -1)
		{
			// Example: "en:en_US;fr:fr" becomes the entries "en:en_US" and "fr:fr", mapping "en"
			// and "fr" to Resources.getLocale("en_US") and Resources.getLocale("fr").
			String currentField = fmvalue.substring(0, closeSquareBracketPosition);
			
			// The split is at the first ':'. Empty segments are skipped, and a repeated name keeps
			// its last locale.
			if((dotPosition = currentField.indexOf(":")) != -1)
			{
				locale	= Resources.getLocale(currentField.substring(dotPosition + 1));
				localePrefixMap.put(currentField.substring(0, dotPosition), locale);
			}
			fmvalue = fmvalue.substring(closeSquareBracketPosition + 1);
		}

		return(localePrefixMap);
	}
	
}
