package lu.valbetra.flexycontent;

import unnamed.SwingWorker;

/**
 * @hidden
 */
public abstract class SwingWorkerWrap extends SwingWorker {
}
