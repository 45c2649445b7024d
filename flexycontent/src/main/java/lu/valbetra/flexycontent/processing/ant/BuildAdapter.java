package lu.valbetra.flexycontent.processing.ant;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildListener;

/**
 * A BuildListener with empty methods, to be extended for the events of interest.
 *
 */
public class BuildAdapter implements BuildListener
{
	public void buildStarted(BuildEvent event)
	{
	}

	public void buildFinished(BuildEvent event)
	{
	}

	public void targetStarted(BuildEvent event)
	{
	}

	public void targetFinished(BuildEvent event)
	{
	}

	public void taskStarted(BuildEvent event)
	{
	}

	public void taskFinished(BuildEvent event)
	{
	}

	/**
	 * Called for each logged message at every priority, so an override has to filter levels
	 * itself.
	 */
	public void messageLogged(BuildEvent event)
	{
	}
}
