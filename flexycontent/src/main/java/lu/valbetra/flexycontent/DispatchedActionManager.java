package lu.valbetra.flexycontent;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * This class controls forwarding of menu and toolbar actions to the sub-component, which has been
 * used most recently.<br>
 * <p/>
 * This class only handles actions. The enablement of a dispatched action follows the enablement
 * of the action it currently forwards to.
 */
public class DispatchedActionManager {

	public static final int INACTIVE = 0;

	public static final int TREE = 1;

	public static final int BOXEDTREE = 2;

	public static final int TEXTCOMPONENT = 3;

	/**
	 * This and the action list are static, so the selection and registrations are shared by every
	 * manager instance.
	 */
	private static int f_LastSelected = INACTIVE;

	private static ArrayList f_ActionList = new ArrayList();

	static Action f_InactiveAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			// do nothing.
		}


		public boolean isEnabled() {
			return false;
		}
	};

	/**
	 * Creates an action that forwards to the given action of the most recently selected
	 * component, and registers it with this manager.
	 *
	 * @return a DispatchedAction, which should be added to the proper children of the menu and
	 *         toolbar.
	 */
	public Action getDispatchedAction(Action TreeAction, Action BoxedTreeAction, Action TextComponentAction) {
		DispatchedAction l_DispatchedAction = new DispatchedAction(this, TreeAction, BoxedTreeAction, TextComponentAction);
		// Registered actions stay in the list for as long as the class is loaded.
		f_ActionList.add(l_DispatchedAction);
		return l_DispatchedAction;
	}

	/**
	 * Used for focus listeners to notify that they have been selected.
	 *
	 * @param focusValue
	 *            the value the listener should notify
	 */
	public FocusListener getNotifyFocusListener(int focusValue) {
		return new NotifyFocusListener(focusValue);
	}

	/**
	 * Called, when the User alters the selection. Allows the DispatchedActions to enable and
	 * disable. Called from the focus listeners.
	 */
	synchronized void setSelected(int newLastSelected) {
		f_LastSelected = newLastSelected;
		for (Iterator iter = f_ActionList.iterator(); iter.hasNext(); ) {
			((DispatchedAction) iter.next()).adjustEnable();
		}
	}

	synchronized void adjustEnable() {
		for (Iterator iter = f_ActionList.iterator(); iter.hasNext(); ) {
			((DispatchedAction) iter.next()).adjustEnable();
		}
	}


	/**
	 * This class represents the Action, which the menu and toolbar handles.
	 */
	public static class DispatchedAction extends AbstractAction {

		private Action f_TreeAction;

		private Action f_BoxedTreeAction;

		private Action f_TextComponentAction;

		private CustomPropertyChangeListener f_CustomPropertyChangeListener_BoxedTree;

		/**
		 * Create the forwarding Action.
		 */
		public DispatchedAction(DispatchedActionManager manager, Action TreeAction, Action BoxedTreeAction,
				Action TextComponentAction) {
			f_TreeAction = TreeAction;
			f_BoxedTreeAction = BoxedTreeAction;
			f_TextComponentAction = TextComponentAction;
			//register enablement changes to the child actions
			f_TreeAction.addPropertyChangeListener(manager.new CustomPropertyChangeListener(TREE));
			f_BoxedTreeAction.addPropertyChangeListener(f_CustomPropertyChangeListener_BoxedTree = manager.new CustomPropertyChangeListener(BOXEDTREE));
			f_TextComponentAction.addPropertyChangeListener(manager.new CustomPropertyChangeListener(TEXTCOMPONENT));
		}

		Action getActiveAction() {
			// Any value other than the three component constants, including INACTIVE, falls back
			// to the always-disabled dummy.
			if (f_LastSelected == TREE) {
				return f_TreeAction;
			}
			else if (f_LastSelected == BOXEDTREE) {
				return f_BoxedTreeAction;
			}
			else if (f_LastSelected == TEXTCOMPONENT) {
				return f_TextComponentAction;
			}
			else {
				// return a dummy which tells to be disabled.
				return f_InactiveAction;
			}
		}

		/**
		 * Let the action get enabled or disabled depending to the Action it represents. Tests
		 * wether Enablement has changed to prevent endless loops.
		 */
		public void adjustEnable() {
			Action activeAction = getActiveAction();
			// Enablement is set and the event fired only when the dispatched and active actions
			// disagree, since every property change on a child action re-runs this for all
			// registered actions and would otherwise loop.
			if (activeAction.isEnabled() != isEnabled()) {
				setEnabled(activeAction.isEnabled());
				// The state was just flipped, so the old value is its negation: becoming enabled
				// fires false to true.
				firePropertyChange("enabled", new Boolean(!isEnabled()), new Boolean(isEnabled()));
			}
		}

		/**
		 * Dispatch this call to the active Action
		 */
		public void actionPerformed(ActionEvent e) {
			getActiveAction().actionPerformed(e);
		}

	}

	class CustomPropertyChangeListener implements PropertyChangeListener {

		int f_Value;

		public CustomPropertyChangeListener(int Value) {
			f_Value = Value;
		}


		public void propertyChange(PropertyChangeEvent evt) {
			// Reacts to any property change of a child action, not only "enabled", and re-adjusts
			// every registered action.
			adjustEnable();
		}
	}


	class NotifyFocusListener implements FocusListener {

		int f_Value;

		public NotifyFocusListener(int Value) {
			f_Value = Value;
		}


		public void focusGained(FocusEvent e) {
			setSelected(f_Value);
		}


		/**
		 * Losing focus leaves the selection unchanged, so actions keep forwarding to the most
		 * recently focused component.
		 */
		public void focusLost(FocusEvent e) {
		}
	}

}
