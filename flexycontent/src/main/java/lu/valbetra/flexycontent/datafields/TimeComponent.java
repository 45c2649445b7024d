/*
 * Shows a time value from a TimeDataModel as white, opaque label text, and lets the user change it
 * by clicking. installWith looks up the model in the DataMap under the element's "name" attribute,
 * registers this label as its data-changed listener, and draws the first text. installWith must
 * run before the label is drawn or removed, because reloadData and removeNotify use the model. A
 * click opens an EnterTime dialog seeded with the current content; a confirmed date goes back
 * through the model's changeDataTo.
 */
package lu.valbetra.flexycontent.datafields;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import lu.valbetra.flexycontent.DataMap;
import lu.valbetra.flexycontent.Dialogs;
import lu.valbetra.flexycontent.Resources;

import org.jdom.Element;

public class TimeComponent
	extends JLabel
	implements InterfaceComponent, MouseListener, DataChangedListener
{
	String           f_Name         = "";
	TimeDataModel    f_TimeDataModel;
	DateFormat       f_DateFormat   = DateFormat.getTimeInstance(DateFormat.MEDIUM);

	public TimeComponent() {
	}
	
	public void installWith(Element element, DataMap map) {
		f_Name = element.getAttributeValue("name");
		f_TimeDataModel = (TimeDataModel) map.getModel(f_Name);
		
		f_TimeDataModel.addDataChangedListener(this);

		// Draws the stored value at once, so the label is right before any change event arrives.
		reloadData(f_TimeDataModel);
		
		addMouseListener(this);
	}
	
	public void removeNotify() {
		super.removeNotify();
		// Unregisters from the model so a detached label stops receiving its change events.
		f_TimeDataModel.removeDataChangedListener(this);
		removeMouseListener(this);
	}
	
	public void reloadData(Object source) {
		setVerticalTextPosition(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.RIGHT);
		// Null content means no time is set, which shows the localized no-date text instead.
		if(f_TimeDataModel.f_Content != null)
		{
			setText(f_DateFormat.format(f_TimeDataModel.f_Content));
		} else {
			setText(Resources.getInstance().getString("Datafield_Date_NoDate"));
		}
		setBackground(Color.white);
		setOpaque(true);
	}

	// -- Events
	public void mouseEntered(MouseEvent mouseEntered) {}
	public void mouseExited(MouseEvent mouseExited) {}
	public void mousePressed(MouseEvent mousePressed) {}
	public void mouseReleased(MouseEvent mouseReleased) {}
	public void mouseClicked(MouseEvent mouseClicked) {
		Dialogs.EnterTime timeDialog = new Dialogs.EnterTime();
		// The current time, formatted like the label text, is put into the dialog's field prompt
		// as a sample of the expected input.
		String format = f_DateFormat.format(new Date());
		if(timeDialog.showDialog(Resources.getInstance().getString("Dialog_EditTime_title"), Resources.getInstance().getFormated("Dialog_EditTime_field", new Object[] {format}), f_TimeDataModel.f_Content))
		{
			f_TimeDataModel.changeDataTo(timeDialog.getDate());
		}
	}
}
