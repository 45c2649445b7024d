/*
 * Shows a date field as an opaque white label in the short date format of the default locale. A
 * click opens a date dialog, and a confirmed entry goes into the shared DateDataModel. installWith
 * must run first, because it looks up the model by the element's name attribute, registers this
 * label as a change listener and shows the first value. removeNotify undoes both registrations.
 */
package lu.valbetra.flexycontent.datafields;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JLabel;

import lu.valbetra.flexycontent.DataMap;
import lu.valbetra.flexycontent.Dialogs;
import lu.valbetra.flexycontent.Resources;

import org.jdom.Element;

public	class	DateComponent		extends	JLabel
					implements	InterfaceComponent,
							MouseListener,
							DataChangedListener
{
	DateFormat	f_DateFormat		= DateFormat.getDateInstance(DateFormat.SHORT);
	String		f_Name			= "";
	DateDataModel	f_DateDataModel;


	public	void	installWith(Element p_Root, DataMap p_DataMap)
	{
		f_Name			= p_Root.getAttributeValue("name");
		// Precondition: the DataMap must hold a DateDataModel under this name, or the cast or
		// later calls fail.
		f_DateDataModel		= (DateDataModel)(p_DataMap.getModel(f_Name));

		f_DateDataModel.addDataChangedListener(this);
		reloadData(f_DateDataModel);
		this.addMouseListener(this);
	}


	public	void	removeNotify()
	{
		super.removeNotify();
		// Unregisters the listener so the model no longer notifies a label that has left the
		// hierarchy.
		f_DateDataModel.removeDataChangedListener(this);
		this.removeMouseListener(this);
	}
	
	
	/**
	 * The argument is ignored; the text is always read from the model bound in installWith.
	 */
	public	void	reloadData(Object p_Datamodel)
	{
		this.setVerticalTextPosition(0);
		this.setHorizontalTextPosition(JLabel.RIGHT);
		if(f_DateDataModel.f_Content != null)
			this.setText(f_DateFormat.format(f_DateDataModel.f_Content));
		else
			this.setText(Resources.getInstance().getString("Datafield_Date_NoDate"));
		this.setBackground(Color.white);
		this.setOpaque(true);
	}


	public void	mouseEntered(MouseEvent p_MouseEvent)	{}
	public void	mouseExited(MouseEvent p_MouseEvent)	{}
	public void	mousePressed(MouseEvent p_MouseEvent)	{}
	public void	mouseReleased(MouseEvent p_MouseEvent)	{}

	
	public void	mouseClicked(MouseEvent p_MouseEvent)
	{
		Dialogs.EnterDate dialog = new Dialogs.EnterDate();
		// Today's date in the label's own format is shown in the prompt as an example of the
		// expected input.
		String exampleDate = f_DateFormat.format(new Date());
		if(dialog.showDialog(Resources.getInstance().getString("Dialog_EditDate_title"),
			Resources.getInstance().getFormated("Dialog_EditDate_field", new Object[] {exampleDate}), f_DateDataModel.f_Content) == true)
		{
			// The label is not updated here; the new text arrives through the model's change
			// notification to its listeners.
			f_DateDataModel.changeDataTo(dialog.getDate());
		}
	}
}
