package com.tormerix.services;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import com.tormerix.base.application.BaseApplicationService;
import com.pos.sdk.security.PosSecurityManager;
import com.pos.sdk.utils.PosByteArray;
import com.renletro.ai.Localizer;
import com.renletro.aj.LogUtil;
import com.renletro.am.AppContext;
import com.renletro.am.ByteUtils;
import com.renletro.am.HexCodec;
import com.renletro.am.KeyOwnerStore;
import com.renletro.am.SessionReset;
import java.util.List;

public class PinpadKeyService extends BaseApplicationService{

    private static final int[] validKeyTypes;

    private SessionReset keyEngine = new SessionReset();
    private PosSecurityManager securityManager = PosSecurityManager.getDefault();
    private String clickAction = "android.intent.action.CLICK";

    
    private boolean loadTmk(int area, int mkid) throws Exception{
        LogUtil.debug(getClass(), "LoadTekOfArea [area] = " + area + " [mkid] = " + mkid);
        if (!loadTmkSm4OfArea(area, mkid)) {
            throw new Exception(Localizer.getInstance().select("载入TMK失败", "Failed to load TMK"));
        }
        LogUtil.debug(getClass(), "载入TMK成功");
        String wk = KeyOwnerStore.getKeyValue(resolveKeyId(area, 6, mkid), 6);
        byte[] tek = HexCodec.decode(wk, wk.length());
        LogUtil.debug(getClass(),"TEK = "+ wk);
        // 加载TEK
        LoadKeySM4(2, 0x3E, 5, 0x3F, tek.length, tek, 0, new byte[5]);
        boolean ret = LoadKeySM4(2, 0x3E, 6, 0x3E, tek.length, tek, 0, new byte[5]);


        LogUtil.debug(getClass(),"ret = " + ret);
        if(ret == true){
            return true;
        }else{
            return false;
        }
    }

    // 是否是物理键盘
    @JavascriptInterface
    private boolean judgePhysicalKeyBoard(){
        LogUtil.debug(getClass(),"judgePhysicalKeyBoard1");
        PackageManager pm = androidContext.getPackageManager();
        LogUtil.debug(getClass(),"judgePhysicalKeyBoard2");
        if(pm.hasSystemFeature("com.pos.service.keypad")){
            LogUtil.debug(getClass(),"judgePhysicalKeyBoard--physical");
            return true;
        }else{
            LogUtil.debug(getClass(),"judgePhysicalKeyBoard--virtual");
            return false;
        }
    }

    // 每条记录占54个字符：前缀为97/98/99，偏移4起32位密钥数据，偏移38起16位校验值
    @JavascriptInterface
    private boolean loadKey(String dataStr) throws Exception {
        validateW9110();
        int iRet = 0;
        if (dataStr.length() < 55) return false;
        LogUtil.debug(getClass(), "需要载入的密钥数据为 :" + dataStr);
        String strData = null, strChk = null, strbuf = dataStr;
        int i = 0;
        while (i < dataStr.length()) {
            strData = dataStr.substring(i + 4, i + 4 + 16 * 2);
            strChk = dataStr.substring(i + 38, i + 38 + 8 * 2);
            byte[] bufDataIn = HexCodec.decode(strData, strData.length());
            byte[] bufChkIn = HexCodec.decode(strChk, strChk.length());
            LogUtil.debug(getClass(), "strData :" + strData);
            LogUtil.debug(getClass(), "strChk :" + strChk);
            if (strbuf.startsWith("97")) {
                LogUtil.debug(getClass(), " 准备载入97密钥");
                iRet = keyEngine.loadKey97(1, bufDataIn, 0x10, bufChkIn);
                LogUtil.debug(getClass(), " iRet97>>>>>>>>>" + iRet);
            }
            if (strbuf.startsWith("98")) {
                LogUtil.debug(getClass(), " 准备载入98密钥");
                iRet = keyEngine.loadKey98(1, bufDataIn, 0x10, bufChkIn);
                LogUtil.debug(getClass(), "iRet98>>>>>>>>>" + iRet);
            }
            if (strbuf.startsWith("99")) {
                LogUtil.debug(getClass(), " 准备载入99密钥");
                iRet = keyEngine.loadKey99(1, bufDataIn, 0x10, bufChkIn);
                LogUtil.debug(getClass(), "iRet99>>>>>>>>>" + iRet);
            }
            if (iRet != 0) {
                return false;
            }
            strbuf = dataStr.substring(i + 54, dataStr.length());
            i += 54;
        }
        return true;
    }
     
