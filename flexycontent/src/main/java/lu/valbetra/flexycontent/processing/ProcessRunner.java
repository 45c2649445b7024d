/*
 * Runs a configured process: setProcess binds it, then execute runs it, optionally with variables.
 */
package lu.valbetra.flexycontent.processing;

import java.util.Map;

public interface ProcessRunner {
	public abstract void setProcess(Processing.Process process) throws Exception;
	public abstract void execute() throws Exception;
	public abstract void execute(Map vars) throws Exception;
}
