/*
 * Releases references an object holds, using reflection: nulling its public fields and
 * unregistering its event listeners through its remove...Listener methods.
 * getWeakListOfCurrentListeners and removeAllUnlistedListeners work as a pair: take a weakly held
 * snapshot first, then later remove only the listeners missing from it. Reflection errors during
 * invocation are caught and ignored rather than reported.
 */
package lu.valbetra.flexycontent;

import java.awt.Container;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;

public class Destroyer {
    
    /**
     * Removes the object's listeners; public fields are left as they are.
     */
    public static void cleanup(Object object) {
        
        removeAllListeners(object);
    }

    /**
     * getFields includes inherited and static public fields; primitive and final ones are skipped,
     * and a failure on one field does not stop the others.
     */
    public static void emptyPublicFields(Object object) {
        
        // Gets all public fields of our object.
        Field [] fields = object.getClass().getFields();
        
        for (int i = 0; i < fields.length; i++){
            Field f = fields[i];
            
            if ((!f.getType().isPrimitive()) && (!Modifier.isFinal(f.getModifiers()))){
                try {
                    // Sets it's reference to ‘null’ to facilitate the
                    // garbage collection.
                    f.set(object, null);
                }catch(Exception e){}
            }
        }
    }
    
    /**
     * Only AWT Containers are handled; any other object is left unchanged.
     */
    public static void removeAllListeners(Object object) {
        if (object instanceof Container) {
            EventListener[] listeners = 
                ((Container) object).getListeners(EventListener.class);
            
            for(int i = 0; i < listeners.length; i++) {
                removeListener(object, listeners[i]);
            }
        }
    }
    
    /**
     * Uses only the interfaces the listener's own class declares, not those of its superclasses:
     * for each name ending in "Listener", such as java.awt.event.ActionListener, it looks up a
     * public removeActionListener(ActionListener) on the object and invokes it. A missing method
     * or failing call is ignored and the next interface is tried.
     */
    public static void removeListener(Object object, EventListener listener) {
        Class objectClass = object.getClass();
        Class listenerClass = listener.getClass();
        
        Class[] interfaces = listenerClass.getInterfaces();
        
        for(int j = 0; j < interfaces.length; j++) {
            String name = interfaces[j].getName();
            
            if (name.endsWith("Listener")) {
                try{
                    String listenerName = 
                        name.substring(name.lastIndexOf(".") + 1);
                    
                    Method m = 
	                    objectClass.getMethod("remove" + listenerName, interfaces[j]);
                    
                    Object arguments[] = new Object[1];
                    arguments[0] = listener;
                    
                    m.invoke(object, arguments); 
                } catch (Exception ex) {
                    // that's fine, not a listener
                }
            }
        }
    }
    
    /**
     * Wraps each listener in a WeakReference so the snapshot does not keep listeners reachable; on
     * a reflection error the list is returned as collected so far, possibly empty.
     */
    public static List getWeakListOfCurrentListeners(Object object) {
        List weakList = new ArrayList();
        
        try {
            Method m = object.getClass().getMethod("getListeners", Class.class);
            EventListener [] listeners = (EventListener []) m.invoke(object);
            
            for(int i = 0; i < listeners.length; i++) {
                weakList.add(new WeakReference(listeners[i]));
            }
            
        } catch (Exception ex) {
            // that's fine
        }
        
        return weakList;
    }
    
    /**
     * Removes listeners present now but absent from a snapshot taken earlier by
     * getWeakListOfCurrentListeners; snapshot entries whose listener has been garbage collected
     * are dropped before the comparison, which uses equals.
     */
    public static void removeAllUnlistedListeners(
            Object object, List weakList) {
        
        try {
            Method m = object.getClass().getMethod("getListeners", Class.class);
            EventListener [] listeners = (EventListener []) m.invoke(object);
            
            List currentListeners = new ArrayList();
            
            Iterator it = weakList.iterator();
            WeakReference reference = null;
            Object listener = null;
            
            while (it.hasNext()) {
                reference = (WeakReference) it.next();
                listener = reference.get();
                
                if (listener != null) 
                    currentListeners.add(listener);
            }
            
            List difference = new ArrayList(Arrays.asList(listeners));
            difference.removeAll(currentListeners);
            
            it = difference.iterator();
            
            while (it.hasNext()) {
                listener = it.next();
                removeListener(object, (EventListener) listener);
            }
        } catch (Exception ex) {
            // that's fine
        }
    }


}
