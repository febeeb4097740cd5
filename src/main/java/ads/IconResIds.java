package ads;

final public class IconResIds {
    /**
     * These are fixed resource ids, so they must match the app's generated resource table.
     */
    public static final int ICON_FIRST = 2131230791;
    public static final int ICON_SECOND = 2131230998;
    public static final int ICON_THIRD = 2131231268;
}
