package lu.valbetra.flexycontent.processing.ant;

import lu.valbetra.flexycontent.Dialogs;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.taskdefs.CallTarget;

/**
 * Ant task that will display a confirmation dialog and if confirmed execute another target
 *
 */
public class ConfirmAntCallTask extends CallTarget 
{
	String f_Title = null;
	String f_Message = null;
	String f_Action = null;
		
	/**
	 * The ant entry point
	 *
	 * @throws BuildException when no title or message is given or when the called
	 * 							target fails
	 */
	public void execute() throws BuildException 
	{
		// The title is checked before the message, so when both are missing only the title error
		// is reported.
		if ( f_Title == null )
		{
			throw new BuildException("title attribute is required",getLocation());
		}
		else if ( f_Message == null )
		{
			throw new BuildException("message attribute is required",getLocation());
		}
		else if ( eval() )
		{
			// The inherited antcall runs only when the dialog is confirmed; declining ends the
			// task without an error.
			super.execute();
		}
		
	}

	/**
	 * Pops up the confirmation dialog
	 *
	 * @return true if confirmed else otherwise
	 * @throws BuildException on error
	 */
	public boolean eval() throws BuildException 
	{
		Dialogs.Confirm dialog = new Dialogs.Confirm();
		// Without an action text, the two-argument dialog is used.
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
}
