/*
 * Supplies the French user-interface strings of the program as a fixed key-to-text table, read
 * through the ListResourceBundle contract. By Java's bundle-naming rule, a
 * ResourceBundle.getBundle call for base name lu.valbetra.flexycontent.CustomResourceBundle with a
 * French locale would select this class by its _fr suffix. That call reads the rows from
 * getContents so that later getString calls can find them. Most values are plain labels for menus,
 * buttons and undo entries; others hold {0} or {1} slots that are filled in when a message is
 * shown. A separate helper resolves file names against this class's package on the class path and
 * does not use the table.
 */
package lu.valbetra.flexycontent;

import java.net.URL;
import java.util.ListResourceBundle;

/**
 * All lookup behaviour comes from the ListResourceBundle superclass, which answers handleGetObject
 * and getKeys from the rows that getContents returns. Bundle loading makes any less specific
 * bundle of the same base name the parent of this French variant. getString therefore searches
 * these rows first, then the parent chain, and throws MissingResourceException if no bundle in the
 * chain has the key. Key matching is exact and case-sensitive, so Open is found but open is not.
 * Dialog_Generic_SaveInformation has a row here but none in the Italian table, so Italian lookups
 * of that key depend on the parent chain alone.
 */
public class CustomResourceBundle_fr extends ListResourceBundle{
	//-----
	// !!!!! be carefull, the key has not spaces or other strage characters inside
	//-----
  	static final Object[][] f_Contents = { 		
                { "Open",                                  	"Ouvrir"}
               ,{ "Save",                                   	"Sauvegarder"}
               ,{ "SaveAs",                      		"Enregistrer sous..."}
               ,{ "About",                              	"Informations sur"}
               ,{ "Copy",                                   	"Copier"}
               ,{ "Paste",                                  	"Coller"}
               ,{ "PasteAsNew",                             	"Copier en tant que nouvel \u00e9l\u00e9ment"}
               ,{ "Create",                                 	"Cr\u00e9er nouvel \u00e9l\u00e9ment"}
               ,{ "Cut",                                    	"Couper"}
               ,{ "Remove",                                 	"Supprimer"}
               ,{ "Duplicate",                                  "Dupliquer"}
               ,{ "New",                                   	"Nouveau"}
               ,{ "Edit",                                   	"Editer"}
               ,{ "ChangeName",                             	"Changer nom"}
               ,{ "Undo",                                   	"D\u00e9faire"}
               ,{ "Redo",                                	"Refaire"}
               ,{ "IAgree",                                 	"J'accepte"}
               ,{ "Quit",                                   	"Quitter"}
               ,{ "Exit",                                   	"Sortie"}
               ,{ "Emphasize",                              	"Mise en \u00e9vidence"}
               ,{ "Strong",                                 	"Gras"}
               ,{ "SetLink",                                	"Lier"}
               ,{ "SetInnerLink",                           	"Lien interne"}
               ,{ "InsertFile",                             	"Ins\u00e9rer fichier"}
               ,{ "Modify",                                 	"Modifier"}
               ,{ "PlainText",                              	"Texte"}
               ,{ "OK",                                     	"OK"}
               ,{ "Cancel",                                 	"Annuler"}
               ,{ "LoadNewImage",                           	"Charger nouvelle image"}
               ,{ "SaveImage",                              	"Sauvegarder image"}
               ,{ "LoadNewFile",             	        	"Charger nouveau fichier"}
               ,{ "SaveFile",                               	"Sauvegarde fichier"}
               ,{ "Delete",                                 	"Supprimer"}
               ,{ "Register",                               	"Registrer"}
               ,{ "Evaluate",                               	"Evaluer"}

               ,{ "Datafield_File_NoFile",                  	"   - / -   "}
               ,{ "Datafield_File_Display",                 	"{0} ({1})"}
               ,{ "Datafield_Date_NoDate",                  	"   - / -   "}
               ,{ "Datafield_InnerLink_Display",            	"LINK >> {0}"}
               ,{ "Datafield_InnerLink_NotSet",             	"LINK >> - / -"}

               ,{ "Copyright",                              	"(c) Copyright 2002 by Sample Soft Studio (SSS). Tous droits r\u00e9serv\u00e9s."}

               ,{ "Dialog_Registration_title",              	"Saisir license"}
               ,{ "Dialog_Registration_name",               	"Entit\u00e9 / Nom de l'utilisateur"}
               ,{ "Dialog_Registration_key",                	"Cl\u00e9"}
               ,{ "Dialog_RegistrationInfo_message",        	"Amoins d\u00b4acqu\u00e9rir une license, ce logiciel exiprera dans {0} jours"}
               ,{ "Dialog_Registration_message",            	"Vous en etes au jour {0} de votre \u00e9valuation."}

               ,{ "Dialog_Process_title",                   	"Traitement"}
               ,{ "Dialog_Process_message_wait",            	"*Traitement: {0} \n\n ... Veuillez attendre\n"}
               ,{ "Dialog_Process_message_finished",        	"*Traitement: {0} \n\n ... Fini !\n"}
               ,{ "Dialog_Process_message_aborted",         	"*Traitement: {0} \n\n ... Interrompu !\n"}

               ,{ "Dialog_NewElementName_title",            	"Nom du nouvel \u00e9l\u00e9ment"}
               ,{ "Dialog_NewElementName_field",            	"Nom"}

               ,{ "Dialog_EditElementName_title",           	"Nouveau nom pour l'\u00e9l\u00e9ment"}
               ,{ "Dialog_EditElementName_field",           	"Nom"}

               ,{ "Dialog_ThanksForRegistration_title",     	"Ce logiciel est registr\u00e9"}
               ,{ "Dialog_ThanksForRegistration_message",   	"Merci d'avoir achet\u00e9 Flexycontent !"}

               ,{ "Dialog_RegistrationError_title",         	"Le num\u00e9ro est incorrect"}
               ,{ "Dialog_RegistrationError_message",       	"D\u00e9sol\u00e9, les informations saisies n'ont pas pu etre valid\u00e9es. Veulliez essayer \u00e0 nouveau."}

               ,{ "Dialog_RegistrationFileWriteError_title",  	"Probl\u00e8me d'\u00e9citure sur fichier"}
               ,{ "Dialog_RegistrationFileWriteError_message",	"D\u00e9sol\u00e9, le num\u00e9ro de la license n'a pas pu etre enregistr\u00e9. Veuillez v\u00e9rifier vos droits d'acc\u00e8s et r\u00e9essayez \u00e0 nouveau."}

               ,{ "Dialog_EditDate_title",                  	"Nouvelle date"}
               ,{ "Dialog_EditDate_field",                  	"Saisir date (format: {0})"}

               ,{ "Dialog_EditTime_title",                  	"Nouvelle heure"}
               ,{ "Dialog_EditTime_field",                  	"Saisir heure (format: {0})"}

               ,{ "Dialog_EditDateTime_title",              	"Nouvelle date & heure"}
               ,{ "Dialog_EditDateTime_field",              	"Saisir Date & heure (format: {0})"}

               ,{ "Dialog_NewLink_title",                   	"Nouveau lien"}
               ,{ "Dialog_NewLink_field",                   	"URL"}

               ,{ "Dialog_EditLink_title",                  	"Changer lien"}
               ,{ "Dialog_EditLink_field",                  	"URL"}

               ,{ "Dialog_Select_File_title",               	"Choisir action sur fichier"}
               ,{ "Dialog_Select_File_message",             	"*Que d\u00e9sirez-vous faire?"}

               ,{ "Dialog_InlineSelect_File_title",         	"Choisir action"}
               ,{ "Dialog_InlineSelect_File_message",       	"*Que d\u00e9sirez-vous faire?\n Currently loaded file: ''{0}'' ({1} bytes)."}

               ,{ "Dialog_Select_Image_title",              	"Choisir action sur image"}
               ,{ "Dialog_Select_Image_message",            	"*Que d\u00e9sirez-vous faire?"}

               ,{ "Dialog_Confirm_Exit_title",              	"Sortie"}
               ,{ "Dialog_Confirm_Exit_message",            	"*D\u00e9sirez-vous r\u00e9ellement sortir du logiciel?\n(Toutes informations non enregistr\u00e9es seront perdues)"}
               ,{ "Dialog_Confirm_Exit_action",             	"Sortie"}

               ,{ "Dialog_Confirm_RemoveElement_title",     	"Supprimer confirmation"}
               ,{ "Dialog_Confirm_RemoveElement_message",   	"*Voulez-vous vraiment supprimer ''{0}'' ?"}
               ,{ "Dialog_Confirm_RemoveElement_action",    	"Suppression"}

               ,{ "Dialog_Confirm_OverwriteFile_title",     	"Fichier existe"}
               ,{ "Dialog_Confirm_OverwriteFile_message",   	"*Voulez-vous remplacer le fichier existant ''{0}'' ?"}
               ,{ "Dialog_Confirm_OverwriteFile_action",    	"Remplacer"}

               ,{ "Dialog_Error_NoSuchFile_title",          	"Erreur sur fichier"}
               ,{ "Dialog_Error_NoSuchFile_message",        	"*D\u00e9sol\u00e9 fichier n''a pas pu etre ouvert ''{0}''.\nV\u00e9rifiez le nom du fichier et vos droits d''acc\u00e8s et essayez \u00e0 nouveau.\n"}

               ,{ "Dialog_Error_CannotWrite_title",         	"Erreur sur fichier"}
               ,{ "Dialog_Error_CannotWrite_message",       	"*D\u00e9sol\u00e9, ne peut enregistrer fichier sous ''{0}''.\nChoisissez un autre nom de fichier et essayez \u00e0 nouveau.\n"}

               ,{ "Dialog_Error_WhileWrite_title",          	"Erreur sur fichier"}
               ,{ "Dialog_Error_WhileWrite_message",        	"*Erreur pendant la sauvegarde ''{0}''.\n(Erreur: ''{1}'').\n"}

               ,{ "Dialog_Error_CannotLoadImage_title",     	"Erreur sur fichier"}
               ,{ "Dialog_Error_CannotLoadImage_message",   	"*D\u00e9sol\u00e9, ne peut charger l''image ''{0}''.\nV\u00e9rifiez le format du fichier et vos droits d''acc\u00e8s et essayez \u00e0 nouveau.\n"}

               ,{ "Dialog_Error_CannotLoadFile_title",      	"Erreur sur fichier"}
               ,{ "Dialog_Error_CannotLoadFile_message",    	"*D\u00e9sol\u00e9, ne peut charger le fichier ''{0}''.\nV\u00e9rifiez le format du fichier et vos droits d''acc\u00e8s et essayez \u00e0 nouveau.\n"}

               ,{ "Dialog_Confirm_ActionNew_title",         	"Nouveau fichier"}
               ,{ "Dialog_Confirm_ActionNew_message",       	"Supprimer tout le contenu et cr\u00e9er nouveau fichier ?"}

               ,{ "Dialog_InnerLinkSelect_title",           	"Selection du target"}
               ,{ "Dialog_InnerLinkSelect_field",           	"Element"}

               ,{ "Help_Menu_Actions",                      	"About,License"}
               ,{ "Dialog_Info_About_title",                	"Informations sur Flexycontent"}
               ,{ "Dialog_Info_License_title",              	"License"}
               ,{ "Dialog_Evaluation_title",                	"Copie \u00e9valuation"}

               ,{ "Splashscreen_unregistered",              	"Version d'\u00e9valuation "}
               ,{ "Splashscreen_registered",                	"Licence accord\u00e9e \u00e0:   {0}   ({1})"}

               ,{ "Undo_TreeNodeRemoved",                   	"Supprimer \u00e9lement"}
               ,{ "Undo_TreeNodeInserted",                  	"Ins\u00e9rer \u00e9l\u00e9ment"}
               ,{ "Undo_NewSelection",                      	"Nouvelle s\u00e9lection"}
               ,{ "Undo_DragAndDrop",                       	"Drag and drop"}
               ,{ "Undo_ChangeSelectionName",               	"Changer nom"}
               ,{ "Undo_Paste",                             	"Coller donn\u00e9es"}
               ,{ "Undo_ImageChange",                       	"Changer image"}
               ,{ "Undo_FileChange",                        	"Fichier modifi\u00e9"}
               ,{ "Undo_CheckBoxChange",                    	"Checkbox modifi\u00e9e"}
               ,{ "Undo_ComboBoxChange",                    	"Combobox modifi\u00e9e "}
               ,{ "Undo_RadioButtonChange",                 	"RadioButton modifi\u00e9e "}
               ,{ "Undo_InnerLinkChange",                   	"Lien interne modifi\u00e9 "}
               ,{ "Undo_Duplicate",                             "Dupliquer"}

               ,{ "InfoLink_Link",                          	"Lien vers ''{0}''"}
               ,{ "InfoLink_InnerLink",                     	"Lien interne vers ''{0}''"}
               ,{ "InfoLink_File",                          	"Fichier ''{0}'' ({1} bytes)"}

               ,{ "Menu_File",                              	"Fichier"}
               ,{ "Menu_Edit",                              	"Edition"}
               ,{ "Menu_Process",                           	"Traitement"}
               ,{ "Menu_Help",                              	"Aide"}

               ,{ "Dialog_ExecFile_DocumentLocation_title",       "Voir document"}
               ,{ "Dialog_ExecFile_DocumentLocation_message",     "*D\u00e9sol\u00e9, document n''a pas pu \u00eatre ouvert automatiquement (d\u00e9pendence OS),\n veuillez l''ouvrir manuellement par:\n {0}\n"}
               ,{ "Dialog_Generic_SaveInformation",         	"enregistrer donn\u00e9es"}

               ,{ "-",                                      	"-"} // dummy end
        };
        /**
         * Returns the static array itself, not a copy, so every instance of this class and every
         * caller share one table. The superclass walks it row by row, reading element 0 as the
         * String key and element 1 as the value. A row with a null key or a null value makes that
         * loading fail with NullPointerException. As long as each key appears only once, the order
         * of the rows does not change which text a key returns.
         */
        public Object[][] getContents(){
            return f_Contents;
        }
	/**
	 * Package-private, so only code in lu.valbetra.flexycontent can call it. A relative name such
	 * as a.txt is looked up as lu/valbetra/flexycontent/a.txt on the class path, while /a.txt is
	 * looked up from the class-path root. When no such resource exists, the result is null, so a
	 * caller must check it before opening a stream. The method ignores f_Contents, and the locale
	 * that selected this bundle has no effect on which file is found.
	 */
	URL getResourceURL(String inFilename){
		 // getClass() gives the runtime class, so for an instance of a subclass declared in
		 // another package, relative names would resolve against that subclass's package.
		 // Class.getResource searches through that class's loader.
		 return getClass().getResource(inFilename);
	}

}
