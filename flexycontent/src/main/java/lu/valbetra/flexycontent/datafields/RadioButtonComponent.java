/*
 * A radio button bound to a RadioButtonDataModel that all buttons with the same name share. Each
 * button holds its own value, joins the model's ButtonGroup, and pushes that value into the model
 * when clicked. The model then calls reloadData on every registered button, and each one selects
 * itself only if the model's value equals its own. removeNotify undoes the registrations made in
 * installWith.
 */
package lu.valbetra.flexycontent.datafields;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import lu.valbetra.flexycontent.DataMap;

import org.jdom.Element;

/**
 *	A radio-button.
 *
 */

public class RadioButtonComponent extends JRadioButton implements InterfaceComponent, DataChangedListener
{
	String f_Name = "";
	/**
	 * Compared with the model's value to decide selection; it comes from the element's "value"
	 * attribute.
	 */
	String f_Value = "";
	String f_Label = "";
	
	RadioButtonDataModel f_RadioButtonDataModel;
	ActionListener f_ActionListener;
	
	
	public void installWith(Element p_XMLElement, DataMap p_DataMap)
	{
		f_Name = p_XMLElement.getAttributeValue("name");
		
		f_Value = p_XMLElement.getAttributeValue("value");

		f_Label = p_XMLElement.getTextTrim();
		
		this.setText(f_Label);
		
		// By default the label sits right of the button; "center" or "left" (any case) change
		// this, and any other value keeps RIGHT.
		int l_HorizontalAlign = SwingConstants.RIGHT;
		
		String l_Align;
		if((l_Align = p_XMLElement.getAttributeValue("align")) != null)
		{
			if(l_Align.toLowerCase().compareTo("center") == 0)
				l_HorizontalAlign = SwingConstants.CENTER;
			if(l_Align.toLowerCase().compareTo("left") == 0)
				l_HorizontalAlign = SwingConstants.LEFT;
		}
		this.setHorizontalTextPosition(l_HorizontalAlign);
		
		// Vertical position defaults to CENTER, with "top" and "bottom" recognised in any case.
		int l_VerticalAlign = SwingConstants.CENTER;
		
		String l_VAlign;
		if((l_VAlign = p_XMLElement.getAttributeValue("valign")) != null)
		{
			if(l_VAlign.toLowerCase().compareTo("top") == 0)
				l_VerticalAlign = SwingConstants.TOP;
			if(l_VAlign.toLowerCase().compareTo("bottom") == 0)
				l_VerticalAlign = SwingConstants.BOTTOM;
		}
		this.setVerticalTextPosition(l_VerticalAlign);

		f_RadioButtonDataModel = (RadioButtonDataModel)p_DataMap.getModel(f_Name);
		
		f_RadioButtonDataModel.addDataChangedListener(this);
		this.addActionListener(f_ActionListener=new RadioButtonListener());
		
		// Joining the shared ButtonGroup keeps only one button of the name selected at a time.
		f_RadioButtonDataModel.f_ButtonGroup.add(this);

		//  Daten nachladen:
		this.reloadData(f_RadioButtonDataModel);
	}
	
	
	public void removeNotify()
	{
		super.removeNotify();
		
		f_RadioButtonDataModel.removeDataChangedListener(this);
		f_RadioButtonDataModel.f_ButtonGroup.remove(this);
		
		this.removeActionListener(f_ActionListener);
	}
	
	
	public void reloadData(Object p_Object)
	{
		// For example, with model value "b" this button ("a") is unselected, and a null model
		// value unselects every button.
		boolean l_SelectionState = (f_RadioButtonDataModel.f_Value!=null && f_RadioButtonDataModel.f_Value.compareTo(f_Value)==0);
		
		// setSelected is called only when the state actually differs.
		if(this.isSelected() != l_SelectionState)
		{
			this.setSelected(l_SelectionState);
		}
		
		this.setBackground(Color.white);
		this.setOpaque(false);
	}
	
	
	/**
	 * The maximum equals the preferred size, so layouts do not stretch the button.
	 */
	public Dimension getMaximumSize()
	{
		return this.getPreferredSize();
	}
	
	
	class RadioButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent p_Event)
		{
			// The model ignores a value equal to its current one, so re-clicking a selected button
			// records no undo step.
			f_RadioButtonDataModel.changeDataTo(f_Value);
		}
	}
}
