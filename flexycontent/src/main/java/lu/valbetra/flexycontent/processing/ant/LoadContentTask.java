package lu.valbetra.flexycontent.processing.ant;

import java.io.File;

import lu.valbetra.flexycontent.CustomJTree;
import lu.valbetra.flexycontent.MainActionsController;
import lu.valbetra.flexycontent.Resources;
import lu.valbetra.flexycontent.UndoManagement;
import lu.valbetra.flexycontent.VersionedIO;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant task that will load a flexycontent file to the current environment
 *
 */
public class LoadContentTask extends Task 
{
	String f_FilePath;
	String f_DefaultFilePath;
	
	/**
	 * The ant entry point
	 *
	 * @throws BuildException on error
	 */
	public void execute() throws BuildException 
	{
		try
		{
			VersionedIO versionedIO = new VersionedIO();
			// Undo recording is held off while the file loads, and is switched back on in the
			// error path too.
			UndoManagement.getInstance().setUndoInProgress(true);
			String path2Load = f_FilePath;
			File filePath = getProject().resolveFile(f_FilePath);
			// When the file at path is missing, defaultpath is loaded instead.
			if ( !filePath.exists() )
			{
				path2Load = f_DefaultFilePath;
			}
			versionedIO.loadFile(getProject().resolveFile(path2Load));
			UndoManagement.getInstance().setUndoInProgress(false);
			// The freshly loaded content starts with an empty undo history.
			CustomJTree.getLastUsedCustomJTree().getModel().addTreeModelListener(new UndoManagement.UndoTreeModelListener());
			UndoManagement.getInstance().reset();
			// The loaded content is not tied to a file: the current file is cleared and Save is
			// disabled.
			Resources.getInstance().setUserValue(Resources.CURRENT_FILE, null);
			MainActionsController.f_SaveAction.setEnabled(false);
		}
		catch (Exception e)
		{
			UndoManagement.getInstance().setUndoInProgress(false);
			throw new BuildException(e);
		}
	}
	
	/**
	 * Set the path to be loaded
	 *
	 * @param args the path
	 */
	public void setPath(String args)
	{
		f_FilePath = args;
	}
	
	/**
	 * Set the default path to be loaded
	 *
	 * @param args the path
	 */
	public void setDefaultpath(String args)
	{
		f_DefaultFilePath = args;
	}
	
}