    @JavascriptInterface
    private boolean loadProtectKeyNew2(String keyInfo) throws Exception {
    	LogUtil.debug(getClass(),"loadProtectKeyNew");
    	if(keyInfo == null){
    		return false;
    	}
    	byte[] keyInBuf = HexCodec.decode(keyInfo, keyInfo.length());
        int ret = LoadKeyI(0x00, 0x00, 2, 64, keyInBuf.length, keyInBuf, 0x00, null);
        LogUtil.info(getClass(),"loadProtectKeyNewTMK [ret] = "+ ret);
        
        return ret == 0;
    }

    
    
    @JavascriptInterface
    private boolean loadWorkKeyBytes(int keytype, int srckeyType, int srckeyid,
    		byte[] randomKey, byte[] aucCheckBufin) throws Exception {
    	
    	int[] iRet = new int[1];
    	LogUtil.debug(getClass(), "loadWorkKeyBytes tmkid = " + keytype+ " keytype = "+
    			srckeyType + " keyid = " + srckeyid);
    	validateW9110();
        if (randomKey == null){
            throw new Exception(Localizer.getInstance().select("keyValue不能为null", "KeyValue cannot be null"));
        }
        byte[] checkBufIn = new byte[5];
        if(aucCheckBufin != null){
            checkBufIn[0] = 0x04;
            System.arraycopy(aucCheckBufin, 0, checkBufIn, 1, 4);
            LogUtil.debug(getClass(),"loadWorkKeyBytes[bufIn]:"+HexCodec.encode(randomKey, randomKey.length));
            LogUtil.debug(getClass(),"loadWorkKeyBytes[bufchk]:"+HexCodec.encode(checkBufIn, checkBufIn.length));
            iRet[0] = keyEngine.loadWorkKey(srckeyType,srckeyid,keytype,randomKey,0x01, checkBufIn);
        }else{
            LogUtil.debug(getClass(),"loadWorkKeyBytes[bufIn]:"+HexCodec.encode(randomKey, randomKey.length));
            iRet[0] = keyEngine.loadWorkKey(srckeyType,srckeyid,keytype,randomKey,0x00, aucCheckBufin);
        }
        
        LogUtil.debug(getClass(),"loadWorkKeyBytes[iRet]:"+iRet[0]);
        return (iRet[0] == 0);
    }

    @JavascriptInterface
    private byte[] mac(String tw_str) throws Exception {
        if(tw_str.length() % 2 != 0){
            LogUtil.debug(getClass(),"传入计算mac的数据长度为 "+tw_str.length()+"非整数，需要补齐");
            tw_str += '0';
        }
        LogUtil.debug(getClass(),"传入计算mac的数据为 "+tw_str);
        byte[] mac_in = HexCodec.decode(tw_str, tw_str.length());

        return mac(mac_in);
    }
    
    @JavascriptInterface
    private byte[] mac(String tw_str,int index) throws Exception {
        if(tw_str.length() % 2 != 0){
            LogUtil.debug(getClass(),"传入计算mac的数据长度为 "+tw_str.length()+"非整数，需要补齐");
            tw_str += '0';
        }
        byte[] mac_in = HexCodec.decode(tw_str, tw_str.length());

        return mac(mac_in,index);
    }
    
