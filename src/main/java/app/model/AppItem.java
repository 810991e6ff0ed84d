/*
 * Plain data holder with public fields. They are filled either one by one after the empty
 * constructor or all at once in the order the fields are declared.
 */
package app.model;

/**
 * One entry of the more-apps list: the server's Assignapp_ID, App_Name, Assignapp_Package,
 * App_Icon (file name under more_Icon() and appFolderPath) and Description.
 */
public class AppItem {
    public String appId;
    public String appName;
    public String packageName;
    public String iconName;
    public String description;

    public AppItem() {
    }

    public AppItem(String appId, String appName, String packageName, String iconName, String description) {
        this.appId = appId;
        this.appName = appName;
        this.packageName = packageName;
        this.iconName = iconName;
        this.description = description;
    }
}
