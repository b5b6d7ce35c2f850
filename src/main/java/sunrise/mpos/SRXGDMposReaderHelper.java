/*
 * Wraps an IdCardReader driver for a Bluetooth card terminal and exposes ID card reads, SIM and IC
 * card commands, bank card reads, key and crypto calls, and terminal display commands. The
 * constructor initialises BtConnectionManager, takes its ReaderConfig (or a new one) and builds
 * the driver with it, so every other method depends on the constructor having run. The SIM-related
 * methods share one pattern: cardPowerOn, which here returns the driver's isCardPowerOn state,
 * then a SerialNumberGen built on this object, which sends its APDUs back through transmitCard.
 * Terminal commands are built as ApduCommand frames (command byte pair, fresh serial id, then a
 * checksum computed last) and are sent with the driver's transmit.
 */
package sunrise.mpos;

import android.content.Context;
import android.os.Handler;

import com.renletro.idcard2.CardReader;
import com.renletro.idcard2.SerialNumberGen;
import com.renletro.util.ByteUtil;
import com.renletro.util.HexUtil;
import com.renletro.ca.IdCardReader;
import com.renletro.reader.xgdmpos.data.ApduCommand;
import com.renletro.icardreader.model.ICCardInfo;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.reader.Server;
import com.renletro.reader.BtConnectionManager;
import com.renletro.reader.IDecodeIDServerListener;
import com.renletro.reader.ReaderConfig;
import com.renletro.reader.ReaderUtil;
import com.renletro.log.Logger2;

import sunrise.api.CommonUtil;

/**
 * Implements CardReader so that SerialNumberGen, given this object, can reach the card through
 * cardPowerOn, transmitCard and cardPowerOff.
 */
public class SRXGDMposReaderHelper implements CardReader {
    private String TAG=SRXGDMposReaderHelper.class.getSimpleName();

    /**
     * Created once by initReader in the constructor and never replaced; every reader, card and
     * crypto call below goes through this instance.
     */
    private IdCardReader sRMPOSDriver;
    private Handler _handle;
    private Context _context;

    /**
     * Shared with the driver, so setTheServer, isAutoDServer and setAppSecretKey change the
     * settings the driver works with.
     */
    private ReaderConfig mManagerInfo;

    public SRXGDMposReaderHelper(Handler handler, Context context) {
        _handle = handler;
        _context = context;

        // The service has to be initialised before getConfig is read. A null config is replaced
        // with a fresh ReaderConfig, so mManagerInfo is never null afterwards.
        BtConnectionManager.initialize(context);
        mManagerInfo=BtConnectionManager.getInstance().getConfig();

        if (mManagerInfo==null)
            mManagerInfo=new ReaderConfig();

        // The driver is built with this ReaderConfig instance, so the server and key setters below
        // change the same object the driver holds.
        initReader();
    }

    /**
     * Passing false clears the endpoint with a null host and port 0; passing true installs the
     * fixed decode host on port 6100.
     */
    public void enableAutoServer(boolean auto){
        if (!auto){
            BtConnectionManager.getInstance().setEndpoint(null,0);
        }else{
            BtConnectionManager.getInstance().setEndpoint("decode.server.example",6100);
        }
    }

    public void disconnectReader() {
        sRMPOSDriver.disconnect();
    }

    private void initReader() {
        sRMPOSDriver = new IdCardReader(_handle, _context, mManagerInfo);
    }

    /**
     * Returns the driver's selectDevice result unchanged, so its meaning of success or failure is
     * the driver's.
     */
    public int connectReader(String address) {
        return sRMPOSDriver.selectDevice(address);
    }

    /**
     * 启动读卡
     * @param nSeconds
     */
    public void readCard(int nSeconds) {
        // Converts seconds to milliseconds before calling the private overload, so 5 becomes
        // 5000L; the multiplication is done in int before the cast.
        readCard((long) (nSeconds * 1000));
    }

    /**
     * 读第i个记录
     * @param i
     * @return
     */
    public byte[] readFile(int i) {
        return sRMPOSDriver.readRecordData(i);
    }

