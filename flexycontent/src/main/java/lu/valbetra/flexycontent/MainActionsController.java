package lu.valbetra.flexycontent;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.text.DefaultEditorKit;
import javax.swing.tree.DefaultTreeModel;

import lu.valbetra.flexycontent.datafields.PasswordComponent;
import lu.valbetra.flexycontent.datafields.TextAreaComponent;
import lu.valbetra.flexycontent.datafields.TextFieldComponent;
import lu.valbetra.flexycontent.processing.Processing;
import lu.valbetra.flexycontent.processing.ant.LoadContentTask;
import lu.valbetra.flexycontent.processing.ant.SaveContentTask;
import lu.valbetra.flexycontent.swing.ToolkitButton;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;

/**
 * The actions of the menus and the toolbar. The file and undo actions are shared by all;
 * the edit actions go to the tree, the boxes or the text field that was used last.
 */
public class MainActionsController {

	/**
	 * These static actions are built when the class is first used, and named() then reads the
	 * resources. Resources.useLocale must therefore have run before that, or the lookup finds no
	 * bundle.
	 */
	public static Action f_NewAction = named(new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			newFile();
		}
	}, "New", "Icon_New24", "KeyStroke_New");

	public static Action f_OpenAction = named(new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			openFile();
		}
	}, "Open", "Icon_Open24", "KeyStroke_Open");

	public static Action f_SaveAction = named(new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			// With no current file, Save behaves as Save As.
			File file = (File) Resources.getInstance().getUserValue(Resources.CURRENT_FILE);
			if (file == null) {
				saveFileAs();
			}
			else {
				saveFile(file);
			}
		}
	}, "Save", "Icon_Save24", "KeyStroke_Save");

	public static Action f_SaveAsAction = named(new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			saveFileAs();
		}
	}, "SaveAs", "Icon_SaveAs24", null);

	public static Action f_UndoAction = named(new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			UndoManagement.getInstance().undo();
		}
	}, "Undo", "Icon_Undo24", "KeyStroke_Undo");

	public static Action f_RedoAction = named(new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			UndoManagement.getInstance().redo();
		}
	}, "Redo", "Icon_Redo24", "KeyStroke_Redo");

	public static Action f_ExitAction = named(new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			exit();
		}
	}, "Exit", null, null);

	// Cut, copy and paste of the text components
	public static Action f_TextCutAction = named(new DefaultEditorKit.CutAction(), "Cut", null, null);

	public static Action f_TextCopyAction = named(new DefaultEditorKit.CopyAction(), "Copy", null, null);

	public static Action f_TextPasteAction = named(new DefaultEditorKit.PasteAction(), "Paste", null, null);

	public Action f_CutAction;
	public Action f_CopyAction;
	public Action f_PasteAction;
	public Action f_RemoveAction;
	public Action f_DuplicateAction;
	public Action f_ActionStrong;
	public Action f_ActionEmphasize;
	public Action f_ActionSetLink;
	public Action f_ActionSetInnerLink;
	public Action f_ActionInsertFile;
	public Action f_ActionModify;
	public Action f_ActionSetPlainText;

	public MainActionsController() {
		DispatchedActionManager manager = new DispatchedActionManager();
		// stands where a component has no such action
		Action none = DispatchedActionManager.f_InactiveAction;

		// The arguments go in the order tree, boxed tree, text component.
		f_CutAction = named(manager.getDispatchedAction(CustomJTree.f_CutAction, JBoxedTree.f_CutAction, f_TextCutAction), "Cut", "Icon_Cut24", "KeyStroke_Cut");
		f_CopyAction = named(manager.getDispatchedAction(CustomJTree.f_CopyAction, JBoxedTree.f_CopyAction, f_TextCopyAction), "Copy", "Icon_Copy24", "KeyStroke_Copy");
		f_PasteAction = named(manager.getDispatchedAction(CustomJTree.f_PasteAction, JBoxedTree.f_PasteAction, f_TextPasteAction), "Paste", "Icon_Paste24", "KeyStroke_Paste");
		f_RemoveAction = named(manager.getDispatchedAction(CustomJTree.f_RemoveAction, JBoxedTree.f_RemoveAction, none), "Remove", "Icon_Remove24", "KeyStroke_Remove");
		f_DuplicateAction = named(manager.getDispatchedAction(CustomJTree.f_DuplicateAction, JBoxedTree.f_DuplicateAction, none), "Duplicate", null, "KeyStroke_Duplicate");

		// The text formatting actions have a target only when a text component was used last.
		f_ActionStrong = named(manager.getDispatchedAction(none, none, TextAreaComponent.f_ActionStrong), "Strong", null, null);
		f_ActionEmphasize = named(manager.getDispatchedAction(none, none, TextAreaComponent.f_ActionEmphasize), "Emphasize", null, null);
		f_ActionSetLink = named(manager.getDispatchedAction(none, none, TextAreaComponent.f_ActionSetLink), "SetLink", null, null);
		f_ActionSetInnerLink = named(manager.getDispatchedAction(none, none, TextAreaComponent.f_ActionSetInnerLink), "SetInnerLink", null, null);
		f_ActionInsertFile = named(manager.getDispatchedAction(none, none, TextAreaComponent.f_ActionInsertFile), "InsertFile", null, null);
		f_ActionModify = named(manager.getDispatchedAction(none, none, TextAreaComponent.f_ActionModify), "Modify", null, null);
		f_ActionSetPlainText = named(manager.getDispatchedAction(none, none, TextAreaComponent.f_ActionSetPlainText), "PlainText", null, null);

		// Each listener reports which kind of component got the focus last, and the dispatched
		// actions follow that report.
		JBoxedTree.f_FocusNotify.addFocusListener(manager.getNotifyFocusListener(DispatchedActionManager.BOXEDTREE));
		TextAreaComponent.f_FocusNotify.addFocusListener(manager.getNotifyFocusListener(DispatchedActionManager.TEXTCOMPONENT));
		TextFieldComponent.f_FocusNotify.addFocusListener(manager.getNotifyFocusListener(DispatchedActionManager.TEXTCOMPONENT));
		PasswordComponent.f_FocusNotify.addFocusListener(manager.getNotifyFocusListener(DispatchedActionManager.TEXTCOMPONENT));
	}

	/**
	 * Sets name, toolbar icon and accelerator of an action from the resources.
	 */
	static Action named(Action action, String nameKey, String iconKey, String keyStrokeKey) {
		Resources resources = Resources.getInstance();

		// The name key is required. The icon and keystroke keys may be null, and a null key leaves
		// that value unset. Every key given must exist in the bundle.
		action.putValue(Action.NAME, resources.getString(nameKey));
		if (iconKey != null) {
			action.putValue(ToolkitButton.BIG_ICON, resources.getIcon(iconKey));
		}
		if (keyStrokeKey != null) {
			action.putValue(Action.ACCELERATOR_KEY, resources.getKeyStroke(keyStrokeKey));
		}
		return action;
	}

	/**
	 * Replaces the document by a new one, as at the start.
	 */
	static void newFile() {
		Resources resources = Resources.getInstance();

		if (!new Dialogs.ConfirmWarning().showDialog(resources.getString("Dialog_Confirm_ActionNew_title"), resources.getString("Dialog_Confirm_ActionNew_message"))) {
			return;
		}
		DefaultTreeModel defaultTreeModel = new DefaultTreeModel(Structures.getInstance().createNewRootElement());
		// The model then decides leaves from each node's allowsChildren flag, not from whether the
		// node has children.
		defaultTreeModel.setAsksAllowsChildren(true);
		defaultTreeModel.addTreeModelListener(new UndoManagement.UndoTreeModelListener());
		CustomJTree.getLastUsedCustomJTree().setModel(defaultTreeModel);
		// The undo history is cleared after the new model is in place, so the new document starts
		// with no undo steps.
		UndoManagement.getInstance().reset();
		f_SaveAction.setEnabled(false);
		// Setting the file to null also resets the window title.
		resources.setUserValue(Resources.CURRENT_FILE, null);
	}

	static void openFile() {
		Resources resources = Resources.getInstance();
		// The chooser opens where the current file is. With no current file it opens the user's
		// default directory.
		JFileChooser chooser = new JFileChooser((File) resources.getUserValue(Resources.CURRENT_FILE));

		if (chooser.showOpenDialog(JOptionPane.getRootFrame()) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		try {
			LoadContentTask task = new LoadContentTask();
			task.setProject(new Project());
			task.setPath(file.getAbsolutePath());
			task.execute();
			// The current file changes only after a successful load. On failure the previous file
			// is kept, and any build failure is reported as a missing file.
			resources.setUserValue(Resources.CURRENT_FILE, file);
		}
		catch (BuildException e) {
			new Dialogs.Error().showDialog(resources.getString("Dialog_Error_NoSuchFile_title"), resources.getFormated("Dialog_Error_NoSuchFile_message", file.getName()));
		}
	}

	static void saveFile(File file) {
		Resources resources = Resources.getInstance();

		try {
			SaveContentTask task = new SaveContentTask();
			task.setProject(new Project());
			task.setPath(file.getAbsolutePath());
			task.execute();
			resources.setUserValue(Resources.CURRENT_FILE, file);
			f_SaveAction.setEnabled(false);
		}
		catch (BuildException e) {
			new Dialogs.Error().showDialog(resources.getString("Dialog_Error_WhileWrite_title"), resources.getFormated("Dialog_Error_WhileWrite_message", new Object[] {file.getName(), e.getMessage()}));
		}
	}

	static void saveFileAs() {
		Resources resources = Resources.getInstance();
		JFileChooser chooser = new JFileChooser((File) resources.getUserValue(Resources.CURRENT_FILE));

		if (chooser.showSaveDialog(JOptionPane.getRootFrame()) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		// An existing path that is not a regular file, such as a directory, is refused. An
		// existing file is overwritten only after confirmation.
		if (file.exists() && !file.isFile()) {
			new Dialogs.Error().showDialog(resources.getString("Dialog_Error_CannotWrite_title"), resources.getFormated("Dialog_Error_CannotWrite_message", file.getName()));
			return;
		}
		if (file.exists() && !new Dialogs.Confirm().showDialog(resources.getString("Dialog_Confirm_OverwriteFile_title"), resources.getFormated("Dialog_Confirm_OverwriteFile_message", file.getName()), resources.getString("Dialog_Confirm_OverwriteFile_action"))) {
			return;
		}
		saveFile(file);
	}

	/**
	 * Runs the final processes and ends the program, once confirmed.
	 */
	static void exit() {
		Resources resources = Resources.getInstance();

		if (!new Dialogs.ConfirmWarning().showDialog(resources.getString("Dialog_Confirm_Exit_title"), resources.getString("Dialog_Confirm_Exit_message"), resources.getString("Dialog_Confirm_Exit_action"))) {
			return;
		}
		try {
			// A failure in the finish processes is printed but does not stop the exit.
			Processing.runFinishProcesses();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}
}
