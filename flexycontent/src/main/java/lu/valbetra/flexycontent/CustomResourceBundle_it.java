/*
 * Supplies the Italian user-interface strings of the program as a fixed key-to-text table, served
 * through the ListResourceBundle contract. Java's naming rule lets ResourceBundle.getBundle, given
 * base name lu.valbetra.flexycontent.CustomResourceBundle and an Italian locale, find this class
 * by its _it suffix and read its rows through getContents. Labels for menus, dialogs and undo
 * entries are stored as literal text, and some messages carry {0} or {1} slots that are filled
 * when they are displayed. A package-private helper locates files relative to this class's package
 * and works independently of the table.
 */
package lu.valbetra.flexycontent;

import java.net.URL;
import java.util.ListResourceBundle;

/**
 * ListResourceBundle supplies handleGetObject and getKeys, and both rely only on the rows returned
 * by getContents, which is the one method this class overrides. Bundle loading treats this class
 * as the Italian variant and links it to any less specific bundle of the same base name as its
 * parent. A key absent from these rows is therefore looked up in that parent chain, and getString
 * throws MissingResourceException when no bundle has it. Keys must match exactly, including letter
 * case.
 */
public class CustomResourceBundle_it extends ListResourceBundle{
	//-----
	// !!!!! be carefull, the key has not spaces or other strage characters inside
	//-----
  	static final Object[][] f_Contents = {
                 { "Open",                                  "Aprire"}
                ,{ "Save",                                  "Salvare"}
                ,{ "SaveAs",                                "Salvare sotto..."}
                ,{ "About",                                 "Informazioni"}
                ,{ "Copy",                                  "Copiare"}
                ,{ "Paste",                                 "Incollare"}
                ,{ "PasteAsNew",                            "Incollare come nuovo elemento"}
                ,{ "Create",                                "Creare nuovo elemento"}
                ,{ "Cut",                                   "Ritagliare"}
                ,{ "Remove",                                "Levare"}
                ,{ "Duplicate",                                 "Duplicare"}
                ,{ "New",                                   "Nuovo"}
                ,{ "Edit",                                  "Lavorare"}
                ,{ "ChangeName",                            "Cambiare nome"}
                ,{ "Undo",                                  "Annullare"}
                ,{ "Redo",                                  "Ristabilire"}
                ,{ "IAgree",                                "Sono d'accordo"}
                ,{ "Quit",                                  "Finire"}
                ,{ "Exit",                                  "Uscire"}
                ,{ "Emphasize",                             "Evidenziare"}
                ,{ "Strong",                                "Forte"}
                ,{ "SetLink",                               "Legame"}
                ,{ "SetInnerLink",                          "Legame interno"}
                ,{ "InsertFile",                            "Inserire schedario"}
                ,{ "Modify",                                "Modificare"}
                ,{ "PlainText",                             "Testo standard"}
                ,{ "OK",                                    "OK"}
                ,{ "Cancel",                                "Annullare"}
                ,{ "LoadNewImage",                          "Caricare nuova immagine"}
                ,{ "SaveImage",                             "Salvare immagine"}
                ,{ "LoadNewFile",                           "Caricare nuovo schedario"}
                ,{ "SaveFile",                              "Salvare schedario"}
                ,{ "Delete",                                "Cancellare"}
                ,{ "Register",                              "Registrare"}
                ,{ "Evaluate",                              "Valutare"}

                ,{ "Datafield_File_NoFile",                 "   - / -   "}
                ,{ "Datafield_File_Display",                "{0} ({1})"}
                ,{ "Datafield_Date_NoDate",                 "   - / -   "}
                ,{ "Datafield_InnerLink_Display",           "LINK >> {0}"}
                ,{ "Datafield_InnerLink_NotSet",            "LINK >> - / -"}

                ,{ "Copyright",                             "(c) Copyright 2002 Sample Soft Studio (SSS). Tutti diritti riservati."}

                ,{ "Dialog_Registration_title",             "Chiave di licenza (License key)"}
                ,{ "Dialog_Registration_name",              "Nome (Societ\u00e0 / Nome utilizzatore)"}
                ,{ "Dialog_Registration_key",               "Chiave (Key)"}
                ,{ "Dialog_RegistrationInfo_message",       "Se non comprate una chiave di licenza, questo programma scader\u00e0 in {0} ."}
                ,{ "Dialog_Registration_message",           "Siete al giorno {0} del periodo di valutazione."}

                ,{ "Dialog_Process_title",                  "Computazione"}
                ,{ "Dialog_Process_message_wait",           "*Computazione: {0} \n\n ... Aspettare per favore \n"}
                ,{ "Dialog_Process_message_finished",       "*Computazione: {0} \n\n ... Finito !\n"}
                ,{ "Dialog_Process_message_aborted",        "*Computazione: {0} \n\n ... Fermata !\n"}

                ,{ "Dialog_NewElementName_title",           "Nuovo elemento"}
                ,{ "Dialog_NewElementName_field",           "Nome per l'elemento"}

                ,{ "Dialog_EditElementName_title",          "Nuovo nome"}
                ,{ "Dialog_EditElementName_field",          "Nuovo nome per l'elemento"}

                ,{ "Dialog_ThanksForRegistration_title",    "Registrazione riuscita"}
                ,{ "Dialog_ThanksForRegistration_message",  "Felicitazioni di aver comprato Flexycontent !"}

                ,{ "Dialog_RegistrationError_title",        "Registrazione non riuscita"}
                ,{ "Dialog_RegistrationError_message",      "Gli dati inseriti non potevono essere accettati. Si prega di provare ancora una volta."}

                ,{ "Dialog_RegistrationFileWriteError_title",      "Errore durante scrittura in schedario"}
                ,{ "Dialog_RegistrationFileWriteError_message",    "Il schedario con la chiave di valutazione non poteva essere scritto. \nSi prega di verificare i diritti di accesso e di provare ancora una volta."}

                ,{ "Dialog_EditDate_title",                 "Nuova data"}
                ,{ "Dialog_EditDate_field",                 "Inserire data (Format: {0})"}

                ,{ "Dialog_EditTime_title",                 "Nuova ora"}
                ,{ "Dialog_EditTime_field",                 "Inserire ora (Format: {0})"}

                ,{ "Dialog_EditDateTime_title",             "Nuova data & ora"}
                ,{ "Dialog_EditDateTime_field",             "Inserire nuova data & ora (Format: {0})"}

                ,{ "Dialog_NewLink_title",                  "Nuovo legame"}
                ,{ "Dialog_NewLink_field",                  "URL"}

                ,{ "Dialog_EditLink_title",                 "Lavorare legame"}
                ,{ "Dialog_EditLink_field",                 "URL"}

                ,{ "Dialog_Select_File_title",              "Schedario Scegliere azione"}
                ,{ "Dialog_Select_File_message",            "*Che volete fare?"}

                ,{ "Dialog_InlineSelect_File_title",        "Schedario Scegliere azione"}
                ,{ "Dialog_InlineSelect_File_message",      "*Che volete fare?\n Schedario attuale: ''{0}'' ({1} Bytes)."}

                ,{ "Dialog_Select_Image_title",             "Immagine Scegliere azione"}
                ,{ "Dialog_Select_Image_message",           "*Che volete fare?"}

                ,{ "Dialog_Confirm_Exit_title",             "Uscire"}
                ,{ "Dialog_Confirm_Exit_message",           "*Veramente uscire?\n(Tutti dati non salvati sono perso)"}
                ,{ "Dialog_Confirm_Exit_action",            "Uscire"}

                ,{ "Dialog_Confirm_RemoveElement_title",    "Confirmare cancellazione"}
                ,{ "Dialog_Confirm_RemoveElement_message",  "*Cancellare veramente ''{0}'' ?"}
                ,{ "Dialog_Confirm_RemoveElement_action",   "Cancellare"}

                ,{ "Dialog_Confirm_OverwriteFile_title",    "Schedario esiste"}
                ,{ "Dialog_Confirm_OverwriteFile_message",  "*Volete sostituire il schedario esistente ''{0}'' ?"}
                ,{ "Dialog_Confirm_OverwriteFile_action",   "Sostituire"}

                ,{ "Dialog_Error_NoSuchFile_title",         "Errore schedario"}
                ,{ "Dialog_Error_NoSuchFile_message",       "*Schedario ''{0}'' non puo essere aprito.\nSi prega di verificare il nome e i diritti di accesso e di provare ancora una volta.\n"}

                ,{ "Dialog_Error_CannotWrite_title",        "Errore schedario"}
                ,{ "Dialog_Error_CannotWrite_message",      "*Dati non potevono essere scritti in schedario ''{0}'' .\nSi prega di inserire un nuovo nome e di provare ancora una volta.\n"}

                ,{ "Dialog_Error_WhileWrite_title",         "Errore schedario"}
                ,{ "Dialog_Error_WhileWrite_message",       "*Problema durante scrittura del schedario ''{0}''.\n(Errore: ''{1}'').\n"}

                ,{ "Dialog_Error_CannotLoadImage_title",    "Errore schedario"}
                ,{ "Dialog_Error_CannotLoadImage_message",  "*Il schedario di immagine ''{0}'' non poteva essere caricato.\nSi prega di verificare il formato di schedario e i diritti di accesso e di provare ancora una volta.\n"}

                ,{ "Dialog_Error_CannotLoadFile_title",     "Errore schedario"}
                ,{ "Dialog_Error_CannotLoadFile_message",   "*Il schedario ''{0}'' non poteva essere caricato.\nSi prega di verificare il formato di schedario e i diritti di accesso e di provare ancora una volta.\n"}

                ,{ "Dialog_Confirm_ActionNew_title",        "Nuvo schedario"}
                ,{ "Dialog_Confirm_ActionNew_message",      "Cancellare tutto e creare nuovo schedario ?"}

                ,{ "Dialog_InnerLinkSelect_title",          "Scegliere destinazione legame"}
                ,{ "Dialog_InnerLinkSelect_field",          "Elemento"}

                ,{ "Help_Menu_Actions",                     "About,License"}
                ,{ "Dialog_Info_About_title",               "Informazioni Flexycontent"}
                ,{ "Dialog_Info_License_title",             "Accordi (englisch)"}
                ,{ "Dialog_Evaluation_title",               "Versione di valutazione (Evaluation copy)"}

                ,{ "Splashscreen_unregistered",             "Versione di valutazione (Evaluation version)"}
                ,{ "Splashscreen_registered",               "Licenzata al:   {0}   ({1})"}

                ,{ "Undo_TreeNodeRemoved",                  "Cancellare elemento"}
                ,{ "Undo_TreeNodeInserted",                 "Inserire elemento"}
                ,{ "Undo_NewSelection",                     "Nuova scelta"}
                ,{ "Undo_DragAndDrop",                      "Drag and drop"}
                ,{ "Undo_ChangeSelectionName",              "Cambiare nomi"}
                ,{ "Undo_Paste",                            "Inserire dati"}
                ,{ "Undo_ImageChange",                      "Immagine cambiata"}
                ,{ "Undo_FileChange",                       "Schedario cambiato"}
                ,{ "Undo_CheckBoxChange",                   "Checkbox cambiata"}
                ,{ "Undo_ComboBoxChange",                   "Combobox cambiata"}
                ,{ "Undo_RadioButtonChange",                "RadioButton cambiato"}
                ,{ "Undo_InnerLinkChange",                  "Legame interno cambiato"}
                ,{ "Undo_Duplicate",                            "Duplicare"}

                ,{ "InfoLink_Link",                         "Legame verso ''{0}''"}
                ,{ "InfoLink_InnerLink",                    "Legame interno verso ''{0}''"}
                ,{ "InfoLink_File",                         "Schedario ''{0}'' ({1} Bytes)"}

                ,{ "Menu_File",                             "Schedario"}
                ,{ "Menu_Edit",                             "Lavorare"}
                ,{ "Menu_Process",                          "Computare"}
                ,{ "Menu_Help",                             "Aiuto"}

                ,{ "Dialog_ExecFile_DocumentLocation_title","Mostrare documento"}
                ,{ "Dialog_ExecFile_DocumentLocation_message","*Il documento non poteva essere aprito automaticamente. Lo trovete qui:\n {0}\n"}

                ,{ "-",                                     "-"} // dummy end
        };
        /**
         * Returns the shared static array directly, so all instances and all callers see one and
         * the same table. The superclass treats each row as a pair, with element 0 as the String
         * key and element 1 as its value. A null key or null value in any row stops loading with
         * NullPointerException. Each key appears once here, so the order of the rows has no effect
         * on which text is returned.
         */
        public Object[][] getContents(){
            return f_Contents;
        }
	/**
	 * Package-private, so it can only be called from lu.valbetra.flexycontent. Class.getResource
	 * resolves a relative name like b.png to lu/valbetra/flexycontent/b.png on the class path, and
	 * a name with a leading slash, like /b.png, from the class-path root. If the resource is not
	 * found, null is returned, so a caller has to test the result before using it. The method
	 * reads nothing from f_Contents, and its result does not depend on the locale.
	 */
	URL getResourceURL(String inFilename){
		 // getClass() reports the runtime class, so if a subclass declared in another package
		 // calls this method, relative names are resolved against that subclass's package. The
		 // search goes through that class's loader.
		 return getClass().getResource(inFilename);
	}

}
