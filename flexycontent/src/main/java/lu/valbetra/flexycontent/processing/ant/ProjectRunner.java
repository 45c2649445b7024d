package lu.valbetra.flexycontent.processing.ant;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import lu.valbetra.flexycontent.Dialogs;
import lu.valbetra.flexycontent.SwingWorkerWrap;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.BuildListener;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * Class implementation that will execute a ant project
 *
 */
public class ProjectRunner
{
	File f_File;	

	/**
	 * Static, so all runners share one progress dialog.
	 */
	static Dialogs.ProcessInfo f_DialogInfo = new Dialogs.ProcessInfo();
	
	
	/**
	 * Construct ProjectRunner to execute any ant project.
	 *
	 * @param file the project file
	 * @throws Exception 
	 */
	public ProjectRunner(File file) throws Exception
	{
		f_File = file;		
	}

	/**
	 * Start a target with the given target name
	 *
	 * @param target the target name
	 * @param title the title of the dialog to show while executing the project
	 * @throws BuildException on error
	 */
	public void executeTarget(String target, String title) throws BuildException
	{
		executeTarget(target, title, null);
	}
	
	/**
	 * Start a target with the given target name
	 *
	 * @param target the target name
	 * @param title the title of the dialog to show while executing the project
	 * @param userProps additional user properties that should be set before the project
	 * 		  is executed.
	 * @throws BuildException on error
	 */
	public void executeTarget(String target, String title, Map userProps) throws BuildException
	{
		Project project = new Project();

		project.setCoreLoader(null);
		project.init();
		
		// set user-define properties 
		project.setUserProperty( "ant.file", f_File.getAbsolutePath() );
		// User properties are set before the build file is parsed, so property declarations in the
		// file cannot override them. f_File needs a parent directory, or getParentFile returns
		// null here.
		project.setUserProperty( "basedir", f_File.getParentFile().getAbsolutePath() );
		if ( userProps != null )
		{
			Set entrySet = userProps.entrySet();
			Iterator i = entrySet.iterator();
			while ( i.hasNext() )
			{
				Map.Entry e = (Map.Entry)i.next();
				// Keys and values must be non-null; both are converted with toString.
				project.setUserProperty( e.getKey().toString(), e.getValue().toString() );
			}
		}
		
		ProjectHelper.configureProject(project, f_File);				
		// Registered after parsing; the targets still see these names because no task runs before
		// executeTarget.
		project.addTaskDefinition("loadContent", LoadContentTask.class);
		project.addTaskDefinition("saveContent", SaveContentTask.class);
		project.addTaskDefinition("confirmSetProperty", ConfirmSetPropertyTask.class);
		project.addTaskDefinition("confirmAntCall", ConfirmAntCallTask.class);
		project.addTaskDefinition("showMessage", ShowMessageTask.class);
		project.addTaskDefinition("saveAs", SaveAsTask.class);
		project.addTaskDefinition("convert", ConvertTask.class);
		project.addTaskDefinition("execFile", ExecFileTask.class);
		project.addTaskDefinition("popupCustomDialog", PopupCustomDialogTask.class);
		project.addTaskDefinition("checkOS", CheckOSTask.class);


		// Within the event thread the project is executed in a separate thread
		// while a progress dialog is shown.
		if ( SwingUtilities.isEventDispatchThread() )
		{
			// Build failures are shown in the progress dialog and marked aborted instead of being
			// thrown to the caller.
			executeInSeparatedThread(project, target,title);
		}
		else
		{
			// Off the event thread the build runs in the caller's thread and its exceptions reach
			// the caller. This listener drops all events.
			BuildListener newbl = getNewBuildListener();
			project.addBuildListener(newbl);
			project.executeTarget(target);
			project.removeBuildListener(newbl);
		}
	}
	
	/**
	 * Execute the given project with given target in a new thread.
	 *
	 * @param project the project
	 * @param target the target
	 * @param title the title of the dialog to show while executing the project
	 */
	void executeInSeparatedThread(Project project, String target, String title)
	{
		final Project l_Project = project;		
		final String l_TargetName = target;
		SwingWorkerWrap worker = new SwingWorkerWrap() {			
			public Object construct() 
			{
				BuildListener bl = new BuildAdapter()
				{
					// The dialog log gets each task's name on start and any message on finish.
					public void taskStarted(BuildEvent event)
					{
						f_DialogInfo.addMessage(event.getTask().getTaskName()+"...\n");						
					}
					public void taskFinished(BuildEvent event)
					{
						f_DialogInfo.addMessage(event.getMessage()+"\n");
					}
					public void messageLogged(BuildEvent event)
					{
						f_DialogInfo.addMessage(event.getMessage()+"\n");
					}
				};									
				l_Project.addBuildListener(bl);			
				// wait until the parent component of the dialogs is available
				while ( Dialogs.f_ParentComponent == null ) {}
				try
				{
					l_Project.executeTarget(l_TargetName);
				}
				catch(Exception e)
				{					
					f_DialogInfo.addMessage(e.toString()+"\n");
					f_DialogInfo.aborted();
				}
				l_Project.removeBuildListener(bl);
				return null;
			}		
			public void finished() {
				f_DialogInfo.finished();
			}
		};
		// The worker is started before showDialog, so the build runs while the dialog is open.
		worker.start();		
		f_DialogInfo.showDialog(title, worker);		
	}

	/**	 
	 * Create and return a new BuildListener.
	 *
	 * @return a build listener that drops all events fired.
	 */
	BuildListener getNewBuildListener()
	{
		return new BuildAdapter() 
		{
			public void taskStarted(BuildEvent e) 
			{				
			}
			public void taskFinished(BuildEvent e) 
			{				
			}
			public void targetStarted(BuildEvent e) 
			{				
			}
			public void targetFinished(BuildEvent e) 
			{				
			}
			public void messageLogged(BuildEvent e) 
			{				
			}
		};
	}
}