    /**
     * 启动读卡
     * @param timeout
     */
    private void readCard(long timeout) {
        // File logging is switched off through CommonUtil before the driver's read begins; no card
        // data comes back from this call.
        CommonUtil.getInstance().setFileLog(false);
        sRMPOSDriver.beginRead();
    }

    /**
     * 读身份证同步
     * @return
     */
    public IdentityCardZ readCardSync() {
        // Blocking counterpart of readIDCardInfo: the parsed card comes straight back from the
        // driver's readIdCard.
        return sRMPOSDriver.readIdCard();
    }

    /**
     * 读身份证
     */
    public void readIDCardInfo() {
        CommonUtil.getInstance().setFileLog(false);
        sRMPOSDriver.beginRead();
    }



    /**
     * 读身份证，以JSON返回
     */
    public void readIDCardByJson() {
        // Both the JSON flag and the driver's bank card mode are set before the read starts;
        // nothing here resets them, so they stay in force for later reads.
        CommonUtil.getInstance().setReturnJSON(true);
        sRMPOSDriver.setBankCardMode(true);
        readIDCardInfo();
    }


    /**
     * 读取MPOS版本
     * @return
     */
    public String getSoftVersion() {
        // Read from the shared ReaderConfig, not from the terminal.
        return mManagerInfo.getSdkVersion();
    }

    //读取MPOSAPI版本
    public String getAPIVersion(){
        return mManagerInfo.getProtocolVersion();
    }

