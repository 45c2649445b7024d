/*
 * Inherits everything from CustomResourceBundle, so English lookups use its contents.
 */
package lu.valbetra.flexycontent;

public class CustomResourceBundle_en extends CustomResourceBundle {
}
