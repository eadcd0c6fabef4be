/*
 * Holds the same eight public text fields as RefreshConfig, each an empty string after
 * construction, with no behavior beyond holding them.
 */
package app.state;

public class RefreshStatus {
    public String name = "";
    public String url = "";
    public String type = "";
    public String key = "";
    public String value = "";
    public String label = "";
    public String tag = "";
    public String extra = "";

    public RefreshStatus() {
        name = "";
        url = "";
        type = "";
        key = "";
        value = "";
        label = "";
        tag = "";
        extra = "";
    }


}
