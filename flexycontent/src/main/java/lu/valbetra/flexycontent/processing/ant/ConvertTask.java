package lu.valbetra.flexycontent.processing.ant;

import java.io.File;

import lu.valbetra.flexycontent.VersionManagement;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant task that will convert a flexycontent file and store it under a new file name
 *
 */
public class ConvertTask extends Task 
{
	String f_SourceFile = null;
	String f_DestinationFile = null;
	String f_Reference = null;
	
	/**
	 * The ant entry point
	 *
	 * @throws BuildException on error
	 */
	public void execute() throws BuildException 
	{
		try
		{
			// Source and destination paths are both resolved against the project base directory.
			File newFile = new File(getProject().getBaseDir(),f_SourceFile);
			newFile = VersionManagement.getInstance().convertFile(newFile, f_Reference);
			// The file returned by convertFile is the one renamed. renameTo returns false instead
			// of throwing, so failure is checked explicitly; the BuildException is then wrapped
			// again by the catch below.
			if ( !newFile.renameTo(new File(getProject().getBaseDir(),f_DestinationFile)) )
			{
				throw new BuildException("Could not rename file to "+f_DestinationFile);
			}			
		}
		catch (Exception e)
		{			
			throw new BuildException(e);
		}
	}
	
	/**
	 * Set the path to the reference
	 *
	 * @param args the path
	 */
	public void setReference(String args)
	{
		f_Reference = args;
	}	
	
	/**
	 * Set the source file
	 *
	 * @param args the path
	 */
	public void setSourceFile(String args)
	{
		f_SourceFile = args;
	}

	/**
	 * Set the destination file
	 *
	 * @param args the path
	 */
	public void setDestinationFile(String args)
	{
		f_DestinationFile = args;
	}	
}
