/*
 * Holds one AbstractDataModel per field ID, in first-add order, and moves their values to and from
 * JDOM elements: setData fills each model from the matching child of a parent element, and getData
 * gathers the values into a new element whose children are named by field ID. A second model for
 * an existing ID is merged into the first.
 */
package lu.valbetra.flexycontent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import lu.valbetra.flexycontent.datafields.AbstractDataModel;
import lu.valbetra.flexycontent.datafields.InterfaceDemoMode;
import lu.valbetra.flexycontent.datafields.InterfaceLinking;

import org.jdom.Element;

public class DataMap {
    HashMap f_HashMap = new HashMap();
    ArrayList f_ArrayList = new ArrayList();
    
	public void addModel(Object fieldID, AbstractDataModel model) {
		if (!f_HashMap.containsKey(fieldID)) {
			f_HashMap.put(fieldID, model);
			f_ArrayList.add(fieldID);
		}
		else {
			AbstractDataModel tmp = (AbstractDataModel)f_HashMap.get(fieldID);
			tmp.mergeData(model);
		}
	}
	
	/**
	 * Each field ID must be a String naming a child of parentElement; otherwise a
	 * ClassCastException or a RuntimeException naming the field stops the loop, leaving earlier
	 * models already updated.
	 */
	public void setData(Element parentElement) {
	    Iterator it = f_ArrayList.iterator();
		AbstractDataModel tmpModel = null;
		Element tmpElem = null;
		String fieldID = null;
	
		while (it.hasNext()) {
		    fieldID = (String)it.next();
			tmpModel = (AbstractDataModel) f_HashMap.get(fieldID);
			tmpElem = parentElement.getChild(fieldID);
			if (tmpElem == null)
			    throw new RuntimeException("Missing '"+fieldID+"' in '"+parentElement.getName()+"'");
			tmpModel.setValue(tmpElem);
		}
	}
	
	/**
	 * Requires a model stored under "noname", which receives the whole element.
	 */
	public void setSingleData(Element parentElement) {
	    ((AbstractDataModel) f_HashMap.get("noname")).setValue(parentElement);
	}
	
	public Element getData() {
		// The wrapper's name is a placeholder; only its children carry data, each renamed to its
		// field ID.
		Element tmpElem = new Element("dummy");
		for (Iterator it = f_ArrayList.iterator(); it.hasNext(); ) {
		    Object fieldID = it.next();
		    Element tmp = ((AbstractDataModel) f_HashMap.get(fieldID)).getValue();
		    tmpElem.addContent(tmp);
		    tmp.setName((String)fieldID);
		}

		return tmpElem;
	}
	
	public AbstractDataModel getModel(Object fieldID) {
	    // A null ID selects the model stored under "noname".
	    if (fieldID == null) {
			return (AbstractDataModel) f_HashMap.get("noname");
	    }
		return (AbstractDataModel) f_HashMap.get(fieldID);
	}
	
	public void removeInnerLinks(int level) {
	    Iterator it = f_ArrayList.iterator();
		AbstractDataModel tmpModel = null;
		String fieldID = null;
	
		while (it.hasNext()) {
		    fieldID = (String)it.next();
			tmpModel = (AbstractDataModel) f_HashMap.get(fieldID);
			if (tmpModel instanceof InterfaceLinking) {
			    ((InterfaceLinking)tmpModel).removeInnerLinks(level);
			}
		}
	}
	
	public void removeDemoModeFlags() {
	    Iterator it = f_ArrayList.iterator();
		AbstractDataModel tmpModel = null;
		String fieldID = null;
	
		while (it.hasNext()) {
		    fieldID = (String)it.next();
			tmpModel = (AbstractDataModel) f_HashMap.get(fieldID);
			if (tmpModel instanceof InterfaceDemoMode) {
			    ((InterfaceDemoMode)tmpModel).setDemoMode(false);
			}
		}
	}

}
