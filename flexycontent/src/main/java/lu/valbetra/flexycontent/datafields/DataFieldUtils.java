/*
 * Turns an XML layout into data models and Swing widgets by looking up each element's name in two
 * static registries and creating the matching class by reflection through its no-argument
 * constructor. buildDefaultDataMap walks the whole tree and collects one model per registered data
 * element into a DataMap. buildJComponent then builds the widget for a single element, and that
 * widget takes its model from the same DataMap by name, so the map has to be built before the
 * components.
 */
package lu.valbetra.flexycontent.datafields;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;

import lu.valbetra.flexycontent.DataMap;
import lu.valbetra.flexycontent.UndoManagement;

import org.jdom.Element;

public class	DataFieldUtils
{
	/**
	 * Maps element names to component classes for buildJComponent. Each class needs a public
	 * no-argument constructor, must implement InterfaceComponent and must extend JComponent.
	 */
	static	HashMap	f_Components = new HashMap();
	/**
	 * Maps element names to data model classes. Names found only in f_Components, such as "Panel"
	 * or "Grid", get no model, so the tree walk treats them as containers and descends into them.
	 */
	static	HashMap	f_DataModels;


	static
	{
		/***************************************************************************************************************************
		**																		**
		**	Component registery													**
		**																		**
		***************************************************************************************************************************/
		f_Components.put("TextField", TextFieldComponent.class);
		f_Components.put("Grid", GridComponent.class);
		f_Components.put("Panel", PanelComponent.class);
		f_Components.put("Table", TableComponent.class);
		f_Components.put("Label", LabelComponent.class);
		f_Components.put("TextArea", TextAreaComponent.class);
		f_Components.put("Image", ImageComponent.class);
		f_Components.put("ComboBox", ComboBoxComponent.class);
		f_Components.put("CheckBox", CheckBoxComponent.class);
		f_Components.put("File", FileComponent.class);
		f_Components.put("RadioButton", RadioButtonComponent.class);
		f_Components.put("InternalLink", InnerLinkComponent.class);
		f_Components.put("Date", DateComponent.class);
		f_Components.put("Time", TimeComponent.class);
		f_Components.put("DateTime", DateTimeComponent.class);
		f_Components.put("Password", PasswordComponent.class);
		/***************************************************************************************************************************
		**																		**
		**	DataModel registery													**
		**																		**
		***************************************************************************************************************************/
		f_DataModels = new HashMap();
		f_DataModels.put("TextField", TextFieldDataModel.class);
		f_DataModels.put("TextArea", TextAreaDataModel.class);
		f_DataModels.put("Image", ImageDataModel.class);
		f_DataModels.put("ComboBox", ComboBoxDataModel.class);
		f_DataModels.put("CheckBox", CheckBoxDataModel.class);
		f_DataModels.put("File", FileDataModel.class);
		f_DataModels.put("RadioButton", RadioButtonDataModel.class);
		f_DataModels.put("InternalLink", InnerLinkDataModel.class);
		f_DataModels.put("Date", DateDataModel.class);
		f_DataModels.put("Time", TimeDataModel.class);
		f_DataModels.put("DateTime", DateTimeDataModel.class);
		f_DataModels.put("Password", PasswordDataModel.class);
	}



	public	static	DataMap	buildDefaultDataMap(Element p_XMLStructure)
	{
		DataMap	dataMap	= new DataMap();
		// Saves the current flag so it can be put back afterwards; a call made while an undo is
		// already running leaves the flag as it found it.
		boolean	undoInProgress	= UndoManagement.getInstance().isUndoInProgress();

		// setting the default values is no undo step
		UndoManagement.getInstance().setUndoInProgress(true);
		// With the flag set, model initialisation is not recorded as an undo step.
		recurseParseAndBuildDataMap(p_XMLStructure, dataMap);
		UndoManagement.getInstance().setUndoInProgress(undoInProgress);
		return(dataMap);
	}



	static	void	recurseParseAndBuildDataMap(Element p_Root, DataMap p_DataMap)
	{
		Class	dataModelClass;
		
		try
		{
			// Unregistered names, including the root element, are containers: only their children
			// can produce models.
			if(f_DataModels.containsKey(p_Root.getName()) == false)
			{
				/**
				** If we have no type declared, we must parse the children
				**/
				for(Iterator it = p_Root.getChildren().iterator(); it.hasNext();)
					recurseParseAndBuildDataMap((Element)(it.next()), p_DataMap);
				// The children of a registered element are never visited, so data elements cannot
				// be nested inside each other.
				return;
			}
			else
			{
				dataModelClass = (Class)(f_DataModels.get(p_Root.getName()));
				// Example: a "Date" element creates a new DateDataModel, which then reads its own
				// attributes in init.
				AbstractDataModel model	= (AbstractDataModel)(dataModelClass.getConstructor(new Class[0]).newInstance(new Object[0]));
				model.init(p_Root);
				// An element without a name attribute is stored under "noname", so several unnamed
				// fields share that one key.
				if(p_Root.getAttributeValue("name") == null)
					p_DataMap.addModel("noname", model);
				else
					p_DataMap.addModel(p_Root.getAttributeValue("name"), model);
			}
		}
		catch (Exception e)
		{
			// A failure is printed and skips only this element's subtree; the rest of the walk
			// goes on.
			e.printStackTrace();
		}
	}



	public	static	JComponent	buildJComponent(Element p_Root, DataMap p_DataMap)
	{
		try
		{
			// Only this one element is built here; nothing in this method descends into its
			// children.
			if(f_Components.containsKey(p_Root.getName()) == true)
			{
				InterfaceComponent	component	= (InterfaceComponent)(
					((Class)(f_Components.get(p_Root.getName()))).getConstructor(new Class[0]).newInstance(new Object[0]));

				component.installWith(p_Root, p_DataMap);
				return((JComponent)component);
			}
		}
		catch (Exception e)
		{
			// This also catches a class that is not a JComponent (ClassCastException), so the
			// caller always receives a component in place of an exception.
			e.printStackTrace();
			return(new JLabel("EXCEPTION"));
		}
		// Unregistered names give a placeholder label, for example "Not found : Foo".
		return(new JLabel("Not found : " + p_Root.getName()));
	}
}
