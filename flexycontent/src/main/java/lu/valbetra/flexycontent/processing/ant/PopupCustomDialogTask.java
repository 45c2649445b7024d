package lu.valbetra.flexycontent.processing.ant;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import lu.valbetra.flexycontent.DataMap;
import lu.valbetra.flexycontent.Dialogs;
import lu.valbetra.flexycontent.Resources;
import lu.valbetra.flexycontent.datafields.DataFieldUtils;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Ant task that will open a custom dialog specified in the given dialog definition file.
 *
 */
public class PopupCustomDialogTask extends Task 
{
	String f_FilePath;
	String f_SaveFilePath;
	String f_Title = " ";
	String f_String;
	
	/**
	 * The ant entry point
	 *
	 * @throws BuildException on error
	 */
	public void execute() throws BuildException 
	{
		try
		{
			SAXBuilder 	saxBuilder = new SAXBuilder(false);
			Element dialogSpecRoot = saxBuilder.build(getProject().resolveFile(f_FilePath)).getRootElement();
			CustomDialog 	this_dialog = new CustomDialog();
			// The dialog spec is the first child element of the definition root. The root itself
			// only supplies an optional label for the title.
			Element rootspec = (Element)dialogSpecRoot.getChildren().get(0);
			if ( dialogSpecRoot.getAttributeValue("label") != null )
			{
				f_Title = Resources.getLabel(dialogSpecRoot.getAttributeValue("label"));
			}			
			// Null when no savepath is given; every later use of resultFile checks f_SaveFilePath
			// first.
			File resultFile = (f_SaveFilePath == null) ? null : getProject().resolveFile(f_SaveFilePath);
			JCheckBox checkBox = new JCheckBox(Resources.getInstance().getString("Dialog_Generic_SaveInformation"));
			DataMap datamap = DataFieldUtils.buildDefaultDataMap(rootspec);
			// Values stored by an earlier run replace the defaults, and the save box starts ticked
			// because they were saved before.
			if ( f_SaveFilePath != null && resultFile.exists() )
			{
				// init with old values
				datamap.setData(saxBuilder.build(resultFile).getRootElement());				
				checkBox.setSelected(true);
			}			
			datamap.removeDemoModeFlags();
			JComponent component = DataFieldUtils.buildJComponent(rootspec, datamap);
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(component, BorderLayout.CENTER);
			// The save checkbox appears only when there is a file to save to.
			if ( f_SaveFilePath != null )
			{
				mainPanel.add(checkBox,BorderLayout.SOUTH);
			}
			// Properties are set only on OK. On cancel nothing is set and the save file is left as
			// it was.
			if (this_dialog.showDialog(f_Title, mainPanel))
			{
				// Set property
				getProject().setProperty(f_String,"true");
				List fields = datamap.getData().getChildren();
				Iterator i = fields.iterator();
				while ( i.hasNext() )
				{
					// Each direct child of the data becomes a property named after the element,
					// with its text as value; nested children are not visited. Ant keeps the old
					// value where the name is already a user property.
					Element field = (Element)i.next();
					getProject().setProperty(field.getName(),field.getText());
				}

				if ( f_SaveFilePath != null )
				{
					resultFile = getProject().resolveFile(f_SaveFilePath);
					// Unticking the box removes data saved by an earlier run.
					if ( !checkBox.isSelected() )
					{
						resultFile.delete();
					}
					else
					{
						resultFile.createNewFile();
						FileOutputStream fos = new FileOutputStream(resultFile);
						Document doc = new Document(datamap.getData());
						XMLOutputter outputter = new XMLOutputter();
						outputter.setNewlines(true);
						outputter.setIndent("   ");
						outputter.output(doc, fos);
						fos.close();
					}
				}
			}
		}
		catch (Exception e)
		{			
			throw new BuildException(e);
		}
	}
	
	/**
	 * Set the path to the custom dialog definition file
	 *
	 * @param args the path
	 */
	public void setPath(String args)
	{
		f_FilePath = args;
	}	
	
	/**
	 * Set the path to a file where the dialogs data is to be
	 * saved to.
	 *
	 * @param args the path
	 */
	public void setSavepath(String args)
	{
		f_SaveFilePath = args;
	}
	
	/**
	 * Set the title of the dialog
	 *
	 * @param args the text
	 */
	public void setTitle(String args)
	{
		f_Title = args;
	}

	/**
	 * Set the name of the property of which the corresponding value is set to 'true'
	 * when the okay button of the dialog is hit.
	 *
	 * @param args the property name
	 */
	public void setProperty(String args)
	{
		f_String = args;
	}
	
	
	/**
	 * Remove the "demolock" attribute from the given element and all its descendants.
	 */
	void recurseRemoveDemoAttributes(Element e)
	{
		e.removeAttribute("demolock");
		Iterator i = e.getChildren().iterator();
		while ( i.hasNext() )
		{
			recurseRemoveDemoAttributes((Element)i.next());
		}
	}
	
	/**
	 * An inner implementation of a dialog
	 *
	 */
	public static class CustomDialog extends Dialogs.AlertBase
	{
		/**
		 * One icon, shared by every showDialog call on this instance.
		 */
		Icon f_Icon = Resources.getInstance().getIcon("Icon_Help24");
		
        /**
         * Display a dialog.
         */
        public boolean showDialog(String title, JComponent message) 
        {
        	return showDialog(title, message, Resources.getInstance().getString("OK"),Resources.getInstance().getString("Cancel"));
        }

        /**
         * Show a dialog
         *
         * @param message the component to display
         * @param title the title of the dialog
         * @param ok the first option button
         * @return true if the ok button was pressed otherwise false
         */
        public boolean showDialog(String title, JComponent message, String ok) 
        {
        	return showDialog(title, message, ok, Resources.getInstance().getString("Cancel"));
        }
        
        /**
         * Show a dialog
         *
         * @param message the component to display
         * @param title the title of the dialog
         * @param ok the first option button
         * @param escape the second option button
         * @return true if the ok button was pressed otherwise false
         */
        public boolean showDialog(String title, JComponent message, String ok, String escape) 
        {
			setIcon(f_Icon);
			setMessage(message);
			String buttons[] = { ok, escape };
			setOptions(buttons);
			Dialog  dialog = createDialog(Dialogs.f_ParentComponent, title);
			dialog.setResizable(false);
            dialog.show();
            // Compared by reference against the OK entry passed to setOptions; any other value,
            // including the second button, counts as not confirmed.
            boolean retVal = getValue()== buttons[0];
            dialog.dispose();
            return retVal;
        }
	}

}