    @JavascriptInterface
    private byte[] mac(byte[] mac_in) throws Exception {
        byte[] ret;
        byte[] xorBlock = null,TM2,TM3,TM4;
        String strTM4;
        int macdestlen= (mac_in.length + 7)/8*8;
        byte[] mac_in_tmp;
        int mac_index = 0,mac_in_len = 0;
        while(mac_index < macdestlen/8){
        	mac_in_tmp = new byte[8];
        	
            if(mac_index ==(macdestlen/8 - 1)){//最后一块数据
            	System.arraycopy(mac_in, mac_in_len, mac_in_tmp, 0, mac_in.length - mac_in_len);
            }else{
            	System.arraycopy(mac_in, mac_in_len, mac_in_tmp, 0, 8);
            	mac_in_len+=8;
            }
            if(mac_index !=0){
            	mac_in_tmp = ByteUtils.xor(xorBlock, mac_in_tmp);
            }
            xorBlock = mac_in_tmp;
            mac_index++;
        }
        
        System.out.println("TM2--edate:"+ByteUtils.toHexString(xorBlock));

        TM2 = ByteUtils.toHexString(ByteUtils.subArray(xorBlock, (xorBlock.length-8),xorBlock.length)).getBytes();
        System.out.println("TM2:"+ByteUtils.toHexString(TM2));
        TM3 = ByteUtils.subArray(TM2, 0, 8);
        strTM4 = ByteUtils.toHexString(TM3);
        System.out.println("TM3:"+strTM4);
        strTM4 = encryptData(3,strTM4);
        System.out.println("TM4--das:"+strTM4);
        
        TM4 = ByteUtils.hexToBytes(strTM4);
        System.out.println("TM4:"+ByteUtils.toHexString(TM4));
        byte[] data = ByteUtils.subArray(TM2, 8, 16);
        
        strTM4 = ByteUtils.toHexString(ByteUtils.xor(TM4, data));
        strTM4 = encryptData(3,strTM4);

        System.out.println("TM5:"+strTM4);
        ret = ByteUtils.subArray(strTM4.getBytes(), 0, 8);
        return ret;
  
    }
    
    
    @JavascriptInterface
    private byte[] mac(byte[] mac_in,int index) throws Exception {
        byte[] ret;
        byte[] xorBlock = null,TM2,TM3,TM4;
        String strTM4;
        int macdestlen= (mac_in.length + 7)/8*8;
        byte[] mac_in_tmp;
        int mac_index = 0,mac_in_len = 0;
        while(mac_index < macdestlen/8){
        	mac_in_tmp = new byte[8];
        	
            if(mac_index ==(macdestlen/8 - 1)){//最后一块数据
            	System.arraycopy(mac_in, mac_in_len, mac_in_tmp, 0, mac_in.length - mac_in_len);
            }else{
            	System.arraycopy(mac_in, mac_in_len, mac_in_tmp, 0, 8);
            	mac_in_len+=8;
            }
            if(mac_index !=0){
            	mac_in_tmp = ByteUtils.xor(xorBlock, mac_in_tmp);
            }
            xorBlock = mac_in_tmp;
            mac_index++;
        }
        
        System.out.println("TM2--edate:"+ByteUtils.toHexString(xorBlock));

        TM2 = ByteUtils.toHexString(ByteUtils.subArray(xorBlock, (xorBlock.length-8),xorBlock.length)).getBytes();
        System.out.println("TM2:"+ByteUtils.toHexString(TM2));
        TM3 = ByteUtils.subArray(TM2, 0, 8);
        strTM4 = ByteUtils.toHexString(TM3);
        System.out.println("TM3:"+strTM4);
        System.out.println("encryptDataByindex:[index] = " + index + " [data] = " + strTM4);
        strTM4 = encryptDataByindex(index,strTM4);
        System.out.println("TM4--das:"+strTM4);
        
        TM4 = ByteUtils.hexToBytes(strTM4);
        System.out.println("TM4:"+ByteUtils.toHexString(TM4));
        byte[] data = ByteUtils.subArray(TM2, 8, 16);
        
        strTM4 = ByteUtils.toHexString(ByteUtils.xor(TM4, data));
        strTM4 = encryptDataByindex(index,strTM4);

        System.out.println("TM5:"+strTM4);
        ret = ByteUtils.subArray(strTM4.getBytes(), 0, 8);
        return ret;
  
    }
    
    
   @SuppressWarnings("unused")
	@JavascriptInterface
   private  void switchFixToRandomBytes(byte[] aucDataBufOut , byte[] aucDataBufIn , byte[] aucRandom) {
       LogUtil.debug(getClass(),"switchFixToRandomBytes");
       LogUtil.debug(getClass(),"random>>>" + HexCodec.encode(aucRandom, aucRandom.length));

       System.arraycopy(aucDataBufIn, 0 , aucDataBufOut, 0, aucDataBufIn.length);
       LogUtil.debug(getClass(),"step1>>>" + HexCodec.encode(aucDataBufOut, aucDataBufOut.length));
       for(int i = 0 ; i < aucRandom.length ; i++){
           if( i == 9 ) continue;

           int pos = 0;
           if ( i > 10) break;
           LogUtil.debug(getClass(),"i = " + i + " random[i] = " + aucRandom[i]);

           if( (aucRandom[i]-0x30) == 0) { //0
               pos = 8*9;
           } else {
               pos =  8*(aucRandom[i] - 0x30 -1 );
           }

           LogUtil.debug(getClass(),"pos = " + (8*(aucRandom[i] - 0x30 -1 )));

           System.arraycopy(aucDataBufIn, pos, aucDataBufOut, i*8, 8);
       }

   }
    
    
    @JavascriptInterface
    public void ClosePinpad() {
    	securityManager.PedCancelPinBlock();
    }


    @JavascriptInterface
    public PosByteArray GM_RAW(final byte[] sSendBuf) {
        PosByteArray posByteArray = new PosByteArray();
        int res = -1;
        try {
            res = securityManager.GmTransmitData(sSendBuf,  posByteArray);
        } catch (Exception e) {
            LogUtil.info(getClass(), "GM_RAW接口不支持或不存在，请确认设备是否有国密芯片");
        }
        if (res != 0) {
            return null;
        } else {
            return posByteArray;
        }
    }

