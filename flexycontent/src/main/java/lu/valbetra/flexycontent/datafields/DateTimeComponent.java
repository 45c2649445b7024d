/*
 * Shows a date-and-time field as an opaque white label, using the short date and short time
 * formats of the default locale. It is bound to a DateTimeDataModel looked up by the element's
 * name attribute. installWith registers the label as a change listener and loads the first text,
 * and it must run before any other method, because the model field stays null until then. A click
 * opens a date-time dialog, and a confirmed value is written back through the model.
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

public	class	DateTimeComponent	extends	JLabel
					implements	InterfaceComponent,
							MouseListener,
							DataChangedListener
{
	DateFormat	f_DateFormat		= DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
	String		f_Name			= "";
	DateTimeDataModel	f_DateTimeDataModel;

	public	void	installWith(Element p_Root, DataMap p_DataMap)
	{
		f_Name	= p_Root.getAttributeValue("name");

		// Precondition: the DataMap must hold a DateTimeDataModel under this name.
		f_DateTimeDataModel	= (DateTimeDataModel)(p_DataMap.getModel(f_Name));

		f_DateTimeDataModel.addDataChangedListener(this);
		reloadData(f_DateTimeDataModel);
		this.addMouseListener(this);
	}


	public	void	removeNotify()
	{
		super.removeNotify();
		// Unregisters from the model so a removed label is no longer notified.
		f_DateTimeDataModel.removeDataChangedListener(this);
		this.removeMouseListener(this);
	}
	
	
	/**
	 * The argument is ignored; the text always comes from the bound model.
	 */
	public	void	reloadData(Object p_Datamodel)
	{
		this.setVerticalTextPosition(0);
		this.setHorizontalTextPosition(JLabel.RIGHT);
		if(f_DateTimeDataModel.f_Content != null)
			this.setText(f_DateFormat.format(f_DateTimeDataModel.f_Content));
		else
			this.setText(Resources.getInstance().getString("Datafield_Date_NoDate"));
		this.setBackground(Color.white);
		this.setOpaque(true);
	}


	public void	mouseEntered(MouseEvent p_MouseEvent)
	{
	}

	public void	mouseExited(MouseEvent p_MouseEvent)
	{
	}

	public void	mousePressed(MouseEvent p_MouseEvent)
	{
	}

	public void	mouseReleased(MouseEvent p_MouseEvent)
	{
	}

	public void	mouseClicked(MouseEvent p_MouseEvent)
	{
		Dialogs.EnterDateTime dialog = new Dialogs.EnterDateTime();
		// The current date and time in the label's own format serve as an input example in the
		// prompt.
		String exampleDate = f_DateFormat.format(new Date());
		if(dialog.showDialog(Resources.getInstance().getString("Dialog_EditDateTime_title"),
			Resources.getInstance().getFormated("Dialog_EditDateTime_field", new Object[] {exampleDate}), f_DateTimeDataModel.f_Content) == true)
		{
			// The new text is not set here; it arrives through the model's change notification.
			f_DateTimeDataModel.changeDataTo(dialog.getDate());
		}
	}
}
