package sunrise.api;

import com.renletro.reader.ReaderConfig;
import com.renletro.reader.BtConnectionManager;

import org.json.JSONObject;

/**
 * Facade that stores app settings into the shared ReaderConfig held by BtConnectionManager; each
 * setter writes straight into that config.
 */
public class CommonUtil {
    private boolean isReturnJSON = false;
    private static ReaderConfig managerInfo;
    private static CommonUtil commonUtil;
    public static void clear(){
        BtConnectionManager.shutdown();
    }
    public static CommonUtil getInstance(){
        if(commonUtil == null){
            commonUtil = new CommonUtil();
        }
        // The config is re-read on every call, so settings made through an earlier instance are
        // lost if the service now returns a different config.
        ReaderConfig previous = managerInfo;
        managerInfo = BtConnectionManager.getInstance().getConfig();
        if(managerInfo == null){
            managerInfo = new ReaderConfig();
        }
        // Simulate and the address get their defaults only when the config object is new, so an
        // earlier setAuthorise(false) on the same config is kept.
        if(managerInfo != previous){
            managerInfo.setSimulate(true);
            managerInfo.setAddress("tyrz-default");
        }
        return commonUtil;
    }

    /**
     * 获取当前JAR包版本信息
     */
    public String getSDKVersion() {
        return managerInfo.getSdkVersion();
    }

    public boolean isReturnJSON() {
        return isReturnJSON;
    }

    /**
     * The app key is stored as the vendor field of the config.
     */
    public void setAppKey(String appKey) {
        managerInfo.setVendor(appKey);
    }

    public void setAppSecret(String appSecret) {
        managerInfo.setProtocol(appSecret);
    }

    public void setAuthorise(boolean authorise) {
        managerInfo.setSimulate(authorise);
    }

    public void setBusinessData(JSONObject businessData) {
        managerInfo.setExtraJson(businessData);
    }

    public void setBusiSerial(String busiSerial) {
        managerInfo.setDisplayName(busiSerial);
    }

    public void setPassword(String password) {
        managerInfo.setHostAddress(password);

    }

    /**
     * Only kept on this object; it is never passed to the config.
     */
    public void setReturnJSON(boolean isReturnJSON) {
        this.isReturnJSON = isReturnJSON;
    }

    public void setFileLog(boolean logConfig) {

    }

    public void setIsDecryptPhoto(boolean isDecrypt) {
        managerInfo.setEnabled(isDecrypt);
    }
}