    @JavascriptInterface
    public PosByteArray GM_SM2_Decrypt(final byte[] keyData, final byte[] derInput) {
        PosByteArray posByteArray = new PosByteArray();
        int res = -1;
        try {
            res =  securityManager.GmSM2Decrypt(keyData, derInput, posByteArray);
        } catch (Exception e) {
            LogUtil.info(getClass(), "GM_SM2_Decrypt接口不支持或不存在，请确认设备是否有国密芯片");
        }
        if (res != 0) {
            return null;
        } else {
            return posByteArray;
        }
    }

    @JavascriptInterface
    public PosByteArray GM_SM2_Digest(final byte[] sSignerId, final byte[] sPublicKey, final byte[] sMessage) {
        PosByteArray posByteArray = new PosByteArray();
        int res = -1;
        try {
            res = securityManager.GmSM2Digest(sSignerId,  sPublicKey, sMessage,  posByteArray);
        } catch (Exception e) {
            LogUtil.info(getClass(), "GM_SM2_Digest接口不支持或不存在，请确认设备是否有国密芯片");
        }
        if (res != 0) {
            return null;
        } else {
            return posByteArray;
        }
    }

    @JavascriptInterface
    public PosByteArray GM_SM2_Encrypt(final byte[] sPublicKey, final byte[] encryInput) {
        PosByteArray posByteArray = new PosByteArray();
        int res = -1;
        try {
            res = securityManager.GmSM2Encrypt(sPublicKey,  encryInput,  posByteArray);
        } catch (Exception e) {
            LogUtil.info(getClass(), "GM_SM2_Encrypt接口不支持或不存在，请确认设备是否有国密芯片");
        }
        if (res != 0) {
            return null;
        } else {
            return posByteArray;
        }
    }

    @JavascriptInterface
    public PosByteArray GM_SM2_Sign(final byte[] sMessage, final byte[] sPublicKey) {
        PosByteArray posByteArray = new PosByteArray();
        int res = -1;
        try {
            res = securityManager.GmSM2Sign(sMessage,  sPublicKey, posByteArray);
        } catch (Exception e) {
            LogUtil.info(getClass(), "GM_SM2_Sign接口不支持或不存在，请确认设备是否有国密芯片");
        }
        if (res != 0) {
            return null;
        } else {
            return posByteArray;
        }
    }

    @JavascriptInterface
    public boolean GM_SM2_Verify(final byte[] sData, final byte[] sSignature, final byte[] sPublicKey) {
        int res = -1;
        try {
            res = securityManager.GmSM2Verify(sData, sSignature, sPublicKey);
        } catch (Exception e) {
            LogUtil.info(getClass(), "GM_SM2_Verify接口不支持或不存在，请确认设备是否有国密芯片");
        }
        return res == 0;
    }

    @JavascriptInterface
    public PosByteArray GM_SM3_Digest(final byte[] sData) {
        PosByteArray posByteArray = new PosByteArray();
        int res = -1;
        try {
            res = securityManager.GmSM3Digest(sData,  posByteArray);
        } catch (Exception e) {
            LogUtil.info(getClass(), "GM_SM3_Digest接口不支持或不存在，请确认设备是否有国密芯片");
        }
        if (res != 0) {
            return null;
        } else {
            return posByteArray;
        }
    }

    @JavascriptInterface
    public boolean LoadKey( int srcKeyType,  int srcKeyIdx,  int dstKeyType,  int dstKeyIdx,  int dstKeyLen,  byte[] bufIn,  int mode,  byte[] aucCheckBufIn) throws Exception {
        byte[] check = new byte[5];
        LogUtil.debug(this.getClass(), "LoadKey:");
        LogUtil.debug(this.getClass(), "srcKeyType:" + srcKeyType + " srcKeyIdx:" + srcKeyIdx + " dstKeyType:" + dstKeyType + " dstKeyIdx:" + dstKeyIdx + " dstKeyLen:" + dstKeyLen + " bufIn:" + HexCodec.encode(bufIn, bufIn.length));
        LogUtil.debug(getClass(), "mode:"+mode);

        validateInclude(srcKeyType, "srcKeyType", validKeyTypes);
        validateInclude(dstKeyType, "dstKeyType", validKeyTypes);
        
        if (aucCheckBufIn != null) {
            LogUtil.debug(this.getClass(), "aucCheckBufIn:" + HexCodec.encode(aucCheckBufIn, aucCheckBufIn.length));
            check[0] = 0x04;
            System.arraycopy(aucCheckBufIn, 0, check, 1, 4);
        }

        int ret = keyEngine.loadKey(srcKeyType, srcKeyIdx, dstKeyType, dstKeyIdx, 0, dstKeyLen, bufIn, mode, check);
        if (ret == 0) {
            LogUtil.debug(this.getClass(), "LoadKey:true");
            return true;
        } else {
            LogUtil.debug(this.getClass(), "LoadKey:false " + ret);
            return false;
        }
    }
    
