package lu.valbetra.flexycontent.processing.ant;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant task that will set specific properties depending on the current OS
 *
 */
public class CheckOSTask extends Task 
{
	/**
	 * The property name to set if on windows
	 */
	String f_IfWindows;
	
	/**
	 * The property name to set if on linux
	 */
	String f_IfLinux;
	
	/**
	 * The property name to set if on mac os x
	 */
	String f_IfMacOSX;
	
	/**
	 * Does the job
	 *
	 * @throws BuildException on error
	 */
	public void execute() throws BuildException 
	{
		// Any exception is rethrown as a BuildException so Ant reports it as a build failure.
		try
		{
			boolean oshandled = false;
			String osname = System.getProperty("os.name");						
			// The os.name prefix is matched ignoring case, so "Windows 10" sets the Windows
			// property.
			if ( osname.toLowerCase().startsWith("windows") ) 
			{
				getProject().setProperty(f_IfWindows, "true");
				oshandled = true;
			}
			if ( osname.toLowerCase().startsWith("mac os x") ) 
			{					
				getProject().setProperty(f_IfMacOSX, "true");
				oshandled = true;
			}
			// Any OS other than Windows or Mac OS X, not only Linux, sets the Linux property.
			if ( !oshandled )
			{
				getProject().setProperty(f_IfLinux, "true");
			}
		}
		catch (Exception e)
		{
			throw new BuildException(e);
		}
	}
	
	/**
	 * Set if windows
	 *
	 * @param args the property name
	 */
	public void setIfWindows(String args)
	{
		f_IfWindows = args;
	}

	/**
	 * Set if linux
	 *
	 * @param args the property name
	 */
	public void setIfLinux(String args)
	{
		f_IfLinux = args;
	}
	
	/**
	 * Set if mac os x
	 *
	 * @param args the property name
	 */
	public void setIfMacOSX(String args)
	{
		f_IfMacOSX = args;
	}
}
