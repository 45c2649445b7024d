/*
 * Ant task that shows an information dialog built from its title and message attributes; an
 * attribute left unset is passed to the dialog as null.
 */
package lu.valbetra.flexycontent.processing.ant;

import lu.valbetra.flexycontent.Dialogs;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class ShowMessageTask extends Task {

	String title = null;
	String message = null;

	public void execute() throws BuildException {
            new Dialogs.Info().showDialog(title, message);
        }

	public void setTitle(String value) {
            title = value;
        }
    
	public void setMessage(String value) {
            message = value;
        }

}
