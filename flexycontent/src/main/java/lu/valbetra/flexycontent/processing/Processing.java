/*
 * Loads process definitions from an XML file into three static lists: start, final and menu
 * processes. initialize parses the root's "processing" child, and each list is filled from the
 * "process" children of "start", "final" or "menu". Each Process builds a variable map and creates
 * a runner class named from its "type" attribute. Menu processes are matched by scope: no scope
 * means global, otherwise a comma-separated list of element names. Start and final processes run
 * in file order through runStartProcesses and runFinishProcesses.
 */
package lu.valbetra.flexycontent.processing;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;

import lu.valbetra.flexycontent.Resources;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class Processing {
	static ArrayList f_StartProcesses = new ArrayList();
	static ArrayList f_MenuProcesses = new ArrayList();
	static ArrayList f_FinishProcesses = new ArrayList();

	public static void initialize(URL definition) throws Exception {
		SAXBuilder saxb = new SAXBuilder(false);
		// external entities are not resolved
		saxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = saxb.build(definition);
		Element baseElement = doc.getRootElement();

		parseElements(baseElement.getChild("processing"));		
	}
	public static void parseElements(Element baseElement) {
		// Each init method returns at once when its section is missing, so any of the three may be
		// left out.
		initStartElements(baseElement.getChild("start"));
		initFinishElements(baseElement.getChild("final"));
		initMenuElements(baseElement.getChild("menu"));
	}

	public static List getProcessesForElement(String name) {
		ArrayList matchingProcesses = new ArrayList();
		Iterator processesIt = f_MenuProcesses.iterator();
		while(processesIt.hasNext()) {
			Process p = (Process)processesIt.next();
			// A null name matches only processes without a scope; a non-null name matches only
			// scoped processes listing it exactly. With scope "a,b", "a" matches, while "c" and
			// null do not.
			if(
			  (name == null && p.getScopeList() == null) ||
			  (
			    name != null && 
			    p.getScopeList() != null && 
			    p.getScopeList().contains(name)
			  ) 
			) {
				matchingProcesses.add(p);
			}
		}
		return matchingProcesses;
	}

	public static List getNonGlobalProcesses() {
		ArrayList list = new ArrayList();
		Iterator processesIt = f_MenuProcesses.iterator();
		while(processesIt.hasNext()) {
			Process p = (Process) processesIt.next();
			// Processes without a scope are global and left out here.
			if(p.getScopeList() == null) continue;
			list.add(p);
		}
		return list;
	}

	public static List getGlobalProcesses() {
		return getProcessesForElement(null);
	}

	public static void runStartProcesses() throws Exception {
		Iterator processes = f_StartProcesses.iterator();
		// The first exception stops the loop, so later processes are not run and the exception
		// reaches the caller.
		while(processes.hasNext()) {
			Process current = (Process)processes.next();
			current.execute();
		}
	}

	public static void runFinishProcesses() throws Exception {
		Iterator processes = f_FinishProcesses.iterator();
		while(processes.hasNext()) {
			Process current = (Process)processes.next();
			current.execute();
		}
	}

	private static void initStartElements(Element element) {
		if(element == null) return;
		Iterator processElements = element.getChildren("process").iterator();
		while(processElements.hasNext()) {
			try {
				// A process whose constructor throws, for example because its runner class cannot
				// be found, is printed and skipped while the others still load.
				f_StartProcesses.add(new Process((Element)processElements.next()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void initFinishElements(Element element) {
		if(element == null) return;
		Iterator processElements = element.getChildren("process").iterator();
		while(processElements.hasNext()) {
			try {
				f_FinishProcesses.add(new Process((Element)processElements.next()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void initMenuElements(Element element) {
		if(element == null) return;
		Iterator processElements = element.getChildren("process").iterator();
		while(processElements.hasNext()) {
			try {
				f_MenuProcesses.add(new Process((Element)processElements.next()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static class Process {
		String f_Execute, f_Type, f_Label, f_Scope;
		/**
		 * Handed to the runner on every execute; it starts with "outputdir" and "sep", and any
		 * parameter with the same name replaces them because parameters are put later.
		 */
		HashMap f_Variables = new HashMap();
		List f_ScopeList = null;
		ProcessRunner f_ProcessRunner;

		public Process (Element element) throws Exception {
			f_Execute = element.getAttributeValue("execute");
			f_Type = element.getAttributeValue("type");
			f_Label = Resources.getLabel(element.getAttributeValue("label"));
			f_Scope = element.getAttributeValue("scope");

			f_Variables.put("outputdir", Resources.getInstance().getUserValue("outputdirectory"));
			f_Variables.put("sep", System.getProperty("file.separator").trim());
			Iterator parameters = element.getChildren("parameter").iterator();
			while(parameters.hasNext()) {
				Element p = (Element) parameters.next();
				f_Variables.put(p.getAttributeValue("name"), p.getAttributeValue("value"));
			}

			// The runner class is found by convention: type "abc" loads
			// lu.valbetra.flexycontent.processing.abc.Runner, which needs a public no-argument
			// constructor for newInstance.
			f_ProcessRunner = (ProcessRunner) Class.forName("lu.valbetra.flexycontent.processing."+f_Type+".Runner").newInstance();
			// Bound only after the variable map is filled, so setProcess can already see the
			// defaults and parameters.
			f_ProcessRunner.setProcess(this);
		}

		public String getLabel() { return f_Label; }
		public String getType() { return f_Type; }
		public String getExecute() { return f_Execute; }
		public void setVariable(Object key, Object value) { f_Variables.put(key, value); }
		public List getScopeList() {
			// Parsed once and cached. "a,b,c" gives [a, b, c], "a," gives ["a", ""], and nothing
			// is trimmed, so "a, b" gives " b".
			if(f_ScopeList == null) {
				if(f_Scope == null) { return null; }
				String current = f_Scope;
				ArrayList list = new ArrayList();
				int index = 0;
				try {
					while((index = current.indexOf(",")) != -1) {
						String name = current.substring(0, index);
						list.add(name);
						current = current.substring(index + 1);
					}
				} catch (Exception ex) { /* ignore */ }
				// Adds what follows the last comma, or the whole string when there is no comma.
				list.add(current);
				f_ScopeList = list;
			}
			return f_ScopeList;
		}
		public void execute() throws Exception {
			// Passes the map itself, so variables added through setVariable, such as "element_id",
			// reach the runner.
			f_ProcessRunner.execute(f_Variables);
		}
	}
	public static class ProcessAction extends AbstractAction {
		Process f_Process;

		public ProcessAction(Process process) {
			super(process.getLabel());
			f_Process = process;
		}

		/**
		 * Any exception from the run is discarded without output, unlike ProcessTreeElementAction,
		 * which prints it.
		 */
		public void actionPerformed (ActionEvent e) {
			try {
				f_Process.execute();
			} catch (Exception ex) {
			}
		}

	}
}
