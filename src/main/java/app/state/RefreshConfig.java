/*
 * Mutable holder of eight public text fields; the constructor repeats the field initializers, so a
 * new instance has every field set to an empty string.
 */
package app.state;

public class RefreshConfig {

    public String name = "";
    public String url = "";
    public String type = "";
    public String key = "";
    public String value = "";
    public String label = "";
    public String tag = "";
    public String extra = "";

    public RefreshConfig() {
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