    /**
     * 获取软设备ID，该方法可在disconnectReader后使用
     * @return
     */
    public String getDeviceId(){
        // Depends only on the Android context, not on the driver, which is why it still works
        // after disconnectReader.
        return ReaderUtil.getDeviceId2(_context);
    }
    public int writeMSGNumber(String number, byte power) {
        // Returns the parsed RES_CARD_FAILED code when the power check fails, 0 when any exception
        // is thrown (a parse failure included), and otherwise SerialNumberGen's own code;
        // writeSimCard treats only 1 as success.
        try {
            // 获取SIM卡信息
            if (!cardPowerOn()) {
                Logger2.warn(TAG, "上电失败");
                return Integer.parseInt(ICCardInfo.RES_CARD_FAILED);
            }

            SerialNumberGen bankCardImpl = new SerialNumberGen(this);
            return bankCardImpl.writeMsgNumber(number, power);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean cardPowerOn() {
        // Delegates to icCardPowerOn, which returns the driver's isCardPowerOn state.
        return icCardPowerOn();
    }

    @Override
    public byte[] transmitCard(byte[] data) {
        return icCardTransmit(data);
    }

    @Override
    public void cardPowerOff() {
        icCardPowerOff();
    }

    public String queryUsimNo() {
        // Returns the ICCID from SerialNumberGen.queryIccid, RES_CARD_FAILED when the power check
        // fails, or "-1" on any exception; the card's power state is not changed afterwards.
        try {
            // 获取SIM卡信息
            if (!cardPowerOn()) {
                return ICCardInfo.RES_CARD_FAILED;
            }

            SerialNumberGen bankCardImpl = new SerialNumberGen(this);
            return bankCardImpl.queryIccid();
        } catch (Exception e) {
            e.printStackTrace();
            return "-1";
        }
    }

    /**
     * 查询IMSI号
     * @return
     */
    public String queryImsi() {
        try {
            // 获取SIM卡信息
            if (!cardPowerOn()) {
                return ICCardInfo.RES_CARD_FAILED;
            }

            SerialNumberGen bankCardImpl = new SerialNumberGen(this);
            return bankCardImpl.queryImsi();
        } catch (Exception e) {
            e.printStackTrace();
            return "-1";
        }
    }

    /**
     * 查询手机号码
     * @return
     */
    public String queryPhoneNumber() {
        // Same flow as queryImsi, but an exception gives "-4" instead of "-1" and is logged
        // through Logger2.
        try {
            // 获取SIM卡信息
            if (!cardPowerOn()) {
                return ICCardInfo.RES_CARD_FAILED;
            }

            SerialNumberGen bankCardImpl = new SerialNumberGen(this);
            return bankCardImpl.queryPhoneNumber();
        } catch (Exception e) {
            Logger2.error(TAG, "queryPhoneNumber err", e);
            return "-4";
        }
    }

    /**
     * 读写器ic卡上电
     * @return
     */
    public boolean icCardPowerOn() {
        return sRMPOSDriver.isCardPowerOn();
    }

    /**
     * 传输APDU
     * @param apdu
     * @return
     */
    public byte[] icCardTransmit(byte[] apdu) {
        return sRMPOSDriver.cardTransmit(apdu);
    }

    /**
     * 读写器ic卡下电
     */
    public void icCardPowerOff() {
        sRMPOSDriver.powerOff();
    }


    /**
     * 设置服务器
     */
    public void setTheServer(String ip, int port,String ip2, int port1) {
        // After clearBackupServers, the two endpoints are added in argument order, so ip:port is
        // added before ip2:port1.
        mManagerInfo.clearBackupServers();
        Server endpoint=new Server().setHost(ip).setPort(port);
        mManagerInfo.addServer(endpoint);

        endpoint=new Server().setHost(ip2).setPort(port1);
        mManagerInfo.addServer(endpoint);
    }

    /**
     * 设置服务器
     */
    public void setTheServer(String ip, int port) {
        // Single-server form: clears the backup list, then adds the one endpoint.
        mManagerInfo.clearBackupServers();
        Server endpoint=new Server().setHost(ip).setPort(port);
        mManagerInfo.addServer(endpoint);
    }

    /**
     * 写IMSI
     * @param imsi
     * @return
     */
    public int writeIMSI(String imsi) {
        // Result codes: parsed RES_CARD_FAILED if the power check fails, 0 on exception, otherwise
        // writeImsi's result; writeSimCard goes on only when this is 1.
        try {
            // 获取SIM卡信息
            if (!cardPowerOn()) {
                return Integer.parseInt(ICCardInfo.RES_CARD_FAILED);
            }

            SerialNumberGen bankCardImpl = new SerialNumberGen(this);
            return bankCardImpl.writeImsi(imsi);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 是否自动关闭服务
     * @param autoClose
     */
    public void isAutoDServer(boolean autoClose) {
        // Auto close is set to the given argument.
        mManagerInfo.setAutoClose(autoClose);
    }

    /**
     * 设置加解密密码，方位数据请求的时候，需要
     * @param appSecretKey
     */
    public void setAppSecretKey(String appSecretKey) {

        // The stored value is the SHA-1 of vendor, serial number and key concatenated in that
        // order; it is computed once here, so vendor and serial number must already be set in the
        // config, or the hash will not follow later changes to them.
        mManagerInfo.setVersion(ReaderUtil.sha1(mManagerInfo.getVendor()+mManagerInfo.getSerialNumber()+appSecretKey));
    }

    /**
     * 设置解码服务监听
     * @param listener
     */
    public void setDecodeServerListener(IDecodeIDServerListener listener) {
        sRMPOSDriver.setReadListener(listener);
    }

    /**
     * 获取终端信息
     */
    public void getReaderInfo() {

        // The response data is only logged as hex and nothing is returned; a missing response or
        // data array raises an exception that is caught and printed.
        ApduCommand dataApduRequest = new ApduCommand();

        dataApduRequest.setCommand((byte) 0xF1, (byte) 0xD1);
        // The serial id is set before calcChecksum runs, so the checksum covers the command bytes
        // and the id; computing it earlier would leave the id out.
        int nID = dataApduRequest.nextSerialId();
        dataApduRequest.setSerialId(nID);
        dataApduRequest.setChecksum(dataApduRequest.calcChecksum());

        try {
            ApduCommand dataApduResponse = sRMPOSDriver.transmit(dataApduRequest);
            Logger2.info(TAG, HexUtil.toHex(dataApduResponse.getData(), 0, 0, dataApduResponse.getData().length));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取显示屏幕尺寸
     */
    public void getDisplayInfo() {

        // Same frame-building order as getReaderInfo; the terminal's reply is discarded.
        ApduCommand dataApduRequest = new ApduCommand();

        dataApduRequest.setCommand((byte) 0xA1, (byte) 0x06);
        int nID = dataApduRequest.nextSerialId();
        dataApduRequest.setSerialId(nID);
        dataApduRequest.setChecksum(dataApduRequest.calcChecksum());

        try {
            sRMPOSDriver.transmit(dataApduRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清刷新显示屏
     */
    public void clearDisplay() {
        // Frame built as in getReaderInfo, with no data; any exception from transmit is only
        // printed.
        ApduCommand dataApduRequest = new ApduCommand();

        dataApduRequest.setCommand((byte) 0xA1, (byte) 0x01);
        int nID = dataApduRequest.nextSerialId();
        dataApduRequest.setSerialId(nID);
        dataApduRequest.setChecksum(dataApduRequest.calcChecksum());

        try {
            sRMPOSDriver.transmit(dataApduRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示屏推荐调用
     */
    public void displayText(byte[] datas) {

        try {
            // Sends the header followed by the text bytes as one frame; for the two bytes 0x41
            // 0x42 the data is 01 01 01 31 02 41 42. A null array throws inside the try, so
            // nothing is sent.
            ApduCommand dataApduRequest = new ApduCommand();
            dataApduRequest.setCommand((byte) 0xA1, (byte) 0xD8);

            // The five-byte header goes in front of the text. The last byte is the length in BCD,
            // as the key length of updateWorkKey: length 5 gives 0x05 and 12 gives 0x12. A length
            // of 100 or more keeps only its first two digits.
            byte header []= new byte[5];
            header[0]=0x01;
            header[1]=0x01;
            header[2]=0x01;
            header[3]=0x31;
            header[4]=HexUtil.toBytes(ByteUtil.padLeft("" + datas.length, 2))[0];

            // The data must be set before the serial id and checksum, so the checksum is
            // calculated over the full payload.
            byte[] copyDatas=new byte[header.length+datas.length];
            System.arraycopy(header,0,copyDatas,0,header.length);
            System.arraycopy(datas, 0, copyDatas, header.length, datas.length);

            dataApduRequest.setData(copyDatas);
            int nID = dataApduRequest.nextSerialId();
            dataApduRequest.setSerialId(nID);
            dataApduRequest.setChecksum(dataApduRequest.calcChecksum());

            sRMPOSDriver.transmit(dataApduRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * APDU命令转换成String字符串输出
     */
    public String transmitAPDUtoString(String apduString) {
        // Spaces are stripped before hex decoding, so "00 A4 04 00" becomes "00A40400" and then
        // four bytes; a null reply from transmitCard is returned as an empty string.
        Logger2.debug("transmitAPDU", "apdu:" + apduString);
        //去除空格，将16进制命令转换成字节数组
        byte[] apdu = HexUtil.toBytes(apduString.replaceAll(" ",""));

        //读写器执行操作
        byte[] resByte = transmitCard(apdu);

        //返回结果输出
        if (resByte != null) {
            Logger2.debug("transmitAPDU", "result:" + HexUtil.toHex(resByte, 0, 0, resByte.length));
            return HexUtil.toHex(resByte, 0, 0, resByte.length);
        } else {
            Logger2.debug("transmitAPDU", "result:null");
            return "";
        }

    }

    /**
     * 读取已经插入卡的ICCARD信息
     * @return
     */
    public ICCardInfo readICCardInfo() {
        // Returns an info object in every case: RES_CARD_FAILED when the power check fails or an
        // exception is thrown, otherwise a code set by the ICCID query; the card is not powered
        // off here.
        ICCardInfo info = new ICCardInfo();
        try {
            // 获取SIM卡信息
            if (!this.cardPowerOn()) {
                info.retCode = ICCardInfo.RES_CARD_FAILED;
                return info;
            }

            SerialNumberGen bankCardImpl = new SerialNumberGen(this);
            String imsi = bankCardImpl.queryImsi();
            String iccid = bankCardImpl.queryIccid();

            // An IMSI query that answers "-1" marks the card as type "1", any other answer as type
            // "0"; readSimICCID maps these to its return values 1 and 0.
            info.CARDTYPE = "-1".equalsIgnoreCase(imsi) ? "1" : "0";

            // Only the ICCID decides success: an ICCID of "-1" yields RES_CARD_FAILED with an
            // empty ICCID, even when the IMSI was read.
            if ("-1".equalsIgnoreCase(iccid)) {
                info.retCode = ICCardInfo.RES_CARD_FAILED;
                info.ICCID = "";
            } else {
                info.retCode = ICCardInfo.RES_CARD_SUCCESS;
                info.ICCID = iccid;
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            info.retCode = ICCardInfo.RES_CARD_FAILED;
            return info;
        }
    }

    /**
     * 切换密钥服务，加密服务调用前调用
     * @param key1
     * @param key2
     * @return
     */
    public boolean updateWorkKey(byte[] key1,byte[] key2) {
        // Passes both keys to the driver and returns its result; per its comment it is called
        // before the encryption calls.
        return sRMPOSDriver.updateWorkKey(key1,key2);
    }

    /**
     * 更新masterkey，加密服务调用前调用
     * @param key1
     * @return
     */
    public boolean updateMasterKey(byte[] key1) {
        // Delegates to the driver's verifyData with the given key and returns its result.
        return sRMPOSDriver.verifyData(key1);
    }

    /**
     * 加密数据
     * @param tmp
     * @return
     */
    public byte[] encrypData(byte[] tmp) {
        // Encryption and decryption both run in the driver with the keys loaded by updateWorkKey
        // and updateMasterKey.
        return sRMPOSDriver.generateEncryptData(tmp);
    }

    /**
     * 解密数据
     * @param tmp
     * @return
     */
    public byte[] decrypData(byte[] tmp) {
        return sRMPOSDriver.generateDecryptData(tmp);
    }


    /**
     * 写标准文件
     * @param data
     * @param nID
     * @return
     */
    public boolean writeFile(byte[] data,int nID) {
        return sRMPOSDriver.writeRecordData(data,nID);
    }

    /**
     * 刷银行IC卡
     */
    public String readBankICCard() {
        // Returns the card number from SerialNumberGen, RES_CARD_FAILED when the power check
        // fails, or "-4" on exception.
        try {
            // 获取SIM卡信息
            if (!this.cardPowerOn()) {
                return ICCardInfo.RES_CARD_FAILED;
            }

            SerialNumberGen bankCardImpl = new SerialNumberGen(this);
            return bankCardImpl.readBankCardNumber();
        } catch (Exception e) {
            Logger2.error(TAG, "readBankICCard err", e);
            return "-4";
        }
    }

    /**
     * 读取磁条卡信息
     * @return
     */
    public String readBankMagneticCard() {
        return sRMPOSDriver.readBankMagneticCard();
    }
    /**
     * 读取非接银行卡信息
     * @return
     */
    public String readBankRFCard() {
        return sRMPOSDriver.readBankCard();
    }

    /**
     * 数字秤写卡服务
     * @param identity
     * @param weight
     * @param price
     * @param prize
     * @return
     */
    public String writeScaleCard(String identity,String weight,String price,String prize){
        try {
            // 获取SIM卡信息
            if (!this.cardPowerOn()) {
                return ICCardInfo.RES_CARD_FAILED;
            }

            SerialNumberGen bankCardImpl = new SerialNumberGen(this);
            // A result of "0" is passed through; any other result is split on "||" and the second
            // part returned, so "1||msg" yields "msg". A result with no "||" or a null result
            // throws, which ends in "-3".
            String ret= bankCardImpl.writeScaleCard(identity,weight,price,prize);

            Logger2.info(TAG,ret+"");

            if ("0".equals(ret))
                return "0";
            else
                return ret.split("\\|\\|")[1];

        } catch (Exception e) {
            Logger2.error(TAG, "writeScaleCard err", e);
            return "-3";
        }
    }

    /**
     * 根据用途读取手机卡信息
     * 用于读取0X5FFF中的信息
     * @return 5FFF卡信息数据
     */
    public String readMobileCardAllInfo() {
        // 获取SIM卡信息
        if (!this.cardPowerOn()) {
            // "-2" is returned here instead of RES_CARD_FAILED.
            return "-2";
        }

        SerialNumberGen bankCardImpl = new SerialNumberGen(this);
        // Three reads are tried in order, each only when the previous one answered "-1"; the card
        // is powered off before the result is returned.
        String ret = bankCardImpl.readCardAllInfo();
        if (ret.equals("-1")) {
            ret = bankCardImpl.readCardAllInfoFallback();
        }

        if (ret.equals("-1")) {
            ret = bankCardImpl.readCardAllInfoLastResort();
        }

        this.cardPowerOff();
        return ret;
    }

    /**
     * 读取移动、联通、电信手机卡Smart Card Serial Number
     */
    public String readMobileICCardSN() {
        // 获取SIM卡信息
        if (!this.cardPowerOn()) {
            return "-2";
        }

        SerialNumberGen bankCardImpl = new SerialNumberGen(this);
        // Returns SerialNumberGen's serial number string as is, after powering the card off.
        String ret= bankCardImpl.readCardSerialNumber();

        this.cardPowerOff();
        return ret;
    }


    /**
     * 读取手机卡IMSI和短信中心号码
     */
    public String readSimIMSIAndMSGNumber(){
        // 获取SIM卡信息
        if (!this.cardPowerOn()) {
            return "-2";
        }

        SerialNumberGen bankCardImpl = new SerialNumberGen(this);
        // Joins the two reads with "&", so an IMSI A and an SMS centre number B give "A&B"; either
        // part may itself be an error code.
        String ret= bankCardImpl.readImsi()+"&"+bankCardImpl.readMsgNumber();

        this.cardPowerOff();
        return ret;
    }

    /**
     * 搜卡服务
     */
    public void startSearchICCard(){
        // Starts the driver's card search; stopSearchCard ends it.
        sRMPOSDriver.searchCard();

    }

    /**
     * 搜卡服务
     */
    public boolean startSearchRFCard(){
        // Despite the name, returns the driver's current isCardPresent answer.
        return sRMPOSDriver.isCardPresent();
    }

    /**
     * 停止搜卡服务
     */
    public void stopSearchCard(){
        sRMPOSDriver.stopSearchCard();
    }

    /**
     * 读卡信息
     * @param info
     * @return
     */
    public int readSimICCID(byte[] info) {
        // Copies the ICCID bytes into the caller's buffer from index 0 and returns 1 for card type
        // "1", 0 for type "0", or -1 otherwise; a buffer shorter than the ICCID throws inside the
        // try and gives -1.
        try{
            //获取短卡信息
            ICCardInfo iccardinfo = this.readICCardInfo();
            // Success is tested against the literal "0" rather than RES_CARD_SUCCESS.
            if (iccardinfo.retCode.equals("0")) {
                if (iccardinfo.CARDTYPE.equals("1")) { //Chinese USIM 卡，用于3G手机;
                    byte[] iccidBuff = iccardinfo.ICCID.getBytes();
                    System.arraycopy(iccidBuff, 0, info,0,iccidBuff.length);
                    return 1;
                } else if (iccardinfo.CARDTYPE.equals("0")) { //SIM 卡，用于2G手机
                    byte[] iccidBuff = iccardinfo.ICCID.getBytes();
                    System.arraycopy(iccidBuff, 0, info,0,iccidBuff.length);
                    return 0;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;

    }

    /**
     * 手机卡写IMSI
     * @param cardImsi
     * @return
     */
    public boolean writeSimCard(String cardImsi,String msgNo){
        //读取卡信息，区分2G/3G卡;
        //0:sim卡 1：USIM卡
        Logger2.print("写入IMSI:"+cardImsi+",smsNo:"+msgNo);
        // The IMSI is written first and the SMS centre number only if that returned 1, with a
        // parameter byte of 0; any other code stops the sequence and returns false.
        int ret= writeIMSI(cardImsi);
        if(ret!=1)
            return false;

        ret=writeMSGNumber(msgNo,(byte)00);
        return ret==1;
    }


    /**
     * 写联通卡IMSI
     * @param imsi
     * @return
     */
    public String writeMobileCard(String imsi){
        // Returns "-2" when the power check fails, otherwise SerialNumberGen's result, powering
        // the card off first.
        if (!this.cardPowerOn()) {
            return "-2";
        }

        SerialNumberGen bankCardImpl = new SerialNumberGen(this);
        String ret= bankCardImpl.writeMobileCard(imsi);
        this.cardPowerOff();
        return ret;
    }
}
