/*
 * Drives a smart card through a card-reader interface obtained from a bound Android service.
 * startBinding or connectReader sends the bind request, and the ServiceConnection callback stores
 * the reader in cardService, sets bound and tells readyListener. Each read or write method powers
 * the card on, builds a SerialNumberGen around this object (which sends commands back through
 * transmitCard), then powers the card off. Until the callback has stored a reader, cardPowerOn
 * returns false, so those methods return "-2" or their failure code.
 */
package sunrise.pos;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.renletro.device.DeviceManager;
import com.renletro.icardreader.model.ICCardInfo;
import com.renletro.iccreader.IccReader;
import com.renletro.log.Logger2;
import com.renletro.idcard2.SerialNumberGen;
import com.renletro.idcard2.CardReader;

import sunrise.wangpos.IRegisterICCardLister;

public class ShidaCardReader implements CardReader{
	private static String TAG = "ShidaPosReader";
    private Context context;
    private DeviceManager aidlService=null;
    private IccReader cardService;
    /**
     * Written only by the two connection callbacks; connectReader reads it to choose between
     * notifying at once and binding again.
     */
    private boolean bound = false;
    private IRegisterICCardLister readyListener;
    private ServiceConnection connection = new ServiceConnection(){
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Logger2.info(TAG,"AIDL服务绑定成功");
            aidlService = DeviceManager.Stub.asInterface(iBinder);
            
            try {
				// getIccReader is a remote call; if it throws anything or returns null, bound
				// stays false and the next connectReader binds again.
				cardService = aidlService.getIccReader();
				if (cardService != null){
				    Logger2.debug(TAG,"shida not null");
                    bound = true;
                    // A listener set after this callback has run is instead notified by
                    // connectReader once bound is true.
                    if (readyListener !=null)
                    notifyReady();
                } else {
	                Logger2.debug(TAG,"shida null");
                    bound =false;
                }
				
			} catch (Throwable ex) {
				Logger2.debug(TAG,"not shida");
				bound = false;
			}
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // 非正常情况下解绑触发
        	bound =false;
            // Only aidlService is cleared here; cardService keeps its last reference.
            Logger2.info(TAG,"AIDL服务异常断开："+componentName.getPackageName());
            aidlService = null;
        }
    };

    public ShidaCardReader(Context context){
        this.context = context;
    }

    /**
     * The bindService result is dropped, so this reports true even when no matching service
     * exists.
     */
    public boolean startBinding(){
        bindAidlService();
    	return true;
    	
    }
    
    private boolean bindAidlService(){
           Intent intent = new Intent();
           // The package is set so the intent is explicit, which bindService requires on newer
           // Android releases.
           intent.setAction("com.start.smartpos.AIDL_SERVICE").setPackage("com.start.smartpos");
           // BIND_AUTO_CREATE starts the service if it isn't running; a false return means no
           // callback will ever arrive.
           return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
     }

    /**
     * Writes the IMSI to the card.
     * return: the card's result (1 --success),
     *        -2  --  card could not be powered on
     *         0  --  error
     */
    private int verifyImsi(String imsi)
    {
        try {
            // There is no finally here, so the card stays powered after this call; in writeImsi
            // the following writeSmsNumber powers it on again and off at the end.
            if(!cardPowerOn())
            return Integer.parseInt("-2");
            SerialNumberGen serialGen = new SerialNumberGen(this);
            return  serialGen.writeImsi(imsi);
        } catch (Exception e){
            e.printStackTrace();
            return 0 ;
        }
    }
    /**
     * Returns -2 when power-on fails, 0 when an exception is caught, otherwise the value from
     * writeSmsCenter; the finally block powers off on every path, the -2 path included.
     */
    public int writeSmsNumber(String number, byte max)
    {

        try {
            if(!cardPowerOn())
                return Integer.parseInt("-2");
            SerialNumberGen serialGen = new SerialNumberGen(this);
            return  serialGen.writeSmsCenter(number,max);

        } catch (Exception e){
            e.printStackTrace();
            return 0 ;
        }finally {
            cardPowerOff();
        }

    }

	/**
	 * Copies the ICCID bytes (default charset) into the caller's array and returns the CARDTYPE as
	 * a number: readCardType "-1" gives CARDTYPE "1" and a return of 1. A retCode other than "0",
	 * or an array too short for the ICCID, gives -1.
	 */
	public int readCardIdType(byte[] cardIdType){
		try {
			ICCardInfo cardInfo = readCardInfo();
			if (cardInfo.retCode.equals("0")){
				if(cardInfo.CARDTYPE.equals("1")){
					byte[] cardId = cardInfo.ICCID.getBytes();
					System.arraycopy(cardId, 0, cardIdType, 0, cardId.length);
					return 1;
				}else if(cardInfo.CARDTYPE.equals("0")){
					byte[] cardId = cardInfo.ICCID.getBytes();
					System.arraycopy(cardId, 0, cardIdType, 0, cardId.length);
					return 0;
				}
			}
			return -1;

		}catch (Exception e){
			e.printStackTrace();
			return -1;
		}

	}
    
    public String readCardData(String atr){
        if(!cardPowerOn())
            return "-2";
        SerialNumberGen serialGen = new SerialNumberGen(this);
        String cardRet = serialGen.readData(atr);
        cardPowerOff();
        return cardRet;
    }
    
    
    
    public void setReadyListener(IRegisterICCardLister listener){
        this.readyListener = listener;
    }
    
    public boolean isItepsDevice(){
        // Manufacturer and model are concatenated before comparing, so a manufacturer "itep" with
        // model "s1000" also matches.
        if((Build.MANUFACTURER + Build.MODEL).toUpperCase().equals("ITEPS1000"))
            return true;
        return false;
    }
    
    //写入IMSI号，写入短信中心号
    public boolean writeImsi(String imsi, String smsno){
        Logger2.info("写入IMSI:"+imsi+",smsNo:"+smsno);
			    // Any result other than 1 stops the sequence, so a -2 power failure and a 0
			    // exception both give false, and a failed IMSI write skips the SMS-centre write.
			    if(verifyImsi(imsi) !=1)
			    		    return false;
			    if(writeSmsNumber(smsno, (byte)0) !=1)
			    		  return false;
		    	return true;
		    
    }
    
    public String readImsi(String atr){
        if(!cardPowerOn())
            return "-2";
        SerialNumberGen serialGen = new SerialNumberGen(this);
        String cardRet = serialGen.readData(atr);
        cardPowerOff();
        return cardRet;
        
    }
    
    /**
     * When not yet bound this returns only whether the bind request was accepted; the listener is
     * notified later by onServiceConnected.
     */
    public boolean connectReader() {
        // When bound, readyListener is notified if one is set.
        if(bound) { 
          if (readyListener != null)
          readyListener.ready() ;
          return true;
        } else { 
          return bindAidlService();
        }
    }

    /***
     * 通知监听
     */
    public void notifyReady(){
        // Precondition: readyListener is non-null, or this throws NullPointerException; the
        // connection callback checks before calling.
        readyListener.ready();
    }

    public void clearReadyListener() {
      readyListener=null;
    }

    @Override
    public boolean cardPowerOn() {
        try{
        	// Every power-on waits one second before calling the reader. Any Throwable, including
        	// an interrupted sleep or a RemoteException, gives false.
        	Thread.sleep(1000);
        	if(cardService !=null) {
        	    return  cardService.powerOn();
        	}
            return  false;

        }catch (Throwable e){
        	e.printStackTrace();
          return false;
        }
    }

    @Override
    public byte[] transmitCard(byte[] command) {
        try{
            // With no reader yet, the NullPointerException is caught and null is returned to
            // SerialNumberGen.
            return  cardService.transmit(command);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Sets retCode "-2" on power failure, RES_CARD_FAILED when the ICCID read gives "-1" or
     * anything throws, and RES_CARD_SUCCESS with the ICCID otherwise.
     */
    public ICCardInfo readCardInfo(){
        ICCardInfo cardInfo = new ICCardInfo();
        try{
	        if(!cardPowerOn()){
	          cardInfo.retCode = "-2";
            return cardInfo;
          }
	        SerialNumberGen serialGen = new SerialNumberGen(this);
            String carType = serialGen.readCardType();
	        String cardIccid = serialGen.readIccid(); 
	        
            // A readCardType result of "-1" maps to CARDTYPE "1"; any other value, such as "3",
            // maps to "0".
            cardInfo.CARDTYPE = "-1".equalsIgnoreCase(carType) ? "1" : "0";
		  			if("-1".equalsIgnoreCase(cardIccid)){
		  				cardInfo.retCode = ICCardInfo.RES_CARD_FAILED;
		  				cardInfo.ICCID = "";
		  			}else{
		  				cardInfo.retCode = ICCardInfo.RES_CARD_SUCCESS;
		  				cardInfo.ICCID = cardIccid;
		  			}
        }catch (Exception e){
	        e.printStackTrace();
	        cardInfo.retCode = ICCardInfo.RES_CARD_FAILED;
        }finally {
	        // Runs even after the early "-2" return; with no reader, cardPowerOff does nothing.
	        cardPowerOff();
        }
        return cardInfo;
    }
    public String readSerial(){
        if(!cardPowerOn())
            return "-2";
        SerialNumberGen serialGen = new SerialNumberGen(this);
        String cardRet = serialGen.readSerial();
        cardPowerOff();
        return cardRet;
    }
    
    public String readCardNo() {
        if (!cardPowerOn())
            return "-2";
        SerialNumberGen serialGen = new SerialNumberGen(this);
        String cardRet = serialGen.readCardNo();
        cardPowerOff();
        return cardRet;
    }

    public String readCardStatus() {
        if (!cardPowerOn())
            return ICCardInfo.RES_CARD_FAILED;
        SerialNumberGen serialGen = new SerialNumberGen(this);
        String cardRet = serialGen.readCardStatus();
        cardPowerOff();
        return cardRet;
    }

    public String readCardUid() {
        if (!cardPowerOn())
            return "-2";
        SerialNumberGen serialGen = new SerialNumberGen(this);
        String cardRet = serialGen.readUid();
        // Three UID reads in turn: each later one runs only when the one before returned "-1", and
        // the last result is returned even if it is still "-1".
        if(cardRet.equals("-1")){
            cardRet = serialGen.readUidAlternate();
        }
        if(cardRet.equals("-1")){
            cardRet = serialGen.readUidFallback();
        }

        cardPowerOff();
        return cardRet;
    }
    
    public String readOperatorCode() {
        try{
          if ( !cardPowerOn())
            return "-2";
          SerialNumberGen serialGen = new SerialNumberGen(this);
          // Exceptions give "-1"; the finally block powers off on both the return path and the
          // "-2" path.
          return serialGen.readOperatorCode();
        
        }catch (Exception e){
            e.printStackTrace();
            return "-1" ;
        }finally {
            cardPowerOff();

        }
    
    }
    
    public String readSubscriber() {
        try{
            if ( !cardPowerOn())
              return "-2";
            SerialNumberGen serialGen = new SerialNumberGen(this);
            return serialGen.readSubscriber();
        
        }catch (Exception e){
            e.printStackTrace();
            return "-1" ;
        }finally {
            cardPowerOff();
        }
      }

    @Override
    public void cardPowerOff(){
        try {
            if(cardService !=null)
            cardService.powerOff();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
