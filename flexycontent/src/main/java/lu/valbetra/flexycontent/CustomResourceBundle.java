/*
 * Supplies the application's display texts, message patterns, images, keyboard shortcuts and
 * colors under string keys through the standard ListResourceBundle lookup. The first instance
 * built fills a static two-column key/value table. Every later instance skips that work, and
 * getContents hands each of them the same table, so all instances share one set of value objects.
 * Image and help-page entries are resolved from classpath paths while the table is built. A
 * separate helper builds a jar URL for toolbar graphics by plain string joining and reports
 * failure as null rather than as an exception.
 */
package lu.valbetra.flexycontent;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ListResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 *  Resource bundle holding the application's strings, images, key strokes
 *  and colors. The contents are built once and shared by all instances.
 */

public class CustomResourceBundle extends ListResourceBundle {

    /**
     * Static table of key/value pairs shared by all instances. It stays null until the first
     * constructor run fills it and is never reset to null afterwards. Each row holds a String key
     * in column 0 and its value in column 1, which is a String, URL, ImageIcon, KeyStroke or
     * Color. The field is neither private nor final, so code in the same package can read or
     * replace it.
     */
    static Object[][] f_Contents = null;

    /**
     * Public and taking no arguments, so ResourceBundle.getBundle can create the bundle by
     * reflection. The constructor's only job is to make sure the shared table exists before
     * getContents is asked for it.
     */
    public CustomResourceBundle() {
        // The table is built once, on the first construction. Later instances find it non-null and
        // return at once, so the classpath lookups and image loading below are not repeated. The
        // check and the assignment are not synchronized with each other.
        if (f_Contents != null) {
            // Returns early and leaves the table from the first build untouched, including any
            // ImageIcon or Color objects the first build created.
            return;
        }
        
        // String values are MessageFormat-style patterns: {0} and {1} are argument slots, and a
        // doubled single quote prints as one quote. For example, "*Really remove ''{0}'' ?" with
        // argument Root gives "*Really remove 'Root' ?", and "{0} ({1})" with a.txt and 12 gives
        // "a.txt (12)". Values are built right here, so each getResourceURL call and image load
        // runs during this assignment. "Help_Menu_Actions" lists About and License separated by a
        // comma; these names match the middle parts of the "Dialog_Info_About_*" and
        // "Dialog_Info_License_*" keys. Each Color takes red, green and blue in the range 0 to
        // 255. Each KeyStroke pairs a key with the Ctrl modifier, for example VK_N with CTRL_MASK
        // is Ctrl+N.
        f_Contents = new Object[][] {

            { "Flexycontent_title", "Flexycontent 1.3.2" },
            { "SplashText", "version 1.3.2"},                                               // Splash window text

            { "Open","Open"},                                                 // Actions captions
            { "Save","Save"},
            { "SaveAs","Save As..."},
            { "About","About"},
            { "Copy","Copy"},
            { "Paste","Paste"},
            { "PasteAsNew","Paste as new element"},
            { "Create","Create new element"},
            { "Cut","Cut"},
            { "Remove","Remove"},
            { "Duplicate","Duplicate"},
            { "New","New"},
            { "Edit","Edit"},
            { "ChangeName","Change name"},
            { "Undo","Undo"},
            { "Redo","Redo"},
            { "IAgree","I Agree"},
            
            { "Quit","Quit"},                                       // Various buttons
            { "Exit","Exit"},
            { "Emphasize","Emphasize"},
            { "Strong","Strong"},
            { "SetLink","Link"},
            { "SetInnerLink","Internal link"},
            { "InsertFile","Insert file"},
            { "Modify","Modify"},
            { "PlainText","Plain text"},
            { "OK","OK"},
            { "Cancel","Cancel"},
            { "LoadNewImage","Load new image"},
            { "SaveImage","Save image"},
            { "LoadNewFile","Load new file"},
            { "SaveFile","Save file"},
            { "Delete","Delete"},
            { "Register","Register"},
            { "Evaluate","Evaluate"},

            { "Datafield_File_NoFile","   - / -   " },                             // Datafield datatype values
            { "Datafield_File_Display", "{0} ({1})" }, // {0} = name, {1} = size
            { "Datafield_Date_NoDate","   - / -   " },
            { "Datafield_InnerLink_Display","LINK >> {0}"},
            { "Datafield_InnerLink_NotSet","LINK >> - / -"},


            { "Copyright", "(c) Copyright 2002 by Example Software Ltd. (ESL). All rights reserved." }, 
            
            // DIALOG CAPTIONS
            // -----------------------------
            
            { "Dialog_Registration_title", "Enter license key" },
            { "Dialog_Registration_name", "Company / User Name" },
            { "Dialog_Registration_key", "Key" },
            { "Dialog_RegistrationInfo_message", "Unless you buy a license, this program will exipre in {0} days" },
            { "Dialog_Registration_message", "You are on day {0} of your evaluation." },

            { "Dialog_Process_title", "Processing"},
            { "Dialog_Process_message_wait", "*Processing: {0} \n\n ... Please wait\n"},
            { "Dialog_Process_message_finished", "*Processing: {0} \n\n ... Finished !\n"},
            { "Dialog_Process_message_aborted", "*Processing: {0} \n\n ... Aborted !\n"},

            { "Dialog_NewElementName_title","Name of new element"},
            { "Dialog_NewElementName_field","Name"},
            { "Dialog_EditElementName_title","New name for element"},
            { "Dialog_EditElementName_field","Name"},
            { "Dialog_ThanksForRegistration_title","Registration successful"},
            { "Dialog_ThanksForRegistration_message","Thanks for purchasing Flexycontent !"},
            { "Dialog_RegistrationError_title","Registration incorrect"},
            { "Dialog_RegistrationError_message","Sorry, the entered information could not be validated. Please try again."},
            { "Dialog_RegistrationFileWriteError_title","Problem writing file"},
            { "Dialog_RegistrationFileWriteError_message","Sorry, could write license file. Please check access rights and try again."},
            
            { "Dialog_EditDate_title", "New date" },
            { "Dialog_EditDate_field", "Enter Date (format: {0})" },
            { "Dialog_EditTime_title","New time"},
            { "Dialog_EditTime_field", "Enter Time (format: {0})" },
            { "Dialog_EditDateTime_title", "New date & time" },
            { "Dialog_EditDateTime_field", "Enter Date & time (format: {0})" },
            
            { "Dialog_NewLink_title","New link"},
            { "Dialog_NewLink_field","URL"},
            { "Dialog_EditLink_title","Edit link"},
            { "Dialog_EditLink_field","URL"},
            { "Dialog_Select_File_title","Select file action"},
            { "Dialog_Select_File_message","*What would you like to do?"},
            { "Dialog_InlineSelect_File_title","Select file action"},
            { "Dialog_InlineSelect_File_message","*What would you like to do?\n Currently loaded file: ''{0}'' ({1} bytes)."},
            { "Dialog_Select_Image_title","Select image action"},
            { "Dialog_Select_Image_message","*What would you like to do?"},

            { "Dialog_Confirm_Exit_title","Exit"},
            { "Dialog_Confirm_Exit_message","*Really exit application?\n(All unsaved data will be lost)"},
            { "Dialog_Confirm_Exit_action","Exit"},

            { "Dialog_Confirm_RemoveElement_title", "Remove confirm"},
            { "Dialog_Confirm_RemoveElement_message", "*Really remove ''{0}'' ?"},
            { "Dialog_Confirm_RemoveElement_action", "Remove"},

            { "Dialog_Confirm_OverwriteFile_title", "File exists"},
            { "Dialog_Confirm_OverwriteFile_message", "*Do you want to overwrite file ''{0}'' ?"},
            { "Dialog_Confirm_OverwriteFile_action", "Overwrite"},

            { "Dialog_Error_NoSuchFile_title","File Error"},
            { "Dialog_Error_NoSuchFile_message","*Sorry, could not open file ''{0}''.\nPlease check filename and access rights and try again.\n"},
            { "Dialog_Error_CannotWrite_title","File Error"},
            { "Dialog_Error_CannotWrite_message","*Sorry, cannot write file to ''{0}''.\nPlease choose another filename and try again.\n"},
            { "Dialog_Error_WhileWrite_title","File Error"},
            { "Dialog_Error_WhileWrite_message","*Error while writing file ''{0}''.\n(Error: ''{1}'').\n"},
            { "Dialog_Error_CannotLoadImage_title","File Error"},
            { "Dialog_Error_CannotLoadImage_message","*Sorry, cannot load image ''{0}''.\nPlease verify file format and access rights and try again.\n"},
            { "Dialog_Error_CannotLoadFile_title","File Error"},
            { "Dialog_Error_CannotLoadFile_message","*Sorry, cannot load file ''{0}''.\nPlease verify file format and access rights and try again.\n"},

            { "Dialog_Confirm_ActionNew_title", "New file" },
            { "Dialog_Confirm_ActionNew_message", "Remove all content and create new file ?" },
            
            { "Dialog_InnerLinkSelect_title","Select link target"},
            { "Dialog_InnerLinkSelect_field","Element"},


            // CUSTOM MENUE
            // -----------------------------

            { "Help_Menu_Actions","About,License"},
            { "Dialog_Info_About_title","About Flexycontent"},
            { "Dialog_Info_About_URL",getResourceURL("/help/about/index.html")},
            { "Dialog_Info_License_title","License"},
            { "Dialog_Info_License_URL",getResourceURL("/help/license/license.html")},
            { "Dialog_Evaluation_title","Evaluation copy"},
            { "Dialog_Evaluation_URL",getResourceURL("/help/license/license.html")},


            // TEXT
            // -----------------------------

            { "Splashscreen_unregistered", "Evaluation version" },
            { "Splashscreen_registered", "Licensed to:   {0}   ({1})" },

                        
            { "Undo_TreeNodeRemoved", "Remove element"},
            { "Undo_TreeNodeInserted", "Insert element"},
            { "Undo_NewSelection", "New selection"},
            { "Undo_DragAndDrop", "Drag and drop"},
            { "Undo_ChangeSelectionName", "Change name"},
            { "Undo_Paste","Paste data"},
            { "Undo_ImageChange", "Image changed"},
            { "Undo_FileChange", "File changed"},
            { "Undo_CheckBoxChange", "Checkbox changed"},
            { "Undo_ComboBoxChange", "Combobox changed"},
            { "Undo_RadioButtonChange", "RadioButton changed"},
            { "Undo_InnerLinkChange", "Internal link changed"},
            { "Undo_Duplicate","Duplicate"},
            
            { "InfoLink_Link","Link to ''{0}''"},
            { "InfoLink_InnerLink","Internal Link to ''{0}''"},
            { "InfoLink_File", "File ''{0}'' ({1} bytes)" },

            { "Menu_File", "File" },                                        // Menues
            { "Menu_Edit", "Edit" },
            { "Menu_Process", "Process" },
            { "Menu_Help", "Help" },

            { "Dialog_ExecFile_DocumentLocation_title", "View document"}, 
            { "Dialog_ExecFile_DocumentLocation_message", "*Sorry, could not open the document automatically (OS dependent), please open it manually at:\n {0}\n"},
            
            { "Dialog_Generic_SaveInformation","store information"},
            
            
            // Predefined images

            { "Image_SplashScreen", new ImageIcon( getResourceURL("/images/splashscreen.gif") ) },
            { "Image_FrameIcon", new ImageIcon( getResourceURL("/images/frameicon.gif") ) },
            { "Image_PanelBackground", new ImageIcon( getResourceURL("/images/panelbackground.gif") ) },

            { "Icon_New24", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/New24.gif") ) },
            { "Icon_Undo24", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Undo24.gif") ) },
            { "Icon_Redo24", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Redo24.gif") ) },
            { "Icon_Edit24", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Edit24.gif") ) },
            { "Icon_Cut24", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Cut24.gif") ) },
            { "Icon_Copy24", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Copy24.gif") ) },
            { "Icon_Paste24", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Paste24.gif") ) },
            { "Icon_Delete24", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Delete24.gif") ) },
            { "Icon_Remove24", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Remove24.gif") ) },
            { "Icon_Info24", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Information24.gif") ) },
            { "Icon_Help24", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Help24.gif") ) },
            { "Icon_Stop24", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Stop24.gif") ) },
            { "Icon_Warning24", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Stop24.gif") ) },
            { "Icon_Back24", new ImageIcon( getResourceURL("/toolbarButtonGraphics/navigation/Back24.gif") ) },
            { "Icon_Forward24", new ImageIcon( getResourceURL("/toolbarButtonGraphics/navigation/Forward24.gif") ) },
            { "Icon_Home24", new ImageIcon( getResourceURL("/toolbarButtonGraphics/navigation/Home24.gif") ) },
            
            { "Icon_Undo16", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Undo16.gif") ) },
            { "Icon_Redo16", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Redo16.gif") ) },
            { "Icon_Edit16", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Edit16.gif") ) },
            { "Icon_Cut16", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Cut16.gif") ) },
            { "Icon_Copy16", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Copy16.gif") ) },
            { "Icon_Paste16", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Paste16.gif") ) },
            { "Icon_Delete16", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Delete16.gif") ) },
            { "Icon_Remove16", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Remove16.gif") ) },

            { "Icon_New16", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/New16.gif") ) },
            { "Icon_Open16", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Open16.gif") ) },
            { "Icon_Save16", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Save16.gif") ) },
            { "Icon_SaveAs16", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/SaveAs16.gif") ) },
            { "Icon_Open24", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Open24.gif") ) },
            { "Icon_Save24", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/Save24.gif") ) },
            { "Icon_SaveAs24", new ImageIcon( getResourceURL("/toolbarButtonGraphics/general/SaveAs24.gif") ) },

            { "Icon_DemoBackground", new ImageIcon( getResourceURL("/images/demo.gif") ) },

            // Keyboard Accelerators
            { "KeyStroke_New", KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK ) },
            { "KeyStroke_Open", KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK ) },
            { "KeyStroke_Save", KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK ) },

            { "KeyStroke_Cut", KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK ) },
            { "KeyStroke_Copy", KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK ) },
            { "KeyStroke_Paste", KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK ) },
            { "KeyStroke_Remove", KeyStroke.getKeyStroke(KeyEvent.VK_K, ActionEvent.CTRL_MASK ) },
            { "KeyStroke_Undo", KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK ) },
            { "KeyStroke_Redo", KeyStroke.getKeyStroke(KeyEvent.VK_Y, ActionEvent.CTRL_MASK ) },
            { "KeyStroke_Duplicate", KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK ) },

            // Predefined colors
            { "Color_BorderActive", new Color( 102, 102, 153 ) },
            { "Color_BorderInactive", new Color( 0, 0, 0 ) },
            { "Color_ActiveBackground", new Color( 204, 204, 255 ) },
            { "Color_PanelBackground", new Color( 240, 240, 240 ) },
            { "Color_BadPatternBackground", new Color( 255, 255, 128 ) },
            { "Color_GoodPatternBackground", new Color( 255, 255, 255 ) },
            { "Color_TextLink", new Color( 0, 0, 255 ) },
            { "Color_DemoBackground", new Color( 255, 224, 224 ) },

            // Add new values above; keep this entry last
            {"-","-"}

        };
    }

    /**
     * ListResourceBundle calls this method the first time a key is looked up on an instance, and
     * it builds that instance's lookup map from the rows returned. The constructor has always
     * finished by then, so the table is already built. Every instance gets the same array and the
     * same value objects, so a change made to a returned ImageIcon or Color, or to a row of the
     * array, is seen through every instance.
     */
    public Object[][] getContents() {
        // Hands out the shared array itself rather than a copy, which means callers can alter the
        // rows that every instance reads.
        return f_Contents;
    }

    /* Resolves a resource path relative to this class; null if not found */

    URL getResourceURL(String path) {
        // Class.getResource treats a path that begins with "/" as absolute from the root of the
        // class loader's classpath, so each path in the table resolves the same way even when
        // this.getClass() is a subclass in another package. For example, "/images/frameicon.gif"
        // is looked up as images/frameicon.gif at the classpath root. If no such resource exists
        // the result is null, and that null becomes the stored URL value or the argument passed to
        // ImageIcon.
        return this.getClass().getResource(path);
    }

    /* Builds a URL into the toolbar graphics jar; null if the URL is malformed */

    URL getJLFIcon(String iconName) {
	// Only errors thrown while the URL string is parsed are caught here. Building the URL does not
	// open the jar or check whether the entry exists, so a path to a missing file still yields a
	// non-null URL.
	try {
        return new URL( "jar:file://../../core/lib/jlfgr-1_0.jar!/toolbarButtonGraphics" + iconName );
	}
	catch (Exception e) {
		// A malformed URL yields null instead of an exception, so callers must check the result
		// for null before they use it.
		return null;
	}
    }

}
