/*
 * Mutable holder of network-related text fields. The constructor runs after the field
 * initializers, so every field, including status despite its "OFF" initializer, starts as an empty
 * string.
 */
package app.state;

public class NetworkStatus {

    public String state = "";
    public String mode = "";
    public String ssid = "";
    public String address = "";
    public String ip = "";
    public String gateway = "";
    public String status = "OFF";
    public String detail = "";
    public String message = "";

    public NetworkStatus() {
        state = "";
        mode = "";
        ssid = "";
        address = "";
        ip = "";
        gateway = "";
        status = "";
        detail = "";
        message = "";
    }
}
