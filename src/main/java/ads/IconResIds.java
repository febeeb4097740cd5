/*
 * Groups three integer constants, named AD_PLACEHOLDER, IMG_MENU and TOOLBAR, for shared use.
 */
package ads;

final public class IconResIds {
    public static final int AD_PLACEHOLDER = 2131230791;
    public static final int IMG_MENU = 2131230998;
    public static final int TOOLBAR = 2131231268;
}
