/*
 * Preference key names stored in mutable static strings. The two upper-case fields copy two
 * lower-case ones.
 */
package app.ui.util;

public class PrefKeys {

    public static String privacyAgreedKey = "zalterio_privacy_agree";
    public static String permissionDescKey = "persmission_desc";
    public static String arDeviceSupportKey = "ar_device_support";
    public static String arNoticeFlagKey = "ar_notcie_flag";

    /**
     * The copy is taken at class initialization, so later reassigning privacyAgreedKey does not
     * change PRIVACY_AGREED_KEY.
     */
    public static String PRIVACY_AGREED_KEY = privacyAgreedKey;
    public static String PERMISSION_DESC_KEY = permissionDescKey;

    public static String uniqueDeviceIdKey="UNIQUE_DEVICE_IDENTIFICATION";//唯一标识设备名key
}
