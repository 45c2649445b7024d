/*
 * Supplies German display text as a ListResourceBundle. A static table pairs each string key with
 * its German text, and getContents hands that table to the ListResourceBundle machinery, which
 * then answers getString and getObject from it. ResourceBundle.getBundle picks this class for a
 * German locale when the base name matches. Any key this table lacks, such as Flexycontent_title
 * from the Spanish bundle, is then looked up in the parent bundles that getBundle chains in, and
 * getString throws MissingResourceException if none of them has it. Many values are MessageFormat
 * patterns whose {0} and {1} are filled in by the caller. A separate instance helper resolves
 * resource URLs against this class.
 */
package lu.valbetra.flexycontent;

import java.net.URL;
import java.util.ListResourceBundle;

/**
 * <P>This is the German resource bundle. It contains all translations that
 * are used in the program, to have a uniform way to handle language specific
 * messages (errors, buttons, notices, windows, labels, ...).</P>
 */
public class CustomResourceBundle_de extends ListResourceBundle {
    /** The translation array. */
    static final Object [][] f_Contents = {
        { "Open","Öffnen"},
        { "Save","Speichern"},
        { "SaveAs","Speichern unter..."},
        { "About","Anwendungsinfo"},
        { "Copy","Kopieren"},
        { "Paste","Einfügen"},
        { "PasteAsNew","Einfügen als neues Element"},
        { "Create","Neues Element erstellen"},
        { "Cut","Ausschneiden"},
        { "Remove","Entfernen"},
        { "Duplicate","Duplizieren"},
        { "New","Neu"},
        { "Edit", "Bearbeiten"},
        { "ChangeName", "Name ändern"},
        { "Undo", "Rückgängig"},
        { "Redo", "Wiederherstellen"},
        { "IAgree", "Ich bin einverstanden"},
        { "Quit", "Verlassen"},
        { "Exit", "Beenden"},
        { "Emphasize", "Hervorheben"},
        { "Strong", "Stark"},
        { "SetLink", "Link"},
        { "SetInnerLink", "Interner Link"},
        { "InsertFile", "Datei einfügen"},
        { "Modify","Ändern"},
        { "PlainText","Standardtext"},
        { "OK","OK"},
        { "Cancel","Abbrechen"},
        { "LoadNewImage","Neues Bild laden"},
        { "SaveImage","Bild speichern"},
        { "LoadNewFile","Neue Datei laden"},
        { "SaveFile","Datei speichern"},
        { "Delete","Löschen"},
        { "Register","Registrieren"},
        { "Evaluate","Testen"},

        { "Datafield_File_NoFile","   - / -   " },
        { "Datafield_File_Display","{0} ({1})" },
        { "Datafield_Date_NoDate","   - / -   " },
        { "Datafield_InnerLink_Display","LINK >> {0}" },
        { "Datafield_InnerLink_NotSet","LINK >> - / -" },

        { "Copyright","(c) Copyright 2002 Example Software Ltd. (ESL). Alle Rechte vorbehalten."},

        // Registration dialog
        { "Dialog_Registration_title", "Lizensschlüssel (License key)"},
        { "Dialog_Registration_name", "Name (Company / User Name)"},
        { "Dialog_Registration_key", "Schlüssel (Key)"},
        { "Dialog_RegistrationInfo_message", "Wenn Sie keinen Lizensschlüssel kaufen, wird dieses Programm in {0} ablaufen."},
        { "Dialog_Registration_message", "Sie sind am Tag {0} Ihrer Testperiode."},

        // Process dialog
        { "Dialog_Process_title", "Verarbeitung"},
        { "Dialog_Process_message_wait", "*Verarbeitung: {0} \n\n ... Bitte warten \n"},
        { "Dialog_Process_message_finished", "*Verarbeitung: {0} \n\n ... Beendet !\n"},
        { "Dialog_Process_message_aborted", "*Verarbeitung: {0} \n\n ... Abgebrochen !\n"},

        { "Dialog_NewElementName_title", "Neues Element"},
        { "Dialog_NewElementName_field", "Name für das neue Element"},
        { "Dialog_EditElementName_title", "Neuer Name"},
        { "Dialog_EditElementName_field", "Neuer Name für das Element"},
        { "Dialog_ThanksForRegistration_title", "Registrierung erfolgreich"},
        { "Dialog_ThanksForRegistration_message", "Herzlichen Glückwunsch zum Kauf von Flexycontent !"},
        { "Dialog_RegistrationError_title", "Registrierung nicht erfolgreich"},
        { "Dialog_RegistrationError_message", "Leider konnten die eingegebenen Daten nicht akzeptiert werden. Bitte versuchen Sie es erneut."},
        { "Dialog_RegistrationFileWriteError_title", "Fehler beim schreiben in Datei"},
        { "Dialog_RegistrationFileWriteError_message", "Die Datei mit dem Lizensschlüssel konnte nicht geschrieben werden. \nBitte überprüfen Sie die Zugriffsrechte und versuchen Sie es erneut."},

        { "Dialog_EditDate_title", "Neues Datum"},
        { "Dialog_EditDate_field", "Datum eingeben (Format: {0})"},
        { "Dialog_EditTime_title", "Neue Zeit"},
        { "Dialog_EditTime_field", "Zeit eingeben (Format: {0})"},
        { "Dialog_EditDateTime_title", "Neues Datum & Zeit"},
        { "Dialog_EditDateTime_field", "Datum & Zeit eingeben (Format: {0})"},

        { "Dialog_NewLink_title", "Neuer Link"},
        { "Dialog_NewLink_field", "URL"},
        { "Dialog_EditLink_title", "Link bearbeiten"},
        { "Dialog_EditLink_field", "URL"},

        { "Dialog_Select_File_title", "Datei Aktion auswählen"},
        { "Dialog_Select_File_message", "*Was wollen Sie tun?"},
        { "Dialog_InlineSelect_File_title", "Datei Aktion auswählen"},
        { "Dialog_InlineSelect_File_message", "*Was wollen Sie tun?\n Derzeitige Datei: ''{0}'' ({1} Bytes)."},

        { "Dialog_Select_Image_title", "Bild Aktion auswählen"},
        { "Dialog_Select_Image_message", "*Was wollen Sie tun?"},

        { "Dialog_Confirm_Exit_title", "Beenden"},
        { "Dialog_Confirm_Exit_message", "*Wirklich beenden?\n(Alle ungesicherten Daten werden verloren)"},
        { "Dialog_Confirm_Exit_action", "Beenden"},

        { "Dialog_Confirm_RemoveElement_title", "Entfernen bestätigen"},
        { "Dialog_Confirm_RemoveElement_message", "*Soll ''{0}'' wirklich entfernt werden ?"},
        { "Dialog_Confirm_RemoveElement_action", "Entfernen"},

        { "Dialog_Confirm_OverwriteFile_title", "Datei besteht"},
        { "Dialog_Confirm_OverwriteFile_message", "*Wollen Sie die vorhandene Datei ''{0}'' überschreiben?"},
        { "Dialog_Confirm_OverwriteFile_action", "Überschreiben"},

        // Errors like a thrown exception
        { "Dialog_Error_NoSuchFile_title", "Datei Fehler"},
        { "Dialog_Error_NoSuchFile_message", "*Datei ''{0}'' kann nicht geöffnet werden.\nBitte überprüfen Sie den Namen und die Zugriffsrechte und versuchen Sie es erneut.\n"},
        { "Dialog_Error_CannotWrite_title", "Datei Fehler"},
        { "Dialog_Error_CannotWrite_message", "*Daten können nicht in Datei ''{0}'' gespeichert werden.\nBitte wählen Sie einen neuen Namen und versuchen Sie es erneut.\n"},
        { "Dialog_Error_WhileWrite_title", "Datei Fehler"},
        { "Dialog_Error_WhileWrite_message", "*Problem beim Schreiben der Datei ''{0}''.\n(Fehler: ''{1}'').\n"},
        { "Dialog_Error_CannotLoadImage_title", "Datei Fehler"},
        { "Dialog_Error_CannotLoadImage_message", "*Die Bilddatei ''{0}'' konnte nicht geladen werden.\nBitte überprüfen Sie Dateiformat und Zugriffsrechte und versuchen Sie es erneut.\n"},
        { "Dialog_Error_CannotLoadFile_title", "Datei Fehler"},
        { "Dialog_Error_CannotLoadFile_message", "*Die Datei ''{0}'' konnte nicht geladen werden.\nBitte überprüfen Sie Dateiformat und Zugriffsrechte und versuchen Sie es erneut.\n"},

        { "Dialog_Confirm_ActionNew_title", "Neue Datei"},
        { "Dialog_Confirm_ActionNew_message", "Alles löschen und leere Datei erstellen ?"},

        { "Dialog_InnerLinkSelect_title", "Link Ziel wählent"},
        { "Dialog_InnerLinkSelect_field", "Element"},

        // For the Help menu
        { "Help_Menu_Actions", "About,License"},
        { "Dialog_Info_About_title", "Über Flexycontent"},
        { "Dialog_Info_License_title", "Lizensvereinbarung (englisch)"},

        { "Dialog_Evaluation_title", "Demo version (Evaluation copy)"},
        { "Splashscreen_unregistered", "Demo Version (Evaluation version)"},
        { "Splashscreen_registered", "Lizensiert an:   {0}   ({1})"},

        // Undo action names
        { "Undo_TreeNodeRemoved", "Element löschen"},
        { "Undo_TreeNodeInserted", "Element einfügen"},
        { "Undo_NewSelection", "Neue Auswahl"},
        { "Undo_DragAndDrop", "Drag and drop"},
        { "Undo_ChangeSelectionName", "Namen ändern"},
        { "Undo_Paste", "Daten einfügen"},
        { "Undo_ImageChange", "Bild verändert"},
        { "Undo_FileChange", "Datei verändert"},
        { "Undo_CheckBoxChange", "Abhackfeld verändert"},
        { "Undo_ComboBoxChange", "Combobox verändert"},
        { "Undo_RadioButtonChange", "RadioButton verändert"},
        { "Undo_InnerLinkChange", "Interner Link verändert"},
        { "Undo_Duplicate", "Duplizieren"},

        { "InfoLink_Link", "Link nach ''{0}''"},
        { "InfoLink_InnerLink", "Interner Link nach ''{0}''"},
        { "InfoLink_File", "Datei ''{0}'' ({1} Bytes)"},

        { "Menu_File", "Datei"},
        { "Menu_Edit", "Bearbeiten"},
        { "Menu_Process", "Verarbeiten"},
        { "Menu_Help", "Hilfe"},

        { "Dialog_ExecFile_DocumentLocation_title", "Dokument anzeigen"},
        { "Dialog_ExecFile_DocumentLocation_message", "*Leider konnte das Dokument nicht automatisch geöffnet werden (Bertriebssystemabhängig). Sie finden es hier:\n {0}\n"},

        { "Dialog_Generic_SaveInformation","Daten speichern"},

        { "-","-"}
    };

    /** Returns the translations of this ListResourceBundle. */
    public Object [][] getContents() {
        // ListResourceBundle reads this array when it builds its key lookup, so every first
        // element must be a non-null String and every value must be non-null, or building the
        // lookup throws. The pairs are put into a map in order, so if a key were listed twice the
        // later pair would win. The values follow MessageFormat quoting: "Datei ''{0}'' ({1}
        // Bytes)" with the arguments "a.txt" and 120 prints each doubled quote as one apostrophe,
        // giving Datei 'a.txt' (120 Bytes).
        return f_Contents;
    }

    /** Returns the URL of a resource looked up relative to this class. */
    URL getResourceURL (String a_ResName) {
        // Class.getResource resolves a name without a leading slash against the package of
        // getClass(), so for this class "logo.gif" becomes lu/valbetra/flexycontent/logo.gif on
        // the class path. A name that starts with "/" is taken from the class-path root instead.
        // Because getClass() is the runtime class, a subclass in another package would move the
        // base directory. The call returns null when no such resource exists, so callers must
        // check the result before use. The method is package-private and per instance, so it needs
        // a bundle object.
        return getClass().getResource( a_ResName );
    }
}
