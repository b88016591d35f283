// Stand-in for the vendor's AWS IoT client (a cloud service): holds no certificate and never
// connects, so callers fall back to their non-IoT paths.
package com.teltario.aswiot;

public class AppGlobalAWSIoTInstance {

    private static final AppGlobalAWSIoTInstance instance = new AppGlobalAWSIoTInstance();

    public String connectionStatus = "Disconnected";
    public String filesPath = "";
    public String status = "";

    public static AppGlobalAWSIoTInstance getInstance() {
        return instance;
    }

    public boolean hasCertificate(String certificateId) {
        return false;
    }

    public void connect(String server, String certificateId, String clientId) {
    }

    public void disconnect() {
        connectionStatus = "Disconnected";
    }

    public interface AWSIoTCallback {
        void onStatusChanged(String state);

        void onMessageArrived(String topic, String message);
    }
}
