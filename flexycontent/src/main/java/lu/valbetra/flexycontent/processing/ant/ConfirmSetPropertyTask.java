package lu.valbetra.flexycontent.processing.ant;

import lu.valbetra.flexycontent.Dialogs;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.condition.Condition;

/**
 * Ant task that will display a confirmation dialog and if confirmed set a particular property
 *
 */
public class ConfirmSetPropertyTask extends Task implements Condition
{
	String f_Title = null;
	String f_Message = null;
	String f_Action = null;
	String f_Property = null;
	String f_Value = "true";
	
	/**
	 * The ant entry point
	 *
	 * @throws BuildException when no property is given or when the given property 
	 * 							could not be set
	 */
	public void execute() throws BuildException 
	{
		// Only the property is required here; title and message may stay null and are passed to
		// the dialog as they are.
		if ( f_Property == null )
		{
			throw new BuildException("property attribute is required",getLocation());
		}
		else if ( eval() )
		{
			// The value is "true" unless setValue was called. Declining the dialog leaves the
			// property untouched.
			getProject().setProperty(f_Property, f_Value );
		}
	}

	/**
	 * The condition implementation that pops up the confirmation dialog
	 *
	 * @return true if confirmed else otherwise
	 * @throws BuildException on error
	 */
	public boolean eval() throws BuildException 
	{
		// As a Condition, this can also be evaluated inside Ant conditions. Each evaluation shows
		// the dialog again, and no property is set on that path.
		Dialogs.Confirm dialog = new Dialogs.Confirm();
		if ( f_Action == null )
		{
			return dialog.showDialog(f_Title,f_Message);
		}
		else
		{
			return dialog.showDialog(f_Title,f_Message,f_Action);
		}
	}

	/**
	 * Print a title into the dialog
	 *
	 * @param args the text
	 */
	public void setTitle(String args)
	{
		f_Title = args;
	}

	/**
	 * Print a message into the dialog
	 *
	 * @param args the text
	 */
	public void setMessage(String args)
	{
		f_Message = args;
	}	
	
	/**
	 * Set the action text of the dialog
	 *
	 * @param args the text
	 */
	public void setAction(String args)
	{
		f_Action = args;
	}

	/**
	 * Set the property value that is to be set
	 *
	 * @param args the value
	 */
	public void setValue(String args)
	{
		f_Value = args;
	}

	/**
	 * Set the property name that is to be set
	 *
	 * @param args the value
	 */
	public void setProperty(String args)
	{
		f_Property = args;
	}

}
