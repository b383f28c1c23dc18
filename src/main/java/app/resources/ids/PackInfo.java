/*
 * Mutable holder for a package name, icon resource id and folder type codes.
 */
package app.resources.ids;

public class PackInfo {
    public String packageName;
    public int iconResId;
    public int [] folderTypes;
}
