/*
 * Plain holder of two flags, both false, and four text fields, all empty, on creation.
 */
package app.state;

public class SettingsState {

    public boolean autoRefresh = false;
    public boolean notifyEnabled = false;
    public String title = "";
    public String summary = "";
    public String label = "";
    public String text = "";

}
