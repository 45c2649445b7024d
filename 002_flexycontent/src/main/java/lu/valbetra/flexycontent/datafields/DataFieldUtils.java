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
	static	HashMap	f_Components = new HashMap();
	static	HashMap	f_DataModels;

	static	Class	textFieldComponentClass;
	static	Class	gridComponentClass;
	static	Class	panelComponentClass;
	static	Class	tableComponentClass;
	static	Class	labelComponentClass;
	static	Class	textAreaComponentClass;
	static	Class	imageComponentClass;
	static	Class	comboBoxComponentClass;
	static	Class	checkBoxComponentClass;
	static	Class	fileComponentClass;
	static	Class	radioButtonComponentClass;
	static	Class	innerLinkComponentClass;
	static	Class	dateComponentClass;
	static	Class	timeComponentClass;
	static	Class	dateTimeComponentClass;
	static	Class	passwordComponentClass;
	
	static	Class	textFieldDataModelClass;
	static	Class	textAreaDataModelClass;
	static	Class	imageDataModelClass;
	static	Class	comboBoxDataModelClass;
	static	Class	checkBoxDataModelClass;
	static	Class	fileDataModelClass;
	static	Class	radioButtonDataModelClass;
	static	Class	innerLinkDataModelClass;
	static	Class	dateDataModelClass;
	static	Class	timeDataModelClass;
	static	Class	dateTimeDataModelClass;
	static	Class	passwordDataModelClass;


	static
	{
		/***************************************************************************************************************************
		**																		**
		**	Component registery													**
		**																		**
		***************************************************************************************************************************/
		f_Components.put("TextField", (textFieldComponentClass == null ? textFieldComponentClass =
			loadClass("lu.valbetra.flexycontent.datafields.TextFieldComponent") : textFieldComponentClass));
		f_Components.put("Grid", (gridComponentClass == null ? gridComponentClass =
			loadClass("lu.valbetra.flexycontent.datafields.GridComponent") : gridComponentClass));
		f_Components.put("Panel", (panelComponentClass == null ? panelComponentClass =
			loadClass("lu.valbetra.flexycontent.datafields.PanelComponent") : panelComponentClass));
		f_Components.put("Table", (tableComponentClass == null ? tableComponentClass =
			loadClass("lu.valbetra.flexycontent.datafields.TableComponent") : tableComponentClass));
		f_Components.put("Label", (labelComponentClass == null ? labelComponentClass =
			loadClass("lu.valbetra.flexycontent.datafields.LabelComponent") : labelComponentClass));
		f_Components.put("TextArea", (textAreaComponentClass == null ? textAreaComponentClass =
			loadClass("lu.valbetra.flexycontent.datafields.TextAreaComponent") : textAreaComponentClass));
		f_Components.put("Image", (imageComponentClass == null ? imageComponentClass =
			loadClass("lu.valbetra.flexycontent.datafields.ImageComponent") : imageComponentClass));
		f_Components.put("ComboBox", (comboBoxComponentClass == null ? comboBoxComponentClass =
			loadClass("lu.valbetra.flexycontent.datafields.ComboBoxComponent") : comboBoxComponentClass));
		f_Components.put("CheckBox", (checkBoxComponentClass == null ? checkBoxComponentClass =
			loadClass("lu.valbetra.flexycontent.datafields.CheckBoxComponent") : checkBoxComponentClass));
		f_Components.put("File", (fileComponentClass == null ? fileComponentClass =
			loadClass("lu.valbetra.flexycontent.datafields.FileComponent") : fileComponentClass));
		f_Components.put("RadioButton", (radioButtonComponentClass == null ? radioButtonComponentClass =
			loadClass("lu.valbetra.flexycontent.datafields.RadioButtonComponent") : radioButtonComponentClass));
		f_Components.put("InternalLink", (innerLinkComponentClass == null ? innerLinkComponentClass =
			loadClass("lu.valbetra.flexycontent.datafields.InnerLinkComponent") : innerLinkComponentClass));
		f_Components.put("Date", (dateComponentClass == null ? dateComponentClass =
			loadClass("lu.valbetra.flexycontent.datafields.DateComponent") : dateComponentClass));
		f_Components.put("Time", (timeComponentClass == null ? timeComponentClass =
			loadClass("lu.valbetra.flexycontent.datafields.TimeComponent") : timeComponentClass));
		f_Components.put("DateTime", (dateTimeComponentClass == null ? dateTimeComponentClass =
			loadClass("lu.valbetra.flexycontent.datafields.DateTimeComponent") : dateTimeComponentClass));
		f_Components.put("Password", (passwordComponentClass == null ? passwordComponentClass =
			loadClass("lu.valbetra.flexycontent.datafields.PasswordComponent") : passwordComponentClass));
		/***************************************************************************************************************************
		**																		**
		**	DataModel registery													**
		**																		**
		***************************************************************************************************************************/
		f_DataModels = new HashMap();
		f_DataModels.put("TextField", (textFieldDataModelClass == null ? textFieldDataModelClass =
			loadClass("lu.valbetra.flexycontent.datafields.TextFieldDataModel") : textFieldDataModelClass));
		f_DataModels.put("TextArea", (textAreaDataModelClass == null ? textAreaDataModelClass =
			loadClass("lu.valbetra.flexycontent.datafields.TextAreaDataModel") : textAreaDataModelClass));
		f_DataModels.put("Image", (imageDataModelClass == null ? imageDataModelClass =
			loadClass("lu.valbetra.flexycontent.datafields.ImageDataModel") : imageDataModelClass));
		f_DataModels.put("ComboBox", (comboBoxDataModelClass == null ? comboBoxDataModelClass =
			loadClass("lu.valbetra.flexycontent.datafields.ComboBoxDataModel") : comboBoxDataModelClass));
		f_DataModels.put("CheckBox", (checkBoxDataModelClass == null ? checkBoxDataModelClass =
			loadClass("lu.valbetra.flexycontent.datafields.CheckBoxDataModel") : checkBoxDataModelClass));
		f_DataModels.put("File", (fileDataModelClass == null ? fileDataModelClass =
			loadClass("lu.valbetra.flexycontent.datafields.FileDataModel") : fileDataModelClass));
		f_DataModels.put("RadioButton", (radioButtonDataModelClass == null ? radioButtonDataModelClass =
			loadClass("lu.valbetra.flexycontent.datafields.RadioButtonDataModel") : radioButtonDataModelClass));
		f_DataModels.put("InternalLink", (innerLinkDataModelClass == null ? innerLinkDataModelClass =
			loadClass("lu.valbetra.flexycontent.datafields.InnerLinkDataModel") : innerLinkDataModelClass));
		f_DataModels.put("Date", (dateDataModelClass == null ? dateDataModelClass =
			loadClass("lu.valbetra.flexycontent.datafields.DateDataModel") : dateDataModelClass));
		f_DataModels.put("Time", (timeDataModelClass == null ? timeDataModelClass =
			loadClass("lu.valbetra.flexycontent.datafields.TimeDataModel") : timeDataModelClass));
		f_DataModels.put("DateTime", (dateTimeDataModelClass == null ? dateTimeDataModelClass =
			loadClass("lu.valbetra.flexycontent.datafields.DateTimeDataModel") : dateTimeDataModelClass));
		f_DataModels.put("Password", (passwordDataModelClass == null ? passwordDataModelClass =
			loadClass("lu.valbetra.flexycontent.datafields.PasswordDataModel") : passwordDataModelClass));
	}



	public	static	DataMap	buildDefaultDataMap(Element p_XMLStructure)
	{
		DataMap	dataMap	= new DataMap();
		boolean	undoInProgress	= UndoManagement.getInstance().isUndoInProgress();

		// setting the default values is no undo step
		UndoManagement.getInstance().setUndoInProgress(true);
		recurseParseAndBuildDataMap(p_XMLStructure, dataMap);
		UndoManagement.getInstance().setUndoInProgress(undoInProgress);
		return(dataMap);
	}



	static	void	recurseParseAndBuildDataMap(Element p_Root, DataMap p_DataMap)
	{
		Class	dataModelClass;
		
		try
		{
			if(f_DataModels.containsKey(p_Root.getName()) == false)
			{
				/**
				** If we have no type declared, we must parse the children
				**/
				for(Iterator it = p_Root.getChildren().iterator(); it.hasNext();)
					recurseParseAndBuildDataMap((Element)(it.next()), p_DataMap);
				return;
			}
			else
			{
				dataModelClass = (Class)(f_DataModels.get(p_Root.getName()));
				AbstractDataModel model	= (AbstractDataModel)(dataModelClass.getConstructor(new Class[0]).newInstance(new Object[0]));
				model.init(p_Root);
				if(p_Root.getAttributeValue("name") == null)
					p_DataMap.addModel("noname", model);
				else
					p_DataMap.addModel(p_Root.getAttributeValue("name"), model);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}



	public	static	JComponent	buildJComponent(Element p_Root, DataMap p_DataMap)
	{
		try
		{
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
			e.printStackTrace();
			return(new JLabel("EXCEPTION"));
		}
		return(new JLabel("Not found : " + p_Root.getName()));
	}
	
	
	
	static Class loadClass(String name)
	{
		try
		{
			return(Class.forName(name));
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
