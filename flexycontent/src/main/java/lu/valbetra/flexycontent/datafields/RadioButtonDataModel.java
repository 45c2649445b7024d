/*
 * Stores a radio group's selected value as a string, with null meaning nothing selected, plus the
 * ButtonGroup its buttons join. changeDataTo sets the value, notifies listeners through
 * dataChanged, and records an undoable edit that restores the old or new value. init takes the
 * value from an element marked selected="yes", and mergeData copies a non-null value from another
 * model.
 */
package lu.valbetra.flexycontent.datafields;

import javax.swing.ButtonGroup;
import javax.swing.undo.AbstractUndoableEdit;

import lu.valbetra.flexycontent.Resources;
import lu.valbetra.flexycontent.UndoManagement;

import org.jdom.Element;

/**
 *	Data-Model for a radio button component.
 *
 */

public class RadioButtonDataModel extends AbstractDataModel
{
	public String f_Value = null;
	public ButtonGroup f_ButtonGroup = new ButtonGroup();
	
	public RadioButtonDataModel()
	{
		this.addUndoableEditListener(new UndoManagement.CustomUndoableEditListener());
	}
	
	public void changeDataTo(String p_Value)
	{
		//  Check if any changes:
		if(p_Value!=null && f_Value!=null && p_Value.compareTo(f_Value)==0)
		{
			return;
		}
		
		//  Inform about data change:
		final String lf_OldValue = f_Value;
		final String lf_NewValue = p_Value;
		
		f_Value = p_Value;
		
		this.dataChanged();
		
		//  Add undo/redo possibility:
		this.undoableEditPerformed(new AbstractUndoableEdit()
		{
			public void undo()
			{
				super.undo();
				
				f_Value = lf_OldValue;
				dataChanged();
			}
			public void redo()
			{
				super.redo();
				
				f_Value = lf_NewValue;
				dataChanged();
			}
			
			public String getPresentationName()
			{
				return (Resources.getInstance().getString("Undo_RadioButtonChange"));
			}
		});
	}

	
	public Element getValue()
	{
		Element l_Element = new Element("dummy");
		
		// A null value leaves the element text empty.
		if(f_Value != null)
		{
			l_Element.setText(f_Value);
		}
		
		return l_Element;
	}
	
	public void setValue(Element p_Element)
	{
		// No dataChanged call is made here. An empty element yields "" rather than null, and ""
		// matches no button whose value is non-empty.
		f_Value = p_Element.getTextTrim();
	}
	
	public void init(Element p_Element)
	{
		String l_ParamValue;
		
		// Only an exact "yes" sets the value, and a later call with selected="yes" overwrites an
		// earlier one.
		if((l_ParamValue = p_Element.getAttributeValue("selected")) != null)
		{
			if(l_ParamValue.compareTo("yes") == 0)
			{
				f_Value = p_Element.getAttributeValue("value");
			}
		}
	}
	
	public void mergeData(AbstractDataModel p_Model)
	{
		if(p_Model instanceof RadioButtonDataModel)
		{
			RadioButtonDataModel l_DataModel = (RadioButtonDataModel)p_Model;
			
			//  Wenn auf der Merge component ein Wert gesetzt ist, dieser auf die Ursprungskomponente uebertragen:
			if(l_DataModel.f_Value!=null)
				this.f_Value = l_DataModel.f_Value;
		}
	}
}