    @JavascriptInterface
    public int LoadKeyI( int srcKeyType,  int srcKeyIdx,  int dstKeyType,  int dstKeyIdx,  int dstKeyLen,  byte[] bufIn,  int mode,  byte[] aucCheckBufIn) throws Exception {
        byte[] check = new byte[5];
        LogUtil.debug(this.getClass(), "LoadKey:");
        LogUtil.debug(this.getClass(), "srcKeyType:" + srcKeyType + " srcKeyIdx:" + srcKeyIdx + " dstKeyType:" + dstKeyType + " dstKeyIdx:" + dstKeyIdx + " dstKeyLen:" + dstKeyLen + " bufIn:" + HexCodec.encode(bufIn, bufIn.length));
        LogUtil.debug(getClass(), "mode:"+mode);

        validateInclude(srcKeyType, "srcKeyType", validKeyTypes);
        validateInclude(dstKeyType, "dstKeyType", validKeyTypes);
        
        if (aucCheckBufIn != null) {
            LogUtil.debug(this.getClass(), "aucCheckBufIn:" + HexCodec.encode(aucCheckBufIn, aucCheckBufIn.length));
            check[0] = 0x04;
            System.arraycopy(aucCheckBufIn, 0, check, 1, 4);
        }

        int ret = keyEngine.loadKey(srcKeyType, srcKeyIdx, dstKeyType, dstKeyIdx, 0, dstKeyLen, bufIn, mode, check);
        return ret;
    }

    @JavascriptInterface
    public boolean LoadKeySM4( int srcKeyType,  int srcKeyIdx,  int dstKeyType,  int dstKeyIdx,  int dstKeyLen,  byte[] bufIn,  int mode,  byte[] aucCheckBufIn) throws Exception{
        byte[] check = new byte[5];
        LogUtil.debug(this.getClass(), "LoadKey:");
        LogUtil.debug(this.getClass(), "srcKeyType:" + srcKeyType + " srcKeyIdx:" + srcKeyIdx + " dstKeyType:" + dstKeyType + " dstKeyIdx:" + dstKeyIdx + " dstKeyLen:" + dstKeyLen + " bufIn:" + HexCodec.encode(bufIn, bufIn.length));
        LogUtil.debug(getClass(), "mode:"+mode);

        validateInclude(srcKeyType, "srcKeyType", validKeyTypes);
        validateInclude(dstKeyType, "dstKeyType", validKeyTypes);
        
        if (aucCheckBufIn != null) {
            LogUtil.debug(this.getClass(), "aucCheckBufIn:" + HexCodec.encode(aucCheckBufIn, aucCheckBufIn.length));
            check[0] = 0x04;
            System.arraycopy(aucCheckBufIn, 0, check, 1, 4);
        }

        int ret = keyEngine.loadKey(srcKeyType, srcKeyIdx, dstKeyType, dstKeyIdx, 0x20, dstKeyLen, bufIn, mode, check);
        if (ret == 0) {
            LogUtil.debug(this.getClass(), "LoadKey:true");
            return true;
        } else {
            LogUtil.debug(this.getClass(), "LoadKey:false " + ret);
            return false;
        }
    }

    @JavascriptInterface
    public boolean OwnerPermission( int area,  int mkId,  int keyType) throws Exception  {
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(mkId, "mkid", 1);
        validateMaxNumber(mkId, "mkid", 1000);
        validateInclude(keyType, "keyType", validKeyTypes);

        List<Object> owner = KeyOwnerStore.getOwners(resolveKeyId(area, keyType, mkId), keyType);
        if ((owner == null) || (owner.size() <= 0) || (owner.contains(AppContext.getInstance().config.owner)))
            return true;

        LogUtil.info(this.getClass(), "[area] " + area + " [mkid] " + mkId + " [keyType] " + keyType + "密钥owner设置，不包含" + AppContext.getInstance().config.owner);
        return false;
    }

    @JavascriptInterface
    public void PinBeepStart(){
        Intent intent = new Intent(this.clickAction);
        this.androidContext.sendBroadcast(intent);
    }

}
