/*
 * Drives a smart card through a locally created card-reader object and a power helper. The
 * constructor builds both; if the native library or classes can't load, the error is logged and
 * the fields stay null. openReader opens the reader on a worker thread, then powers on and
 * notifies readyListener on the main thread. Each read or write method powers on (helper first,
 * then the card), lets a SerialNumberGen exchange APDUs through transmitCard and sendApdu, then
 * powers off.
 */
package sunrise.pos;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.renletro.icardreader.model.ICCardInfo;
import com.renletro.log.Logger2;
import com.renletro.idcard2.SerialNumberGen;
import com.renletro.idcard2.CardReader;
import com.telpo.tps550.api.TelpoException;
import com.telpo.tps550.api.reader.SmartCardReader;

import sunrise.wangpos.IRegisterICCardLister;

public class TpsCardReader implements CardReader{
  private Context context;
  private TelpoPowerHelper telpoHelper;
  private IRegisterICCardLister readyListener;

  private SmartCardReader smartCardReader;

  public TpsCardReader(Context context){
        this.context = context;
        // Each catch only logs, so construction never fails; it just leaves smartCardReader or
        // telpoHelper null.
        try{
            smartCardReader = new SmartCardReader(context);
            telpoHelper = new TelpoPowerHelper(context);

          } catch (UnsatisfiedLinkError e) {
            Logger2.debug("TPSPOSReader", e.getMessage());
          } catch (NoClassDefFoundError e) {
            Logger2.debug("TPSPOSReader", e.getMessage());
          }  catch (Throwable throwable){
        Logger2.debug("TPSPOSReader", throwable.getMessage());
          }
  }

   private int verifyImsi(String imsi)
   {
       try {
           // The card is not powered off here; in writeImsi the following writeSmsNumber powers it
           // on again and off in its finally block.
           if(!cardPowerOn())
           return Integer.parseInt("-2");
           SerialNumberGen serialGen = new SerialNumberGen(this);
           return  serialGen.writeImsi(imsi);
       } catch (Exception e){
           e.printStackTrace();
           return 0 ;
       }
   }
    
  public int writeSmsNumber(String number, byte max)
  {

   try {
       // Returns -2 on power failure, 0 on a caught exception, otherwise the writeSmsCenter
       // result, and the finally block powers off on every path.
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
    
    /**
     * Returns true as soon as the task is queued, before the open has run; the outcome only
     * reaches the caller through readyListener.
     */
    public boolean openReader() {
      new OpenReaderTask().execute();
      return true;
    }
    
    //写入IMSI号，写入短信中心号
    public boolean writeImsi(String imsi, String smsno){
      Logger2.info("写入IMSI:"+imsi+",smsNo:"+smsno);
          // Stops at the first step whose result isn't 1, so both -2 and 0 give false.
          if(verifyImsi(imsi) !=1)
                return false;
      if(writeSmsNumber(smsno, (byte)0) !=1)
           return false;
      return true;
              
    }

    private class OpenReaderTask extends AsyncTask<Void,Void,Boolean> {
    /**
     * Runs on a worker thread so the blocking open doesn't hold up the main thread.
     */
    protected Boolean doInBackground(Void... param){
      return openCard(param);
    }
    /**
     * AsyncTask delivers this on the main thread, so the listener's ready call runs there.
     */
    protected void onPostExecute(Boolean result) {
      handleOpenResult(result);
    }
    protected Boolean openCard(Void... params) {
      return smartCardReader.open();
    }
    protected void handleOpenResult(Boolean result) {
      // The listener is notified only when open succeeded and powerOn did not throw; if it is
      // not set by then, no notification is made.
      if(result){
        try {
          telpoHelper.powerOn(0,0);
          Logger2.info("TPSPOSReader", "tps ready");
         //success
          if (readyListener != null) readyListener.ready();
        } catch(TelpoException telpoe){
          Logger2.error("TPSPOSReader", telpoe.getMessage());
        }
      } else {
        Logger2.info("TPSPOSReader", "tps not ready");
      }
    }
  }
    
  public byte[] sendApdu(byte[] APDU) {
    Logger2.info("TPSPOSReader", "sendAPDU2IC");
    // Logs each exchange and hands the APDU straight to the reader; transmitCard goes through
    // here.
    return smartCardReader.transmit(APDU);
   }

	/**
	 * Returns the card type as 1 or 0 after copying the ICCID bytes into the caller's array; a
	 * retCode other than "0" or an array too short for the ICCID gives -1.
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

  public String readImsi(String atr){
        if(!cardPowerOn())
            return "-2";
        SerialNumberGen serialGen = new SerialNumberGen(this);
        String cardRet = serialGen.readData(atr);
        cardPowerOff();
        return cardRet;
        
  }
  public void close() {
      // The listener is cleared before closing, so a pending open result can no longer call it;
      // handleOpenResult then skips the notification on a successful open.
      readyListener=null;
      smartCardReader.close();
  }
   
  public boolean isTpsDevice(){
        // Only the model is compared, case-insensitively, so "tps900" also matches.
        if(Build.MODEL.toUpperCase().equals("TPS900"))
            return true;
        return false;
  }

  @Override
  public void cardPowerOff(){
       smartCardReader.iccPowerOff();
  }

   
  @Override
  public boolean cardPowerOn() {
    try {
      // If the helper power-on throws, this returns false without trying the card.
      telpoHelper.powerOn(0,0);
        }catch (TelpoException e) {
            e.printStackTrace();
              return false;
            }
   
    return smartCardReader.iccPowerOn();
  }

  @Override
  public byte[] transmitCard(byte[] command) {
    return sendApdu(command);
  }


  public ICCardInfo readCardInfo(){
    ICCardInfo cardInfo = new ICCardInfo();
   try{
    // A power failure sets retCode "-2", and the finally block still powers off; CARDTYPE is "1"
    // only when readCardType returned "-1".
    if(!cardPowerOn()){
      cardInfo.retCode = "-2";
            return cardInfo;
          }
    SerialNumberGen serialGen = new SerialNumberGen(this);
    String carType = serialGen.readCardType();
    String cardIccid = serialGen.readIccid(); 
                  
          cardInfo.CARDTYPE = "-1".equalsIgnoreCase(carType) ? "1" : "0";
       			// An ICCID of "-1" becomes RES_CARD_FAILED with an empty ICCID.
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
            return "-2";
        SerialNumberGen serialGen = new SerialNumberGen(this);
        // Returns a UID rather than a status: readUid, then readUidAlternate, then
        // readUidFallback, each tried only when the one before returned "-1".
        String cardRet = serialGen.readUid();
        if(cardRet.equals("-1")){
            cardRet = serialGen.readUidAlternate();
        }
        if(cardRet.equals("-1")){
            cardRet = serialGen.readUidFallback();
        }

        cardPowerOff();
        return cardRet;
    }
}
