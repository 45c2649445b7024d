package unnamed;

import javax.swing.SwingUtilities;

/**
 * Stand-in for the outside SwingWorker class the program was built with (no registry
 * serves it). Written from its callers only: construct() runs on a new thread started
 * by start(), then finished() runs on the event thread; interrupt() interrupts that
 * thread.
 */
public abstract class SwingWorker
{
	Thread f_Thread;

	public abstract Object construct();

	public void finished()
	{
	}

	public void start()
	{
		f_Thread = new Thread(new Runnable()
		{
			public void run()
			{
				construct();
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						finished();
					}
				});
			}
		});
		f_Thread.start();
	}

	public void interrupt()
	{
		if (f_Thread != null)
			f_Thread.interrupt();
	}
}
