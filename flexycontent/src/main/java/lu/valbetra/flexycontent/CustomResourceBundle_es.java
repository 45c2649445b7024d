/*
 * Supplies Spanish display text as a ListResourceBundle. A static table pairs each string key with
 * its Spanish text, and getContents hands it to ListResourceBundle, which serves getString and
 * getObject from it. ResourceBundle.getBundle picks this class for a Spanish locale under the
 * matching base name. Keys this table omits, such as the Dialog_ExecFile_DocumentLocation pair
 * found in the German bundle, are looked up in the parent bundles that getBundle chains in.
 * Alongside the table, a static helper finds resources relative to the French bundle class rather
 * than to this one.
 */
package lu.valbetra.flexycontent;

import java.net.URL;
import java.util.ListResourceBundle;

/**
 * <P>This is the Spanish resource bundle. It contains all translations that
 * are used in the program, to have a uniform way to handle language specific
 * messages (errors, buttons, notices, windows, labels, ...).</P>
 */
public class CustomResourceBundle_es extends ListResourceBundle {
    /** The translation array. */
    static final Object [][] f_Contents = {
        { "Flexycontent_title","Flexycontent 1.0"},
        { "Open","Abrir"},
        { "Save","Enregistrar"},
        { "SaveAs","Enregistrar bajo..."},
        { "About","Acerca de"},
        { "Copy","Copiar"},
        { "Paste","Pegado"},
        { "PasteAsNew","Pegar como nuevo objeto"},
        { "Create","crear nuevo objeto"},
        { "Cut","Cortar"},
        { "Remove","Borrar"},
        { "Duplicate","Duplicar"},
        { "New","Nuevo"},
        { "Edit", "Edición"},
        { "ChangeName", "Cambio de nombre"},
        { "Undo", "Deshacer"},
        { "Redo", "Haga de nuevo"},
        { "IAgree", "Aceptar"},
        { "Quit", "Salir"},
        { "Exit", "Salir"},
        { "Emphasize", "Acentúe"},
        { "Strong", "Strong"},
        { "SetLink", "Enlace"},
        { "SetInnerLink", "Enlace interno"},
        { "InsertFile", "Integrar Fichero"},
        { "Modify","Modificar"},
        { "PlainText","Pleno texto"},
        { "OK","OK"},
        { "Cancel","Cancelación"},
        { "LoadNewImage","Cargar nueva imagen"},
        { "SaveImage","Enregistrar imagen"},
        { "LoadNewFile","Cargar nuevo fichero"},
        { "SaveFile","Salvar fichero"},
        { "Delete","Borrar"},
        { "Register","Registrar"},
        { "Evaluate","Evaluar"},

        { "Datafield_File_NoFile","   - / -   " },
        { "Datafield_File_Display","{0} ({1})" },
        { "Datafield_Date_NoDate","   - / -   " },
        { "Datafield_InnerLink_Display","Enlace >> {0}" },
        { "Datafield_InnerLink_NotSet","Enlace >> - / -" },

        { "Copyright","(c) Propriedad intelectual 2002 by Example Software Ltd. (ESL). Todos derechos reservados."},

        // Registration dialog
        { "Dialog_Registration_title", "Entrar licencia"},
        { "Dialog_Registration_name", "Empresa / Utilizador"},
        { "Dialog_Registration_key", "Llave"},
        { "Dialog_RegistrationInfo_message", "Amenos de comprar una licencia, este programa exiprara dentro de {0} dias"},
        { "Dialog_Registration_message", "Esta usted en dia {0} de la evaluación."},

        // Process dialog
        { "Dialog_Process_title", "Processo en marcha"},
        { "Dialog_Process_message_wait", "*Processo en marcha: {0} \n\n ... Espere por favor\n"},
        { "Dialog_Process_message_finished", "*Processo: {0} \n\n ... Tratamiento finalizado !\n"},
        { "Dialog_Process_message_aborted", "*Processo: {0} \n\n ... Tratamiento interumpido !\n"},

        { "Dialog_NewElementName_title", "Nombre del nuevo objeto"},
        { "Dialog_NewElementName_field", "Nombre"},

        { "Dialog_EditElementName_title", "Nuevo nombre del objeto"},
        { "Dialog_EditElementName_field", "Nombre"},

        { "Dialog_ThanksForRegistration_title", "Registración completa"},
        { "Dialog_ThanksForRegistration_message", "Gracias por su compra de Flexycontent !"},
        { "Dialog_RegistrationError_title", "Registración incorecta"},
        { "Dialog_RegistrationError_message", "Lo sentimos, la llave entrada no es valida. Intentelo de nuevo."},
        { "Dialog_RegistrationFileWriteError_title", "Problema escribiendo a fichero"},
        { "Dialog_RegistrationFileWriteError_message", "Lo sentimos, informacion no ha sido escrita a fichero de licencia. Verifique sus derechos de acceso y intentelo de nuevo."},

        { "Dialog_EditDate_title", "Nueva fecha"},
        { "Dialog_EditDate_field", "Entre fecha (formato: {0})"},
        { "Dialog_EditTime_title", "Nueva hora"},
        { "Dialog_EditTime_field", "Entre hora (formato: {0})"},
        { "Dialog_EditDateTime_title", "Nueva fecha y hora"},
        { "Dialog_EditDateTime_field", "Entre fecha y hora (formato: {0})"},

        { "Dialog_NewLink_title", "Nuevo enlace"},
        { "Dialog_NewLink_field", "URL"},
        { "Dialog_EditLink_title", "Modificar enlace"},
        { "Dialog_EditLink_field", "URL"},

        { "Dialog_Select_File_title", "Selección de la acción al fichero"},
        { "Dialog_Select_File_message", "*Que desea hacer?"},
        { "Dialog_InlineSelect_File_title", "Selección de la acción al fichero"},
        { "Dialog_InlineSelect_File_message", "*Que desea hacer?\n Fichero en tratamiento: ''{0}'' ({1} bytes)."},

        { "Dialog_Select_Image_title", "Selección de la acción al imagen"},
        { "Dialog_Select_Image_message", "*Que desea hacer?"},

        { "Dialog_Confirm_Exit_title", "Salida"},
        { "Dialog_Confirm_Exit_message", "*Desea realmente salir del programa?\n(Todos los datos no enregistrados seran perdidos)"},
        { "Dialog_Confirm_Exit_action", "Salida"},

        { "Dialog_Confirm_RemoveElement_title", "Confirmación de la supressión"},
        { "Dialog_Confirm_RemoveElement_message", "*Desea realmente suprimir ''{0}'' ?"},
        { "Dialog_Confirm_RemoveElement_action", "Supressión"},

        { "Dialog_Confirm_OverwriteFile_title", "Fichero ya existe"},
        { "Dialog_Confirm_OverwriteFile_message", "*Desea substituyir el fichero existente ''{0}'' ?"},
        { "Dialog_Confirm_OverwriteFile_action", "Substituyir"},

        // Errors like a thrown exception
        { "Dialog_Error_NoSuchFile_title", "Error sobre Fichero"},
        { "Dialog_Error_NoSuchFile_message", "*Lo sentimos, el fichero no ha podido ser abierto ''{0}''.\nVerifique el nombre del fichero y sus derechos de acceso y intentelo de nuevo.\n"},
        { "Dialog_Error_CannotWrite_title", "Error sobre Fichero"},
        { "Dialog_Error_CannotWrite_message", "*Lo sentimos, el fichero no ha podido ser enregistrado bajo ''{0}''.\nSeleccioné otro nombre de fichero y intentelo de nuevo.\n"},
        { "Dialog_Error_WhileWrite_title", "Error sobre Fichero"},
        { "Dialog_Error_WhileWrite_message", "*Error while writing file ''{0}''.\n(Error: ''{1}'').\n"},
        { "Dialog_Error_CannotLoadImage_title", "Error sobre Fichero"},
        { "Dialog_Error_CannotLoadImage_message", "*Lo sentimos, la imagen no ha sido cargada ''{0}''.\nVerifique el formato del fichero y sus derechos de acceso y intentelo de nuevo.\n"},
        { "Dialog_Error_CannotLoadFile_title", "Error sobre Fichero"},
        { "Dialog_Error_CannotLoadFile_message", "*Lo sentimos, el fichero no ha podido ser importado ''{0}''.\nVerifique sus derechos de acceso y intentelo de nuevo.\n"},

        { "Dialog_Confirm_ActionNew_title", "Nuevo fichero"},
        { "Dialog_Confirm_ActionNew_message", "Suprimir todos los datos y crear nuevo fichero ?"},

        { "Dialog_InnerLinkSelect_title", "Selección de enlace"},
        { "Dialog_InnerLinkSelect_field", "Elemento"},

        // For the Help menu
        { "Help_Menu_Actions", "About,License"},
        { "Dialog_Info_About_title", "Acerca de Flexycontent"},
        { "Dialog_Info_License_title", "Licencia"},

        { "Dialog_Evaluation_title", "Copia de evaluación"},
        { "Splashscreen_unregistered", "Version de Evaluación"},
        { "Splashscreen_registered", "Licencia a :   {0}   ({1})"},

        // Undo action names
        { "Undo_TreeNodeRemoved", "Supprimir elemento"},
        { "Undo_TreeNodeInserted", "Añadir elemento"},
        { "Undo_NewSelection", "Nueva selección"},
        { "Undo_DragAndDrop", "Drag and drop"},
        { "Undo_ChangeSelectionName", "Cambiar de nombre"},
        { "Undo_Paste", "Pegado de informaciones"},
        { "Undo_ImageChange", "Imagen ha sido cambiada"},
        { "Undo_FileChange", "Fichero ha sido cambiado"},
        { "Undo_CheckBoxChange", "Checkcaja cambiada"},
        { "Undo_ComboBoxChange", "Combocaja cambiada"},
        { "Undo_RadioButtonChange", "RadioBotón cambiado"},
        { "Undo_InnerLinkChange", "Enlace interno cambiado"},
        { "Undo_Duplicate", "Duplicar"},

        { "InfoLink_Link", "Enlace a ''{0}''"},
        { "InfoLink_InnerLink", "Enlace interno a ''{0}''"},
        { "InfoLink_File", "Fichero ''{0}'' ({1} bytes)"},

        // For the Menus
        { "Menu_File", "Fichero"},
        { "Menu_Edit", "Edición"},
        { "Menu_Process", "Tratamiento"},
        { "Menu_Help", "Ayuda"},

        { "Dialog_Generic_SaveInformation","enregistrar datos"},

        { "-","-"}
    };

    /** Returns the translations of this ListResourceBundle. */
    public Object [][] getContents() {
        // ListResourceBundle reads this array when it builds its lookup, so each key must be a
        // non-null String with a non-null value, and a repeated key keeps its last value. Unlike
        // the German table, this one also defines Flexycontent_title. The values follow
        // MessageFormat rules: "Fichero ''{0}'' ({1} bytes)" with "a.txt" and 120 yields Fichero
        // 'a.txt' (120 bytes). Help_Menu_Actions holds the same comma-separated value,
        // About,License, as in the German bundle.
        return f_Contents;
    }

    /** Returns the URL of a resource looked up relative to the French bundle class. */
    static URL getResourceURL (String a_ResName) {
        // Being static, this method can be called without a bundle instance.
        // CustomResourceBundle_fr is named without qualification or an import, which places it in
        // this same package. A relative name such as "logo.gif" therefore resolves to
        // lu/valbetra/flexycontent/logo.gif, and a name starting with "/" resolves from the
        // class-path root. This base never changes with subclassing, unlike the German bundle's
        // getClass() lookup. The call returns null when the resource does not exist, so callers
        // must check the result before use.
        return CustomResourceBundle_fr.class.getResource( a_ResName );
    }
}
