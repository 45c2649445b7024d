package lu.valbetra.flexycontent.processing.ant;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJFileUtils;

import java.io.File;

import lu.valbetra.flexycontent.Dialogs;
import lu.valbetra.flexycontent.Resources;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant task that will open the file with the default "application".
 *
 */
public class ExecFileTask extends Task 
{
	String f_FilePath;
	String f_If = null;
	
	/**
	 * The ant entry point
	 *
	 * @throws BuildException on error
	 */
	public void execute() throws BuildException 
	{
		try
		{
			// With an if property set, the file opens only when that property exists in the
			// project; its value does not matter.
			if ( f_If != null && getProject().getProperty(f_If) == null )
			{
				return ;
			}
					
			String osname = System.getProperty("os.name");
			new File(f_FilePath).toURL();
			Dialogs.Info infoDialog = new Dialogs.Info();
			boolean oshandled = false;
			
			if ( osname.toLowerCase().startsWith("windows") ) 
			{
				// On Windows, url.dll's file handler opens the file with the program associated to
				// it.
				Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler "+new File(f_FilePath).toString());
				oshandled = true;
			}
			String location = "file://localhost"+new File(f_FilePath).getAbsolutePath();
			if ( osname.toLowerCase().startsWith("mac os x") ) 
			{					
					if ( MRJApplicationUtils.isMRJToolkitAvailable() )
					{
						MRJFileUtils.openURL(location);
						oshandled = true;
					}
			}
			// FLEXY_BROWSER_LAUNCH is a command line in which @@PATH@@ is replaced by the absolute
			// file path.
			if ( !oshandled ) 
			{					
					// use the browser to open the document
					String browserPath = System.getProperty("FLEXY_BROWSER_LAUNCH");										
					if ( browserPath != null )
					{
						Runtime.getRuntime().exec(replaceString(browserPath,"@@PATH@@",new File(f_FilePath).getAbsolutePath()));
						oshandled = true;
					}
			}
			// Nothing could open the file, so the user is only told where it is.
			if ( !oshandled )
			{
				infoDialog.showDialog(Resources.getInstance().getString("Dialog_ExecFile_DocumentLocation_title")
							, Resources.getInstance().getFormated("Dialog_ExecFile_DocumentLocation_message"
										               , new File(f_FilePath).getAbsolutePath()));
			}
		}
		catch (Exception e)
		{			
			throw new BuildException(e);
		}
	}
	
	/**
	 * Set the path to the file to open
	 *
	 * @param args the path
	 */
	public void setPath(String args)
	{
		f_FilePath = args;
	}	

	/**
	 * Set when to open the file
	 *
	 * @param args the property name
	 */
	public void setIf(String args)
	{
		f_If = args;
	}	
	
	
	/**
	 * Replace the first occurrence of search in origin by replace.
	 */
	String replaceString(String origin, String search, String replace)
	{
		try
		{
			int index = origin.indexOf(search);
			if ( index != -1 )
			{
				return  origin.substring(0, index) 
						+ replace 
						+ origin.substring(index+search.length());
			}
		}
		catch(Exception e)
		{
		}
		return origin;
	}
	
}
