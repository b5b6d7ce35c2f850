/*
 * Runs an EMV card transaction on a shared kernel as a chain of numbered steps posted to one
 * Handler: message 1 starts preprocessing, then the flow goes through application listing and
 * selection, amount and processing options, record reading, card authentication and restrictions,
 * cardholder verification, risk management, and ends in offline approval, an online request or a
 * decline. Each step stores its outcome in the shared app.txn and then does one of three things:
 * it queues the next step, it reports to the UI through ResultSender and waits for an outside
 * message, or it ends at message 9999, which gathers the final tags and sends the result. Host
 * replies come back through setIntent, followed by either message 9000 or processOnlineResult.
 * Both feed the response code, ARPC and scripts to the kernel and patch the TVR inside stored
 * field 55 data. The field 55 builders, the application name list and the error texts are helpers
 * on the same singleton that the steps call.
 */
package com.renletro.pboc;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tormerix.services.ServiceManager;
import com.pos.sdk.emvcore.PosEmvAppList;
import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.pos.sdk.emvcore.PosEmvParam;
import com.pos.sdk.emvcore.PosTermInfo;
import com.renletro.i18n.LocalizedMessages;
import com.renletro.log.Logger2;
import com.renletro.trans.BalanceResult;
import com.renletro.trans.FinalResponseParser;
import com.renletro.trans.LogListBuilder;
import com.renletro.trans.OnlineDataBuilder;
import com.renletro.trans.ResultBuilder;
import com.renletro.trans.StateCodes;
import com.renletro.trans.TransResultBuilder;
import com.renletro.util.AppContext;
import com.renletro.util.BcdCodec;
import com.renletro.util.ByteUtil;
import com.renletro.util.CardDataUtil;
import com.renletro.util.DebugLog;
import com.renletro.util.FileStore;
import com.renletro.util.HexUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton from getInstance; the CVM cursor, online result, log flag and selection index are
 * instance fields that survive between transactions, so each transaction depends on the steps
 * resetting them (cvmIndex in message 5, readLogFlag in startTransaction, pinAttempts per CVM
 * entry).
 */
public class PbocProcessor {
	private static String TAG = "PbocAppActivity";
	private static String AIDL_TAG = "AIDLPBOC";
	private static AppContext app = null;
	private static PbocProcessor instance = null;
	/**
	 * Kernel shared by every caller; getInstance creates and initializes it once, setEmvCore can
	 * swap it, and every step talks to whatever instance is held here at that moment.
	 */
	public static PosEmvCoreManager emvCore= null;
	/**
	 * Up to 32 names filled by queryAppList; buildAppNameList reads entries up to the first null,
	 * so the reset loop in queryAppList keeps a card with fewer applications from showing names
	 * left by an earlier one.
	 */
	private String[] appNames = new String[32];
	/**
	 * Cursor into cvmList; message 5 sets it to zero before the kernel fills the list, and each
	 * pass of message 6 takes one entry and advances it, so a return to message 6 moves on to the
	 * next method.
	 */
	private int cvmIndex = 0x00;
	/**
	 * CVM type codes written by EmvGetCvmList; a zero entry ends the walk in message 6.
	 */
	private byte[] cvmList = new byte[32];
	byte[] tlvBuffer1 = new byte[512];
	byte[] tlvBuffer2 = new byte[512];
	byte[] tlvBuffer3 = new byte[512];
	byte[] tlvBuffer4 = new byte[100];
	/**
	 * Reset to zero each time message 6 takes a CVM entry; message 7 uses it to leave the prompt
	 * empty on the first PIN request and to pick a retry text on later ones.
	 */
	private int pinAttempts = 0x00;
	/**
	 * Set from the host response code by message 9000 or processOnlineResult, passed to
	 * EmvOnlineTrans, and later used to report a host denial as error code -99.
	 */
	private int onlineResult = 0x00;
	private int logIndex = 0;
	/**
	 * Fetched from the kernel once by startTransaction and then kept; message 3 changes its EC
	 * support flag and writes it back, so message 3 relies on startTransaction having run first.
	 */
	PosTermInfo termInfo =null;
	/**
	 * Public marker: 7 once PIN checking starts in message 7, 9000 when EmvTransProc returns 6.
	 */
	public int state = 0;
	/**
	 * 1 for a type 281 transaction, else 0; chooses the log variants of the kernel's list-building
	 * and selection calls.
	 */
	private int readLogFlag = 0;
	private int selectedAppIndex;
	//存储选择的应用
	public void setSelectedApp(int index) {
		// A negative index such as -3 is stored as 0, the first listed application.
		selectedAppIndex = index < 0 ? 0 : index;  // 确保索引非负
	}

	/**
	 * Host reply set by setIntent; message 9000 parses it, and processOnlineResult parses it
	 * rather than its own argument.
	 */
	private Intent intent = null;

	/**
	 * True once startTransaction has built an application list; only then does queryAppList select
	 * a lone application itself. A failed selection in message 2 clears it, so the next listing
	 * shows the names instead of selecting the same application again.
	 */
	private boolean started = false;

	/**
	 * Sets up three statics in order: the app context, the singleton and the kernel. EmvEnvInit
	 * runs only when the kernel is created here, so a kernel already installed through setEmvCore
	 * is not initialized again.
	 */
	public static PbocProcessor getInstance() {
		if (app == null) {
			Logger2.debug(PbocProcessor.class, "获取posapplication");
			app = AppContext.getInstance();
		}
		if (instance == null) {
			Logger2.debug(PbocProcessor.class, "实例化PbocAppActivity");
			instance = new PbocProcessor();
		}
		if (emvCore == null) {
			Logger2.debug(PbocProcessor.class, "初始化emv内核");
			emvCore = PosEmvCoreManager.getDefault();
			emvCore.EmvEnvInit();
		}
		return instance;
	}



	/**
	 * Bound to the main looper of the app context, so every step runs on that thread one at a time
	 * and a queued message only runs after the current step returns. The singleton's construction
	 * therefore needs AppContext's context to be set. Any exception escaping a step is caught at
	 * the bottom and reported as code 65297.
	 */
	private Handler handler = new Handler(AppContext.getInstance().context.getMainLooper()) {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			Logger2.debug(getClass(),"msg.what = "+msg.what);
			try {
			// Message 1: a cash-collection transaction takes StateCodes.cashCollectionAmount as
			// its amount, then startTransaction queues the next step; setProcessing runs before
			// that step, because queued messages cannot run until this one returns.
			if(msg.what == 1){

					Logger2.info(getClass(),"Begin Icc");
					Logger2.debug(getClass()
							, " >>22mApp.mCurrTran.isCashCollection() : " + app.txn.isCashCollection());
					//金额代收交易使用代收金额
					if(app.txn.isCashCollection()){
						Logger2.debug(getClass(),"金额的为："+StateCodes.cashCollectionAmount);
						app.txn.setAmount(StateCodes.cashCollectionAmount);
					}
					Logger2.debug(getClass(),
							" >>22mApp.mCurrTran.setAmt: " + app.txn.getAmount());
					startTransaction();
					app.txn.setProcessing(true);
					return;
				}
				//如果是查询列表的话，执行以下方法
				else if(msg.what == 102){
					queryAppList();
					return;
				}

				//已选择应用
				if(msg.what == 2){
					//选择应用
					Logger2.debug(getClass(),"选择的应用为 = "+selectedAppIndex);

					// Message 2 selects the entry stored by setSelectedApp, using the log variant
					// when readLogFlag is set. A thrown call ends with error -5, a non-zero result
					// clears started and lists again, and zero moves on to message 100.
					int ret;
					try {
						if (readLogFlag == 0)
							ret = emvCore.EmvSelectApp(selectedAppIndex, 0);
						else
							ret = emvCore.EmvSelectAppForLog(selectedAppIndex, 1, 0);
					} catch (Exception e) {
						app.txn.setErrorText(LocalizedMessages.getInstance()
								.get("IC卡交互异常", "IC card interaction exception"));
						app.txn.setErrorCode(-5);
						handler.sendEmptyMessage(9999);
						return;
					}
					try {
						// Each kernel result is mirrored to the service's last error code; a
						// failure of that call is only printed and cannot stop the flow.
						ServiceManager.getInstence().getPboc().setLastErrCode(ret);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (ret != 0) {
						started = false;
						handler.sendEmptyMessage(102);
						return;
					}
					handler.sendEmptyMessage(100);
					return;
				}

				//判断金额
				else if(msg.what == 100){

					Logger2.info(getClass(),"mApp.mCurrTran.isbNeedAmt(): "+app.txn.isNeedAmount());

					// Routing by type: 281 reads card logs and 280 reads the balance. Any other
					// type needs a positive amount: "1000" goes on to message 3, while null or "0"
					// reports code 9. A non-numeric amount throws and ends in the handler's catch.
					if (app.txn.getType() == 281) {
						//明细查询
						handler.sendEmptyMessage(3000);
						return;
					} else if (app.txn.getType() == 280) {
						//余额查询
						handler.sendEmptyMessage(2000);
						return;
					} else {
						//有金额则继续，无金额直接报错误
						if (app.txn.getAmount() != null
								&& Long.parseLong(app.txn.getAmount()) > 0) {
							handler.sendEmptyMessage(3);
							return;
						}
						ResultSender.getInstance().send(9);
						return;
					}
				}

				//设置终端参数并读取处理选项
				else if(msg.what == 3){
					//设置终端参数
					termInfo.bTermEcSpt = 0x00;
					String s = "";
					if (app.txn.isSupportEcCash()) {
						Logger2.debug(getClass(),"设置支持电子现金为1");
						termInfo.bTermEcSpt = 0x01;

					} else {
						byte[] dout = emvCore.EmvGetTlvData(0x004F);
						if(dout != null){
							s = HexUtil.toHex(dout, 0, dout.length);
							if(s.startsWith("A000000333010106")){
								Logger2.info(getClass(),"Only Ec Business");
								termInfo.bTermEcSpt = 0x01;
							}
						}
					}
					Logger2.debug(getClass(),"设置到EMV内核的termInfo2:" + termInfo.toString());
					emvCore.EmvSetTermInfo(termInfo);
					Logger2.debug(getClass(),"终端参数2:" + emvCore.EmvGetTermInfo().toString());

					// An AID equal to A000000333010106 is rejected with -5 unless the type is 258,
					// 279 or 278 or the transaction is a transfer.
					if ("A000000333010106".equals(s) && app.txn.getType() != 258
							&& app.txn.getType() != 279
							&& app.txn.getType() != 278
							&& !app.txn.isTransfer()) {
						app.txn.setErrorText(LocalizedMessages.getInstance()
								.get("不支持该应用", "The application is not supported"));
						app.txn.setErrorCode(-5);
						handler.sendEmptyMessage(9999);
						return;
					}
					// The first five AID bytes pick the brand code; for example an AID starting
					// A000000333 gets CUP, and an unmatched AID leaves the brand unchanged.
					if (s.startsWith("A000000003")) {
						app.txn.setCardBrand("VIS");

					}
					if (s.startsWith("A000000004")) {
						app.txn.setCardBrand("MCC");

					}
					if (s.startsWith("A000000005")) {
						app.txn.setCardBrand("MAE");

					}
					if (s.startsWith("A000000065")) {
						app.txn.setCardBrand("JCB");
					}
					if (s.startsWith("A000000333")) {
						app.txn.setCardBrand("CUP");
					}
					Logger2.debug(getClass(),"设置到EMV内核的金额为:" + ByteUtil.padAmount(app.txn.getAmount()));
					// The amount goes to the kernel and is then cleared in app.txn, so later steps
					// here read it from tag 9F02 instead.
					emvCore.EmvInputAmt(ByteUtil.padAmount(app.txn.getAmount()), "");
					app.txn.setAmount((String) null);

					Logger2.debug(getClass(), "终端参数3:" + emvCore.EmvGetTermInfo().toString());
					//读取处理选项
					int ret = emvCore.EmvGetProcOpt();
					Logger2.debug(getClass(), "EmvGetProcOpt() >>>>   ret : " + ret);

					try {
						ServiceManager.getInstence().getPboc().setLastErrCode(ret);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(ret != 0){
						if(ret == -5){
							app.txn.setErrorText(getErrorMessage(ret));
							app.txn.setErrorCode(ret);
							handler.sendEmptyMessage(9999);

						}else{
							app.txn.setErrorText(getErrorMessage(ret));
							app.txn.setErrorCode(ret);
							handler.sendEmptyMessage(9999);
						}

						return;
					}
					Logger2.debug(getClass(),"终端参数4:" + emvCore.EmvGetTermInfo().toString());
					//读取记录
					handler.sendEmptyMessage(51);
					return;
				}

				//读取应用数据
				else if(msg.what == 51){
					Logger2.info(getClass(),"goto PbocIccReadAppData ");

					// Only a negative result fails record reading; zero and positive results
					// continue.
					int ret = emvCore.EmvReadRecordData();
					Logger2.debug(getClass(), " mPosEmv.EmvReadRecordData()  >>>> ret : " + ret);

					try {
						ServiceManager.getInstence().getPboc().setLastErrCode(ret);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(ret < 0){
						Logger2.info(getClass(), "readRecordAppData error:" + ret);
						app.txn.setErrorText(getErrorMessage(ret));
						app.txn.setErrorCode(ret);
						Toast.makeText(AppContext.getInstance().context, app.txn.getIcResult(), Toast.LENGTH_SHORT);
						handler.sendEmptyMessage(9999);
						return;
					}

					//向界面返回卡号、有效期、序列号及磁道数据
					TransResultBuilder transResultBuilder  = new TransResultBuilder(new Intent());
					// Tag 5A is hex-encoded and trimmed by trimCardNo, then stored in the
					// transaction, the result builder and the reader listener's identity.
					byte[] v = emvCore.EmvGetTlvData(0x005A);
					String card = HexUtil.toHex(v, 0, v.length);
					card = ByteUtil.trimCardNo(card);

					app.txn.setCardNo(card);
					transResultBuilder.setCardNo(card);
					AppContext.getInstance().readerListener.identity = card;
					transResultBuilder.setFormattedCardNo(CardDataUtil.parse(card,true));

					//判断是否有电子现金发卡行授权码
					if(emvCore.EmvGetTlvData(0x9F74)!=null){
						Logger2.debug(getClass(),"有电子现金发卡行授权码");
						app.txn.setEcCash(true);
						if(app.txn.getType() == 258){
							app.txn.setType(279);
						}
					}else{
						Logger2.debug(getClass(),"没有电子现金发卡行授权码");
						app.txn.setEcCash(false);
						if(app.txn.getType() == 279){
							app.txn.setType(258);
						}
					}

					//若是电子现金交易，则进行电子现金异常文件检查
					if(app.txn.isEcBusiness()){
						Logger2.debug(getClass(),"电子现金检查异常文件");
						PosTermInfo info = emvCore.EmvGetTermInfo();
						info.bExceptionFile = (byte)0x01;
						Logger2.debug(getClass(),"设置到EMV内核的termInfo3:" + info.toString());
						emvCore.EmvSetTermInfo(info);
						int ret1 = emvCore.EmvCheckException();
						Logger2.debug(getClass(),"电子现金检查异常文件ret = "+ret1);
						try {
							ServiceManager.getInstence().getPboc().setLastErrCode(ret1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(ret1 != 0){
							Logger2.info(getClass(), "readRecordAppData error:" + ret1);
							app.txn.setErrorText(getErrorMessage(ret1));
							app.txn.setErrorCode(ret1);
							handler.sendEmptyMessage(9999);
							return;
						}

					}

					//应用失效日期
					byte[] dout = emvCore.EmvGetTlvData(0x5F24);
					Logger2.info(getClass()," "+HexUtil.toHex(dout, 0, dout.length));
					app.txn.setExpiryDate(HexUtil.toHex(dout, 0, dout.length));
					if(dout!=null&&dout.length>=2){
						dout = new byte[]{dout[1], dout[0]};
						transResultBuilder.setExpiryDate(HexUtil.toHex(dout, 0, dout.length));
					}else{
						transResultBuilder.setExpiryDate(null);
					}

					//IC卡应用序列号
					dout = emvCore.EmvGetTlvData(0x5F34);
					if(dout!=null){
						Logger2.info(getClass(),"  "+HexUtil.toHex(dout, 0, dout.length));
						app.txn.setCardSeqNo(HexUtil.toHex(dout, 0, dout.length));
						transResultBuilder.setCardSeqNo(HexUtil.toHex(dout, 0, dout.length));
					}else{
						app.txn.setCardSeqNo(null);
						transResultBuilder.setCardSeqNo(null);
					}

					// Tag 57 is stored as the ASCII bytes of its hex text; the UI copy has
					// trailing F pad nibbles removed, so "...2512F" becomes "...2512" and a string
					// of only F becomes empty.
					dout = emvCore.EmvGetTlvData(0x0057);
					String s1 = HexUtil.toHex(dout, 0, dout.length);
					app.txn.setTrack2Data(s1.getBytes());

					//去掉末尾的填充字符F
					int index1 = s1.length();
					while((index1 > 0) && s1.charAt(index1 - 1) == 'F') {
						index1 --;
					}
					s1 = s1.substring(0, index1);
					Logger2.info(getClass(), "磁道数据长度为:" + s1.length());
					transResultBuilder.setTrack2(s1);
					transResultBuilder.setTrack3(s1);//两磁道都返回一样的数据

					// Sends code 5 with the card data and stops; the flow resumes only when
					// message 5 is posted.
					ResultSender.getInstance().send(5, transResultBuilder.build());
					return;
				}

				// 卡片认证及处理限制
				else if (msg.what == 5) {
					Logger2.info(getClass(),"goto PbocIccCardAuth ");
					// Card authentication fails on any non-zero result, while processing
					// restrictions fail only on a negative one, so a positive restriction result
					// continues.
					int ret = emvCore.EmvCardAuth();
					Logger2.debug(getClass(), " mPosEmv.EmvCardAuth()  >>>> ret : " + ret);

					try {
						ServiceManager.getInstence().getPboc().setLastErrCode(ret);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(ret != 0){
						if(ret == -11){
							Logger2.info(getClass(),"交易拒绝:" + getErrorMessage(ret));
						}
						app.txn.setErrorText(getErrorMessage(ret));
						app.txn.setErrorCode(ret);
						handler.sendEmptyMessage(9999);
						return;
					}

					ret = emvCore.EmvProcRestric();
					try {
						ServiceManager.getInstence().getPboc().setLastErrCode(ret);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(ret < 0){
						if(ret == -11){
							Logger2.info(getClass(),"交易拒绝:" + getErrorMessage(ret));
						}
						app.txn.setErrorText(getErrorMessage(ret));
						app.txn.setErrorCode(ret);
						handler.sendEmptyMessage(9999);
						return;
					}

					cvmIndex = 0x00;
					//获取持卡人验证方法列表
					emvCore.EmvGetCvmList(cvmList);

					handler.sendEmptyMessage(6);
					return;
				}

				//开始持卡人验证初始
				else if(msg.what == 6){

					Logger2.info(getClass(), "bigin to PbocHolderVerifyInitial");
					Logger2.info(getClass(), "NowType:" + cvmIndex);
					Logger2.info(getClass(), "pCvmType[NowType]:" + (int) cvmList[cvmIndex]);

					if (app.txn.getType() == 288) {
						handler.sendEmptyMessage(8);
						return;
					} else {
						// 根据持卡人验证方法列表的每一项分别进行处理
						byte cvmType;
						pinAttempts = 0;
						// Takes the entry at cvmIndex and advances the cursor. Zero ends the walk
						// with nothing queued; a type without a branch below falls to the end and
						// reposts message 6 for the next entry.
						cvmType = cvmList[cvmIndex++];
						if (cvmType == 0) {

							return;
						} else if (cvmType == (byte) 0x01) {
							if (app.txn.getType() == 287) {
								emvCore.EmvSetPlainVerifyResult(0);
								handler.sendEmptyMessage(11);
								return;
							} else if (app.txn.getType() == 290) {
								emvCore.EmvSetPlainVerifyResult(0);
								handler.sendEmptyMessage(11);
								return;
							} else if (app.txn.getType() == 289 && app.txn.getSubType() == 1) {
								emvCore.EmvSetPlainVerifyResult(0);
								handler.sendEmptyMessage(11);
								return;
							}
							Logger2.info(getClass(), "need plainverify!");
							ResultSender.getInstance().send(6, false, 3);
							return;
						} else if (cvmType == (byte) 0x02) {
							if (app.txn.getType() == 287) {
								emvCore.EmvSetOnlinePinResult(0);
								handler.sendEmptyMessage(11);
								return;
							}
							if (app.txn.getType() == 290) {
								emvCore.EmvSetOnlinePinResult(0);
								handler.sendEmptyMessage(11);
								return;
							}
							if (app.txn.getType() == 289 && app.txn.getSubType() == 1) {
								emvCore.EmvSetOnlinePinResult(0);
								handler.sendEmptyMessage(11);
								return;
							}
							Logger2.info(getClass(), "need online pin verify!");
							ResultSender.getInstance().send(6, true, 3);
							return;
						} else if (cvmType == (byte) 0x04) {
							Logger2.info(getClass(), "需要脱机密文PIN!");
							return;
						} else if (cvmType == (byte) 0x1e) {
							handler.sendEmptyMessage(11);
							return;
						} else if (cvmType == (byte) 0x1f) {
							handler.sendEmptyMessage(11);
							return;
						} else if (cvmType == (byte) 0x20) {
							//持卡人证件验证
							byte[] tmpBuffer1 = emvCore.EmvGetTlvData(0x9F62);
							if (tmpBuffer1 == null) {
								emvCore.EmvSetCertVerifyResult(-1);
								handler.sendEmptyMessage(11);
								return;
							}
							int certType = Integer.parseInt(HexUtil.toHex(tmpBuffer1, 0, tmpBuffer1.length));
							byte[] tmpBuffer2 = emvCore.EmvGetTlvData(0x9F61);
							if (tmpBuffer2 == null) {
								emvCore.EmvSetCertVerifyResult(-1);
								handler.sendEmptyMessage(11);
								return;
							}

							String certNo = new String(tmpBuffer2, 0, tmpBuffer2.length);
							String s = LocalizedMessages.getInstance().get("请核对证件,", "Please check the documents,");
							switch (certType) {
								case 0:
									s += LocalizedMessages.getInstance().get("身份证:", "Id card:");
									break;
								case 1:
									s += LocalizedMessages.getInstance().get("军官证:", "Certificate of officers:");
									break;
								case 2:
									s += LocalizedMessages.getInstance().get("护照:", "Passport:");
									break;
								case 3:
									s += LocalizedMessages.getInstance().get("入境证:", "The entry card:");
									break;
								case 4:
									s += LocalizedMessages.getInstance().get("临时身份证:", "Temporary identity card:");
									break;
								case 5:
									s += LocalizedMessages.getInstance().get("其它证件:", "Other documents:");
									break;
							}
							ResultSender.getInstance().send(4, s, certNo);
							return;
						}
					}
					handler.sendEmptyMessage(6);
					return;

				}

				//进行pin验证
				else if (msg.what == 7) {
					String err = "";
					state = 7;
					// With a remaining count of 1, the plain verify result -22 is set and
					// verification continues without a prompt. Otherwise the first pass only
					// counts the attempt and leaves the text empty; later passes choose it by
					// count (2 warns of the last try, 4 asks for an offline PIN, anything else
					// reports a wrong PIN). The text is stored with setPin and nothing is queued.
					int retcount = emvCore.EmvCheckPinCnt();
					Logger2.info(getClass(), "pin cnt:" + retcount);
					if(retcount == 1){
						emvCore.EmvSetPlainVerifyResult(-22);
						handler.sendEmptyMessage(11);
						return;
					}

					if (pinAttempts == 0) {
						pinAttempts++;
					} else if (retcount == 2) {
						err = LocalizedMessages.getInstance().get("密码错误,请重新输入,这是最后一次机会", "Password error, please re-enter, this is the last chance");
					} else if (retcount == 4) {
						err = LocalizedMessages.getInstance().get("请输入脱机Pin", "Please enter the offline Pin");
					} else
						err = LocalizedMessages.getInstance().get("密码错误,请重新输入", "Password error, please re-enter");
					Logger2.info(getClass(), "go pboc.PbocVerifyPlainPin");
					app.txn.setPin(err);

					return;
				}

				else if (msg.what == 8 || msg.what == 9) {
					return;
				}

				// 进行持卡人验证
				else if (msg.what == 11) {
					Logger2.info(getClass(), "begin to PbocHolderVerify");
					// A result of -99 returns to message 6 for the next CVM entry, any other
					// negative ends the flow, and zero or positive goes on to risk management.
					int ret = emvCore.EmvDoHolderVerify();
					try {
						ServiceManager.getInstence().getPboc().setLastErrCode(ret);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(ret == -99)
					{
						handler.sendEmptyMessage(6);
						return;
					}

					if(ret < 0)
					{
						if(ret == -11){
							Logger2.info(getClass(),"交易拒绝:" + getErrorMessage(ret));
						}

						app.txn.setErrorText(getErrorMessage(ret));
						app.txn.setErrorCode(ret);
						handler.sendEmptyMessage(9999);
						return;
					}
					Logger2.info(getClass(), " PbocHolderVerify ok");
					handler.sendEmptyMessage(12);
					return;
				}

				// 风险管理及交易处理
				else if (msg.what == 12) {
					// 做风险评估
					emvCore.EmvRiskManagement();
					Logger2.info(getClass(), "Emv Trans Proc");
					// 做交易流程
					int ret = emvCore.EmvTransProc();
					Logger2.info(getClass(), "Emv Trans Proc:ret = " + ret);

					try {
						ServiceManager.getInstence().getPboc().setLastErrCode(ret);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (ret == 6) {
						state = 9000;
						return;
					}

					if (ret == 0) {
						Logger2.info(getClass(),
								"交易结束:" + getErrorMessage(ret));
						ServiceManager.getInstence().verifyData(AppContext.getInstance().readerListener.getIdentityData());
						//发出蜂鸣声
						ServiceManager.getInstence().getBeeper().beep(500, 1500, 1);

						app.txn.setRspCode("00");
						app.txn.setErrorText(getErrorMessage(ret));
						app.txn.setErrorCode(ret);
						handler.sendEmptyMessage(9999);
						return;
					}

					if (ret == -31) {
						OnlineDataBuilder onlineDataBuilder = new OnlineDataBuilder(new Intent());
						Logger2.info(getClass(),
								"准备联机!");
						byte[] aid = emvCore.EmvGetTlvData(0x004F);
						// Field 55 is built into app.fields[55] first because the online data
						// below reads it; cryptogram, first DF31 byte, sequence number and tag 5F
						// are added only when the kernel has them.
						buildField55();
						byte[] dout = emvCore.EmvGetTlvData(0x9F26);
						if (dout != null) {
							onlineDataBuilder.setCryptogram(HexUtil.toHex(dout, 0, dout.length));
						}
						dout = emvCore.EmvGetTlvData(0xDF31);
						if(dout!=null){
							Logger2.info(getClass(),"[0xDF31]: " + HexUtil.toHex(dout, 0, dout.length));
							onlineDataBuilder.setScriptResultFlag(dout[0]);
						}
						dout = emvCore.EmvGetTlvData(0x5F34);
						if(dout!=null) {
							onlineDataBuilder.setCardSeqNo(HexUtil.toHex(dout, 0, dout.length));
						}
						onlineDataBuilder.setField55(HexUtil.toHex(app.fields[55].data, 0, app.fields[55].length));
						dout = emvCore.EmvGetTlvData(0x005F);
						if(dout != null) {
							onlineDataBuilder.setTag5F(HexUtil.toHex(dout, 0, dout.length));
						}

						dout = emvCore.EmvGetScriptResult();
						if(dout != null) {
							StringBuilder buf = new StringBuilder();
							String sss = new String(app.fields[55].data);
							buf.append(sss).append(HexUtil.toHex(dout, 0, dout.length));
							sss = buf.toString();
							onlineDataBuilder.setScriptData(sss);
						}
						if(aid!=null){
							// AIDs of at least 8 bytes are compared, so an electronic-cash-only
							// AID is declined here unless the transaction is a transfer.
							if (aid.length >= 8) {
								if ("A000000333010106".equals(HexUtil.toHex(aid, 0, 8))) {
									if (!(app.txn.isTransfer())) {
										app.txn.setErrorText(LocalizedMessages.getInstance().get("交易拒绝", "Transaction declined to"));
										app.txn.setErrorCode(-1);
										handler.sendEmptyMessage(9999);
										return;
									}
								}
							}
						}
						// EC business is turned back into type 258 without the EC flag before the
						// online request goes out with code 7.
						if(app.txn.isEcBusiness()){
							app.txn.setType(258);
							app.txn.setEcCash(false);
						}
						ServiceManager.getInstence().verifyData(AppContext.getInstance().readerListener.getIdentityData());
						ResultSender.getInstance().send(7, onlineDataBuilder.build());
						return;
					}

					// 做交易失败、拒绝
					if (ret == -11) {
						Logger2.info(getClass(),"交易拒绝:" + getErrorMessage(ret));
						app.txn.setErrorText(getErrorMessage(ret));
						app.txn.setErrorCode(ret);
						handler.sendEmptyMessage(9999);
						return;
					}
					// 做交易异常
					Logger2.info(getClass(), "交易异常:" + getErrorMessage(ret));
					app.txn.setErrorText(getErrorMessage(ret));
					app.txn.setErrorCode(ret);
					handler.sendEmptyMessage(9999);
					return;
				}

				//联机后处理
				else if (msg.what == 9000) {
					FinalResponseParser parser = new FinalResponseParser(intent);
					String rspCode = null;

					Logger2.debug(getClass(), "mApp.mCurrTran.getF39RetCode(): " + app.txn.getF39RetCode());
					// Response code mapping: 01 counts as approval and keeps its code; 00, 10, 11,
					// A2, A4, A5 and A6 count as approval and are passed on as 00 (so A4 becomes
					// 00); any other code is a host denial with ONLINEDENIAL.
					rspCode =  parser.getRspCode();
					Logger2.info(getClass(),"RspCode = " +rspCode);
					byte[] dout;
					Logger2.info(getClass(),"联机后处理---1");
					if ("01".equals(rspCode)) {
						dout = emvCore.EmvGetTlvData(0x005A);
						String cardNo = new String(dout, 0, dout.length);
						onlineResult = ONLINEAPPROVAL;
					}else if ("00".equals(rspCode)
							|| "10".equals(rspCode)
							|| "11".equals(rspCode)) {
						onlineResult = ONLINEAPPROVAL;
						rspCode = "00";
					}else if ("A2".equals(rspCode) || "A4".equals(rspCode)
							|| "A5".equals(rspCode) || "A6".equals(rspCode)) {
						onlineResult = ONLINEAPPROVAL;
						rspCode = "00";
					} else {
						onlineResult = ONLINEDENIAL;
					}
					Logger2.info(getClass(),"联机后处理---2");

					// 脚本数据处理
					byte[] authCode = null;
					byte[] script = null;
					if (parser.getArpc()!= null) {
						Logger2.info(getClass(),"压缩ARPC " + parser.getArpc());
						authCode = HexUtil.hexToBytes(parser.getArpc(),parser.getArpc().length());
					}
					if (parser.getScript() != null) {
						Logger2.info(getClass(),"压缩脚本数据  " + parser.getScript());
						script = HexUtil.hexToBytes(parser.getScript(),parser.getScript().length());
					}
					// With no ARPC, authCode stays null and the length 0; the decline branch
					// further down then treats it as a failure.
					int authCodeLen = 0;
					int scriptLen = 0;

					Logger2.info(getClass(),"联机后处理---3");
					if (authCode != null) {
						Logger2.info(getClass(),"ARPC:" + HexUtil.toHex(authCode, 0, authCode.length));
						authCodeLen = authCode.length;
					}
					if (script != null) {
						Logger2.info(getClass(),"Script:" + HexUtil.toHex(script, script.length));
						scriptLen = script.length;
						// Only scans the script bytes for 0x71 or 0x72 to log whether issuer
						// script templates are present; the script goes to the kernel either way.
						if(HexUtil.containsByte(script,(byte)0x71) || HexUtil.containsByte(script,(byte)0x72)){
							Logger2.info(getClass(),"Script包含脚本数据，onTransactionResult回调之后，请调用ServiceManager.getInstence().getPboc().getScriptResult()获取脚本执行结果！");
						}else {
							Logger2.info(getClass(),"Script数据不包含脚本数据，请核实！");
						}
					}

					byte[] rspCodeByte = null;
					if (rspCode != null) {
						rspCodeByte = rspCode.getBytes();
					}
					Logger2.info(getClass(),"联机后处理---4");
					Logger2.info(getClass(),"onlineResult = " + onlineResult);
					Logger2.info(getClass(),"rspCode = " + HexUtil.toHex(rspCodeByte, rspCodeByte.length));
					if(authCode != null){
						Logger2.info(getClass(),"authCode = " + HexUtil.toHex(authCode, 0, authCode.length));
					}else{
						Logger2.info(getClass(),"authCode = null");
					}
					Logger2.info(getClass(),"authCodelen = " + authCodeLen);
					if(script != null){
						Logger2.info(getClass(),"script = " + HexUtil.toHex(script, 0, script.length));
					}else{
						Logger2.info(getClass(),"script = null");
					}
					Logger2.info(getClass(),"scriptlen = " + scriptLen);
					Logger2.info(getClass(),"rspCode2 = " + HexUtil.toHex(rspCodeByte, rspCodeByte.length));

					// Hands the host outcome to the kernel: the approval flag, response code
					// bytes, an empty buffer with length 0, then ARPC and script with their
					// lengths.
					int ret = emvCore.EmvOnlineTrans(onlineResult, rspCodeByte, "".getBytes(), 0, authCode, authCodeLen, script, scriptLen);
					Logger2.debug(getClass(), " mPosEmv.EmvOnlineTrans() >>>>> ret :" + ret);
					try {
						ServiceManager.getInstence().getPboc().setLastErrCode(ret);
					} catch (Exception e) {
						e.printStackTrace();
					}

					byte[] tvr = emvCore.EmvGetTlvData(0x95);

					//用联机后的TVR替换已存55域中的TVR
					HashMap<String, String> maps = new HashMap<>();
					// The post-online TVR replaces the one in field 55 saved in both the offline
					// script file and the reversal file. The first "9505" and the 10 value digits
					// after it (14 hex characters) are cut out, and "9505" plus the first five
					// bytes of the new TVR is appended at the end. Example: "9F2701809505" +
					// "0080008000" + "9F3602ABCD" becomes "9F2701809F3602ABCD9505" followed by the
					// new TVR.
					HashMap<String, String> map2 = FileStore.readMap("/data/data/com.android.cuppos_aidl/ScriptResultoffline.dat");
					Logger2.debug(getClass(), ">>>>>script data >>>>" + map2);
					if(map2!=null){
						Logger2.debug(getClass(), ">>>>>script data f55>>>>");
						String mDataF55 = map2.get("field55");
						if(mDataF55!=null){
							int idx = mDataF55.indexOf("9505");
							if (idx >= 0) {
								String mDataF55new = mDataF55.substring(0, idx) + mDataF55.substring(idx + 14);
								mDataF55new += "9505" + HexUtil.toHex(tvr, 0, tvr.length).substring(0, 10);
								FileStore.update(0, "/data/data/com.android.cuppos_aidl/ScriptResultoffline.dat", "field55", mDataF55new);
							}
						}
					}
					if (map2 != null) {
						map2.clear();
					}

					HashMap<String, String> maps1 = FileStore.readMap("/data/data/com.android.cuppos_aidl/reverse.dat");
					if(maps1!=null){
						String mDataF55=maps1.get("field55");
						if(mDataF55!=null){
							int idx = mDataF55.indexOf("9505");
							if (idx >= 0) {
								String mDataF55new = mDataF55.substring(0, idx) + mDataF55.substring(idx + 14);
								mDataF55new += "9505" + HexUtil.toHex(tvr, 0, tvr.length).substring(0, 10);
								FileStore.update(0, "/data/data/com.android.cuppos_aidl/reverse.dat", "field55", mDataF55new);
							}
						}
					}

					// A transfer stores the kernel's EC balance after the online step.
					if(app.txn.isTransfer()){
						int balance = emvCore.EmvReadEcBalance();
						app.txn.setBalance(""+balance);
					}

					//读取脚本执行结果
					dout = emvCore.EmvGetScriptResult();
					if (dout != null)
						Logger2.info(getClass(), "scriptresult: " + HexUtil.toHex(dout, 0, dout.length));
					else Logger2.info(getClass(), "criptresult  is null... ");

					byte[] buffer = new byte[256];

					// A script result is copied under tag DF31 into a 256-byte buffer, and the
					// whole buffer becomes the issuer script.
					if (dout != null) ByteUtil.copyField((short)0xDF31, dout, 0, buffer, 0, dout.length);
					if (dout != null) {
						app.txn.setIssuerScript(buffer);
					}

					if (app.txn.isTransfer()) {

						dout = emvCore.EmvGetTlvData(0x0095);
						// For a transfer, TVR byte 5 bit 0x20 or 0x10 (script processing failed)
						// ends the flow as failure; type 290 adds "106" to the log, and a revoke
						// appends "9F3602" plus the ATC hex.
						if (dout != null && (((dout[4] & 0x20) == 0x20) || ((dout[4] & 0x10) == 0x10))) {

							Logger2.debug(getClass(), "Voucher: " + new String(app.slots[11].data));

							if (app.txn.getType() == 290) {
								app.txnLog.add("106");
							}

							dout = emvCore.EmvGetTlvData(0x9f36);
							if (app.txn.isRevoke()) {
								// 更新ATC
								FileStore.appendValue("atc", "9F3602" + HexUtil.toHex(dout, 0, dout.length));
							}
							app.txn.setErrorText(LocalizedMessages.getInstance().get("交易失败", "Transaction failure"));
							app.txn.setErrorCode(-1);
							handler.sendEmptyMessage(9999);
							return;
						}
					}

					Logger2.debug(getClass(), "  ret :" + ret);
					if (ret == 0) {
						String rspMsg = null;
						dout = emvCore.EmvGetTlvData(0x9F26);
						if (dout != null) {
							rspMsg = "9F2608" + HexUtil.toHex(dout, 0, dout.length);
						} else {
							rspMsg = "";
						}
						dout = emvCore.EmvGetTlvData(0x9F27);
						rspMsg = rspMsg + HexUtil.toHex(dout, 0, dout.length);
						dout = emvCore.EmvGetTlvData(0x0095);
						if (dout != null) {
							byte tvrByte5 = dout[4];
						}
					} else if (ret == -11 && onlineResult == ONLINEAPPROVAL) //联机交易时返回拒绝而非批准，则以失败结束
					{
						if (app.txn.isRevoke()) {
							emvCore.EmvGetTlvData(0x9F36);
						}
						if (authCode == null) {
							app.txn.setErrorText(LocalizedMessages
									.getInstance()
									.get("交易失败,请联系发卡行",
											"If the transaction fails, please contact the issuing bank"));
							app.txn.setErrorCode(-1);
							handler.sendEmptyMessage(9999);
							return;
						}
						byte[] tvrtag = emvCore.EmvGetTlvData(0x0095);
						if (tvrtag != null && (tvrtag[4] & 0x40) == 0x40)//拒绝
						{
							app.txn.setErrorText(LocalizedMessages
									.getInstance()
									.get("交易失败,请联系发卡行",
											"If the transaction fails, please contact the issuing bank"));
							app.txn.setErrorCode(-1);
							handler.sendEmptyMessage(9999);
							return;
						}
					}
					// General ending: the text comes from the kernel code, and a host denial is
					// reported as -99 whatever the kernel returned.
					app.txn.setErrorText(getErrorMessage(ret));

					if (onlineResult == ONLINEDENIAL){
						app.txn.setErrorCode(-99);
					}
					else{
						app.txn.setErrorCode(ret);

					}
					handler.sendEmptyMessage(9999);
					return;


				}

				// 需要改用磁条卡
				else if (msg.what == 9998) {
					// Reports code 65281 and flags the transaction for magnetic stripe;
					// startTransaction queues this step for list errors -1, -2, -6 and -4.
					Intent intent = new Intent();
					intent.putExtra("state","PBOC");
					intent.putExtra("code",65281);
                    ResultSender.getInstance().send(0, intent);
					app.txn.setMagstripeRequired(true);
					return;
				}

				//查询卡余额
				else if(msg.what == 2000){
					// A negative balance is reported as code 65292. Otherwise the balance is
					// stored and sent with code 10, together with the currency code from tag 9F51
					// read through the service's card, or "0156" when that tag is absent.
					int balance = emvCore.EmvReadEcBalance();
					Logger2.debug(getClass(), "balance:" + balance);
					if (balance < 0) {
						Intent intent = new Intent();
						intent.putExtra("state","PBOC");
						intent.putExtra("code",65292);
						ResultSender.getInstance().send(0, intent);
						return;
					}else{
						Logger2.debug(getClass(),"获取电子现金货币代码及第二货币信息");
						BalanceResult balanceResult = new BalanceResult(new Intent());
						app.txn.setBalance(balance+"");
						//电子现金货币代码（9F51）
						byte[] dout2 = ServiceManager.getInstence().getCard().getEmvData(0x9f51);
						String nationcode;
						if (dout2 != null) {
							Logger2.debug(getClass(),"9F51tagbytes:"+HexUtil.toHex(dout2, dout2.length));

							nationcode = HexUtil.toHex(dout2,0,dout2.length);
						}else{
							Logger2.debug(getClass(),"9F51获取为null");
							nationcode = "0156";
						}
						balanceResult.setBalance(nationcode,balance);
						ResultSender.getInstance().send(10, balanceResult.build());
					}
					return;
				}

				//读取交易明细

				else if (msg.what == 3000) {
					// Sends the card logs read by getLastTenLogs as indexed entries plus a count,
					// at most ten.
					LogListBuilder logListBuilder = new LogListBuilder(new Intent());
					Logger2.debug(getClass(), "开始读取交易明细数据");
					Logger2.debug(getClass(), "iLogIndex :" + logIndex);
					List<String> log  =  getLastTenLogs();
					for(int i = 0 ; i < log.size() ; i++)
					{
						logListBuilder.setLog(i, log.get(i));
					}
					logListBuilder.setCount(log.size());
					ResultSender.getInstance().send(11, logListBuilder.build());
					return;
				}

				//交易结束，返回交易结果
				else if (msg.what == 9999) {
					// Final step for every ending. It collects TVR, TSI, cryptogram, tag 84 (kept
					// as aid), ATC, IAD, AIP, sequence number, unpredictable number, CVM results
					// and terminal capabilities as hex, and decodes the labels from tags 50 and
					// FF21 as GBK; a missing tag stays null.
					byte[] dout = emvCore.EmvGetTlvData(0x0095);
					String tvr = null;
					if (dout != null) {
						tvr = HexUtil.toHex(dout, 0, dout.length);
					}

					dout = emvCore.EmvGetTlvData(0x009B);
					String tsi = null;
					if (dout != null) {
						tsi = HexUtil.toHex(dout, 0, dout.length);
					}

					dout = emvCore.EmvGetTlvData(0x9F26);
					String tc = null;
					if (dout != null) {
						tc = HexUtil.toHex(dout, 0, dout.length);
					}

					dout = emvCore.EmvGetTlvData(0x0084);
					String aid = null;
					if (dout != null) {
						aid = HexUtil.toHex(dout, 0, dout.length);
					}

					dout = emvCore.EmvGetTlvData(0x9F36);
					String atc = null;
					if (dout != null) {
						atc = HexUtil.toHex(dout, 0, dout.length);
					}

					dout = emvCore.EmvGetTlvData(0x0050);
					String app_label = null;
					if (dout != null) {
						try {
							app_label = new String(dout, "GBK");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					String apn = null;
					dout = emvCore.EmvGetTlvData(0xFF21);
					if (dout != null) {
						try {
							apn = new String(dout, "GBK");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					dout = emvCore.EmvGetTlvData(0x9F10);
					String iad = null;
					if (dout != null) {
						iad = HexUtil.toHex(dout, 0, dout.length);
					}

					dout = emvCore.EmvGetTlvData(0x82);
					String aip = null;
					if (dout != null) {
						aip = HexUtil.toHex(dout, 0, dout.length);
					}

					dout = emvCore.EmvGetTlvData(0x5F34);
					String csn = null;
					if (dout != null) {
						csn = HexUtil.toHex(dout, 0, dout.length);
					}

					dout = emvCore.EmvGetTlvData(0x9F37);
					String unprNum = null;
					if (dout != null) {
						unprNum = HexUtil.toHex(dout, 0, dout.length);
					}

					dout = emvCore.EmvGetTlvData(0x9F34);
					String cvmr = null;
					if (dout != null) {
						cvmr = HexUtil.toHex(dout, 0, dout.length);
					}

					dout = emvCore.EmvGetTlvData(0x9F33);
					String terCap = null;
					if (dout != null) {
						terCap = HexUtil.toHex(dout, 0, dout.length);
					}

					app.txn.setTvr(tvr);
					app.txn.setTsi(tsi);
					Logger2.debug(getClass(), "  ### ROWAN ###   mApp.mCurrTran.getIcResult() :" + app.txn.getIcResult() );
					// Success means the stored IC result equals the localized approval text, which
					// is the text getErrorMessage returns for 0 and 5. Approval sends 513 with all
					// collected extras, the first 8 cryptogram bytes, the issuer script and the
					// reversal field 55; anything else sends 516 with an empty intent.
					if (app.txn.getIcResult().equals(LocalizedMessages.getInstance().get("批准", "approval"))) {

						Intent intent = new Intent();
						intent.putExtra("TC", tc);
						intent.putExtra("TVR", tvr);
						intent.putExtra("AID", aid);
						intent.putExtra("ATC", atc);
						intent.putExtra("TSI", tsi);
						Logger2.debug(getClass(), "APP_LABEL = " + app_label);
						intent.putExtra("APP_LABEL", app_label);
						intent.putExtra("APN", apn);
						intent.putExtra("IAD", iad);
						intent.putExtra("AIP", aip);
						intent.putExtra("CSN", csn);
						intent.putExtra("Unpr Num", unprNum);
						intent.putExtra("CVMR", cvmr);
						intent.putExtra("Term Cap", terCap);

						ResultBuilder resultBuilder = new ResultBuilder(intent);

						resultBuilder.setResultCode(0);
						dout = emvCore.EmvGetTlvData(0x9F26);
						if (dout != null) {
							Logger2.debug(getClass(), "0x9F26[outdata]:" + dout);
							resultBuilder.setCryptogram(HexUtil.toHex(dout, 0, 8));
						}

						Logger2.debug(getClass(), "[getIssuerScript]:" + app.txn.getIssuerScript());
						if (app.txn.getIssuerScript() != null)
							resultBuilder.setIssuerScript(HexUtil.toHex(app.txn.getIssuerScript(),
									0, app.txn.getIssuerScript().length));

						Logger2.debug(getClass(), "onTransactionResult----11");

						byte[]f55=buildReverseField55();
						resultBuilder.setReverseField55(HexUtil.toHex(f55, 0, f55.length));
						ResultSender.getInstance().send(8, Integer.valueOf(513), resultBuilder.build());
					}else{//交易失败
						ResultSender.getInstance().send(8, Integer.valueOf(516), new Intent());
					}
					return;
				}

			} catch (Exception e) {
				Logger2.info(getClass(), "PBOC流程出错" + e.getMessage());
				Intent intent = new Intent();
				intent.putExtra("state","PBOC");
				intent.putExtra("code",65297);
				ResultSender.getInstance().send(0, intent);
				return;
			}

		};
	};

	/**
	 * Must be given the host reply before message 9000 or processOnlineResult runs, since both
	 * parse this stored intent.
	 */
	public void setIntent(Intent intent) {
		this.intent = intent;
	}

    /**
     * Installs the given kernel only when none is set yet. Passing null replaces the current
     * kernel with the default one and initializes it, while a non-null kernel passed when one
     * already exists is ignored.
     */
    public void setEmvCore(PosEmvCoreManager emvCoreNew) {
		if (emvCore == null) {
			emvCore = emvCoreNew;
		}
		if(emvCoreNew==null){
			emvCore = PosEmvCoreManager.getDefault();
			emvCore.EmvEnvInit();
		}
	}

	/**
	 * Passed as the online result to EmvOnlineTrans; a reply counted as approved uses 0, any other
	 * uses 3.
	 */
	private static final int ONLINEAPPROVAL = 0;  //联机批准
	private static final int ONLINEDENIAL = 3;  //联机拒绝

	public void buildPrefixedData(String voucher) {
		StringBuilder buf = new StringBuilder();
		buf.append("61");
		buf.append(app.txn.getCurrencyCode());
		buf.append("00");
		byte[] dttemp = emvCore.EmvGetTlvData(0x9F02);
		if (dttemp != null) {
			buf.append(HexUtil.toHex(dttemp, 0, 6));
		} else {
			buf.append("000000000000");
		}
		dttemp = emvCore.EmvGetTlvData(0x5F2A);
		buf.toString();
		if (dttemp != null) {
			HexUtil.toHex(dttemp, 0, 2).substring(1);
		}
	}

	public void buildScriptCommand(String rspMessage) {
		StringBuilder buf = new StringBuilder();
		// Assembles "71", the currency code and "05", then the six 9F02 amount bytes as 12 hex
		// digits (zeros when absent). It then adds the 5F2A code without its first digit (bytes 01
		// 56 give "156", "000" when absent) and a final "2".
		buf.append("71");
		String strCurrency = app.txn.getCurrencyCode();
		buf.append(strCurrency);
		buf.append("05");
		byte[] dttemp = emvCore.EmvGetTlvData(0x9F02);
		if (dttemp != null) {
			buf.append(HexUtil.toHex(dttemp, 0, 6));
		} else {
			buf.append("000000000000");
		}
		dttemp = emvCore.EmvGetTlvData(0x5F2A);
		if (dttemp != null) {
			String tmp = HexUtil.toHex(dttemp, 0, 2);
			buf.append(tmp.substring(1));
		} else {
			buf.append("000");
		}
		buf.append("2");
		buf.toString();
	}

	//处理联机返回结果
	public void processOnlineResult(Intent intent) {
		FinalResponseParser parser = new FinalResponseParser(this.intent);
		Logger2.debug(getClass(), "mApp.mCurrTran.getF39RetCode(): " + app.txn.getF39RetCode());
		String rspCode = parser.getRspCode();
		Logger2.info(getClass(), "RspCode = " + rspCode);
		// The negated test accepts the same codes as message 9000: A5 becomes 00 with approval, 05
		// is a denial, and 01 approves but keeps its code.
		if ("01".equals(rspCode)) {
			byte[] dout = emvCore.EmvGetTlvData(0x005A);
			String cardNo = new String(dout, 0, dout.length);
			onlineResult = ONLINEAPPROVAL;
		} else if (!"00".equals(rspCode) && !"10".equals(rspCode) && !"11".equals(rspCode)
				&& !"A2".equals(rspCode) && !"A4".equals(rspCode)
				&& !"A5".equals(rspCode) && !"A6".equals(rspCode)) {
			onlineResult = ONLINEDENIAL;
		} else {
			onlineResult = ONLINEAPPROVAL;
			rspCode = "00";
		}
		// As in message 9000, ARPC and script hex strings are packed into bytes. An absent value
		// stays null.
		byte[] authCode = parser.getArpc() != null ? HexUtil.hexToBytes(parser.getArpc(), parser.getArpc().length()) : null;
		byte[] script = parser.getScript() != null ? HexUtil.hexToBytes(parser.getScript(), parser.getScript().length()) : null;
		// A transfer without script data is declined.
		if (script == null && app.txn.isTransfer()) {
			// On this path the kernel never receives the host outcome; only buildTransResult at
			// the end still runs.
			app.txn.setErrorText(LocalizedMessages.getInstance().get("交易拒绝", "Transaction declined to"));
			app.txn.setErrorCode(-1);
		} else {
			int authCodeLen;
			if (authCode != null) {
				Logger2.info(getClass(), "ARPC:" + HexUtil.toHex(authCode, 0, authCode.length));
				authCodeLen = authCode.length;
			} else {
				authCodeLen = 0;
			}
			int scriptLen;
			if (script != null) {
				Logger2.info(getClass(), "Script:" + HexUtil.toHex(script, 0, script.length));
				scriptLen = script.length;
			} else {
				scriptLen = 0;
			}
			byte[] rspCodeByte = rspCode != null ? rspCode.getBytes() : null;
			String emptyMsg = "";
			int ret = emvCore.EmvOnlineTrans(onlineResult, rspCodeByte, "".getBytes(), 0, authCode, authCodeLen, script, scriptLen);
			Logger2.debug(getClass(), " mPosEmv.EmvOnlineTrans() >>>>> ret :" + ret);
			try {
				ServiceManager.getInstence().getPboc().setLastErrCode(ret);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String termResult = app.txn.getTermResult();
			byte[] tvr = emvCore.EmvGetTlvData(0x95);

			//用联机后的TVR替换已存55域中的TVR
			HashMap<String, String> maps = new HashMap<>();
			HashMap<String, String> map2 = FileStore.readMap("/data/data/com.android.cuppos_aidl/ScriptResultoffline.dat");
			Logger2.debug(getClass(), ">>>>>script data >>>>" + map2);
			if (map2 != null) {
				Logger2.debug(getClass(), ">>>>>script data f55>>>>");
				String mDataF55 = map2.get("field55");
				if (mDataF55 != null) {
					int idx = mDataF55.indexOf("9505");
					if (idx >= 0) {
						String mDataF55new = mDataF55.substring(0, idx) + mDataF55.substring(idx + 14);
						mDataF55new += "9505" + HexUtil.toHex(tvr, 0, tvr.length).substring(0, 10);
						FileStore.update(0, "/data/data/com.android.cuppos_aidl/ScriptResultoffline.dat", "field55", mDataF55new);
					}
				}
			}
			if (map2 != null) {
				map2.clear();
			}
			HashMap<String, String> maps1 = FileStore.readMap("/data/data/com.android.cuppos_aidl/reverse.dat");
			if (maps1 != null) {
				String mDataF55 = maps1.get("field55");
				if (mDataF55 != null) {
					int idx = mDataF55.indexOf("9505");
					if (idx >= 0) {
						String mDataF55new = mDataF55.substring(0, idx) + mDataF55.substring(idx + 14);
						mDataF55new += "9505" + HexUtil.toHex(tvr, 0, tvr.length).substring(0, 10);
						FileStore.update(0, "/data/data/com.android.cuppos_aidl/reverse.dat", "field55", mDataF55new);
					}
				}
			}
			// For a transfer the recharged balance, formatted, is appended to the terminal result
			// text before it is stored back.
			if (app.txn.isTransfer()) {
				int balance = emvCore.EmvReadEcBalance();
				app.txn.setBalance("" + balance);
				termResult += LocalizedMessages.getInstance().get("充值后卡片余额:" + ByteUtil.formatAmount(app.txn.getBalance()) + "\r\n", "Recharge the card balance:" + ByteUtil.formatAmount(app.txn.getBalance()) + "\r\n");
			}
			app.txn.setTermResult(termResult);

			byte[] scriptResult = emvCore.EmvGetScriptResult();
			Logger2.info(getClass(),
					scriptResult != null ? "scriptresult: " + HexUtil.toHex(scriptResult, 0, scriptResult.length) : "criptresult  is null... ");
			byte[] buffer = new byte[256];
			int len;
			// copyField's returned length limits what is saved under "scriptresult", and a revoke
			// also appends it; unlike message 9000, the issuer script is set to null when there is
			// no result.
			if (scriptResult != null) {
				len = ByteUtil.copyField((short) 0xDF31, scriptResult, 0, buffer, 0, scriptResult.length);
			} else {
				len = 0;
			}
			app.txn.setIssuerScript(scriptResult != null ? buffer : null);
			if (scriptResult != null) {
				FileStore.save("scriptresult", HexUtil.toHex(buffer, 0, len));
				if (app.txn.isRevoke()) {
					FileStore.appendValue("scriptresult", HexUtil.toHex(buffer, 0, len));
				}
			}

			byte[] tvrCheck;
			// Same script-failure test as message 9000, but the method is not left early:
			// buildTransResult still runs afterwards.
			if (app.txn.isTransfer() && (tvrCheck = emvCore.EmvGetTlvData(0x95)) != null
					&& ((tvrCheck[4] & 0x20) == 0x20 || (tvrCheck[4] & 0x10) == 0x10)) {
				String voucher = new String(app.slots[11].data);
				Logger2.debug(getClass(), "Voucher: " + voucher);
				if (app.txn.getType() == 290) {
					app.txnLog.add("106");
				}
				byte[] atc = emvCore.EmvGetTlvData(0x9F36);
				if (app.txn.isRevoke()) {
					FileStore.appendValue("atc", "9F3602" + HexUtil.toHex(atc, 0, atc.length));
				}
				app.txn.setErrorText(LocalizedMessages.getInstance().get("交易失败", "Transaction failure"));
				app.txn.setErrorCode(-1);
			} else {
				Logger2.debug(getClass(), "  ret :" + ret);
				boolean failed = false;
				if (ret == 0) {
					String voucher;
					if (app.slots[11].data != null) {
						voucher = new String(app.slots[11].data);
					} else {
						voucher = null;
					}
					byte[] dout = emvCore.EmvGetTlvData(0x9F26);
					String rspMsg = dout != null ? "9F2608" + HexUtil.toHex(dout, 0, dout.length) : "";
					dout = emvCore.EmvGetTlvData(0x9F27);
					rspMsg = rspMsg + HexUtil.toHex(dout, 0, dout.length);
					dout = emvCore.EmvGetTlvData(0x95);
					// With TVR byte 5 bit 0x40 set, buildScriptCommand runs; otherwise
					// buildPrefixedData runs.
					if (dout != null) {
						if ((dout[4] & 0x40) == 0x40) {
							buildScriptCommand(voucher);
							rspMsg = authCode != null ? "9F2608" + HexUtil.toHex(authCode, 0, 8) : emptyMsg;
						} else {
							buildPrefixedData(voucher);
						}
					}
				} else if (ret == -11) {
					// In the revoke case the ATC is appended as "9F3602" plus hex, and outside EC
					// business "106" is added to the log.
					String datastr = new String(app.fields[11].data);
					if (onlineResult == ONLINEAPPROVAL) {
						if (app.txn.isRevoke()) {
							byte[] atc = emvCore.EmvGetTlvData(0x9F36);
							if (atc != null) {
								FileStore.appendValue("atc", "9F3602" + HexUtil.toHex(atc, 0, atc.length));
							}
						}
						Logger2.info(getClass(), "mApp.mCurrTran.getType():" + app.txn.getType());
						Logger2.info(getClass(), "mApp.mCurrTran.isRevoke():" + app.txn.isRevoke());
						Logger2.info(getClass(), "mApp.mCurrTran.isbEcBusiness():" + app.txn.isEcBusiness());
						Logger2.info(getClass(), "mApp.mCurrTran.isbTransfer():" + app.txn.isTransfer());
						if (app.txn.isRevoke() && !app.txn.isEcBusiness()) {
							app.txnLog.add("106");
						}
						//无ARPC或TVR显示发卡行认证失败时以失败结束
						boolean declined = true;
						if (authCode != null) {
							byte[] tvrtag = emvCore.EmvGetTlvData(0x95);
							declined = tvrtag != null && (tvrtag[4] & 0x40) == 0x40;
						}
						if (declined) {
							app.txn.setErrorText(LocalizedMessages.getInstance().get("交易失败,请联系发卡行",
									"If the transaction fails, please contact the issuing bank"));
							app.txn.setErrorCode(-1);
							failed = true;
						}
					}
				}
				// Only the issuer-failure case sets failed; every other case takes the text from
				// the kernel code, and a host denial becomes -99.
				if (!failed) {
					app.txn.setErrorText(getErrorMessage(ret));
					if (onlineResult == ONLINEDENIAL) {
						app.txn.setErrorCode(-99);
					} else {
						app.txn.setErrorCode(ret);
					}
				}
			}
		}
		buildTransResult(intent);
	}

	//查询应用列表
	public void queryAppList() {
		try {
			//获取应用个数
			int appnum = emvCore.EmvGetAppListNum();
			Logger2.debug(getClass(), "appnum = " + appnum);
			byte[] p = new byte[100];

			//无应用记录
			if (appnum == 0) {
				Logger2.info(getClass(), "no app in Applist");
				app.txn.setErrorText(LocalizedMessages
						.getInstance()
						.get("应用列表不存在",
								"The application list does not exist"));
				Intent intent = new Intent();
				intent.putExtra("state","PBOC");
				intent.putExtra("code",771);
				ResultSender.getInstance().send(0, intent, null);
				return;
			}
			//如果只有一个应用，且已开始交易，则自动选择
			else if (appnum == 1 && started) {
				int ret;
				if (readLogFlag == 0)
					ret = emvCore.EmvSelectApp(0, 0);
				else
					ret = emvCore.EmvSelectAppForLog(0, 1, 0);
				try {
					ServiceManager.getInstence().getPboc().setLastErrCode(ret);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A result of -4 and any other non-zero result both report 771; zero goes straight
				// to the amount step.
				if (ret == -4) {
					Intent intent = new Intent();
					intent.putExtra("state","PBOC");
					intent.putExtra("code",771);
					ResultSender.getInstance().send(0, intent, null);
					return;
				}
				if (ret != 0) {
					Intent intent = new Intent();
					intent.putExtra("state","PBOC");
					intent.putExtra("code",771);
					ResultSender.getInstance().send(0, intent, null);
					return;
				}
				handler.sendEmptyMessage(100);
				return;
			}

			// Only logs the indices of ready applications whose AID starts with A000000333; the
			// list is not used further.
			PosEmvAppList[] cardAppList = emvCore.EmvGetReadyAppList();
			if (cardAppList != null) {
				Logger2.debug(getClass(), "EMV_APPLIST-------1");
				for (int i = 0; i < cardAppList.length; i++) {
					if("A000000333".equals(HexUtil.toHex(cardAppList[i].AID, 0, 5))){
						Logger2.debug(getClass()
								, "EMV_APPLIST(i = " + i + ")");
					}
				}
			}

			for (int i = 0; i < 32; i++) {
				appNames[i] = null;
			}
			//获取应用名称列表（循环次数为应用数）
			for (int i = 0; i < appnum; i++) {
				Arrays.fill(p, (byte) 0);
				//获取第i个应用的名字
				String name = emvCore.EmvGetAppName(i);
				Logger2.debug(getClass(), "EmvGetAppName(i = " + i + ") name:" + name);
				if (name == null)
					appNames[i] =
									LocalizedMessages.getInstance()
						                    .get("默认设置:应用", "Default Settings: application") + Integer.toString(i);
				else
					appNames[i] = name;
			}
			//向界面返回应用列表

			List<String> buildAppNameList = buildAppNameList();
			ResultSender.getInstance().send(3, buildAppNameList);
		} catch (Exception e) {
			Logger2.info(getClass(), "PBOC流程出错" + e.getMessage());
			Intent intent = new Intent();
			intent.putExtra("state","PBOC");
			intent.putExtra("code",65297);
			ResultSender.getInstance().send(0, intent);
		}
	}

	//交易前预处理并建立应用列表
	public void startTransaction() {
		int ret;
		emvCore.EmvSetTransChannel(1);

		if(termInfo==null){
			termInfo = emvCore.EmvGetTermInfo();
		}

		//如果支持电子现金，则不强制联机，否则强制联机
		if(app.txn.isSupportEcCash()){
			Logger2.debug(getClass(), "设置不强制联机");
			app.txn.setForcedOnline(false);
		}else{
			Logger2.debug(getClass(), "设置强制联机");
			app.txn.setForcedOnline(true);
		}

		if(app.txn.isForcedOnline()) {
			termInfo.bForcedOnline = 1;
		} else {
			termInfo.bForcedOnline = 0;
		}
		termInfo.bTermEcSpt = 0x01;//终端支持电子现金

		termInfo.bSurportPSESel = 0x01;  //支持PSE选择
		termInfo.bBypassPIN = 0x01;
		// The transaction type byte defaults to 0x02 and is then overridden by EC or cash mode.
		// The type switch runs last and overrides both, so type 283 in EC mode ends as 0x10, while
		// types outside the switch keep the mode-based value.
		termInfo.bTransType = 0x02;
		if(AppContext.getInstance().isEcMode) {
			termInfo.bTransType = -109;
		} else if(AppContext.getInstance().isCashMode) {
			termInfo.bTransType = -108;
		}

		termInfo.bHolderConfirm = 0x01;
		switch (app.txn.getType()) {
			case 261:
				termInfo.bTransType = -110;
				break;
			case 283:
				termInfo.bTransType = 0x10;
				break;
			case 287:
			case 290:
				termInfo.bTransType = -111;
				break;
			case 288:
				termInfo.bTransType = -109;
				break;
			case 289:
				termInfo.bTransType = -108;
				break;
		}

		Logger2.debug(getClass(),"设置到EMV内核的termInfo1:" + termInfo.toString());

		emvCore.EmvSetTermInfo(termInfo);
		Logger2.debug(getClass(),"终端参数1:" + emvCore.EmvGetTermInfo().toString());

		//修改商户名称
		PosEmvParam inTermPara = emvCore.EmvGetTermPara();
		// ExCapability[3] gains bit 0x40. Capability[1] is set to 0xE9, and because 0xE9 already
		// has bit 0x20 set, the OR leaves it at 0xE9.
		inTermPara.ExCapability[3] |= 0x40;
		inTermPara.Capability[1] = (byte) 0xE9;
		inTermPara.Capability[1] |= 0x20;
		String MerchName = app.merchant.getName();
		try {
			// The name field is first filled with gb2312 spaces, so a shorter name ends up
			// space-padded; then the encoded name is copied in from the start.
			byte[] merch = MerchName.getBytes("gb2312");
			Arrays.fill(inTermPara.MerchName, " ".getBytes("gb2312")[0]);
			System.arraycopy(merch, 0, inTermPara.MerchName, 0, merch.length);
			emvCore.EmvSetTermPara(inTermPara);
			Logger2.debug(getClass(), "emv内核参数:" + emvCore.EmvGetTermPara().toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Logger2.debug(getClass(), " >>11mApp.mCurrTran.isCashCollection() : "+app.txn.isCashCollection());
		if (app.txn.isCashCollection()) {
			Logger2.debug(getClass(), "金额的为 ：" + StateCodes.cashCollectionAmount);
			app.txn.setAmount(StateCodes.cashCollectionAmount);
		}
		Logger2.debug(getClass(), " 111 交易金额  mApp.mCurrTran.getAmt()  : "+app.txn.getAmount());
		String amtAfterProc = ByteUtil.padAmount(app.txn.getAmount());
		Logger2.debug(getClass(),"amtAfterProc : " + amtAfterProc);
		int i2 = emvCore.EmvPreProc(amtAfterProc);    //执行EMV交易的预处理
		Logger2.debug(getClass(),"iiret  :" + i2 );
		try {
			ServiceManager.getInstence().getPboc().setLastErrCode(i2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		//明细查询时按读日志方式建立应用列表
		readLogFlag = 0;
		if (app.txn.getType() == 281) {
			readLogFlag = 1;
			logIndex = 0;
		}
		Logger2.debug(getClass(), "readlog = " + readLogFlag);

		ret = emvCore.EmvGetAppListNum();
		Logger2.debug(getClass(), "EmvGetAppListNum() = " + ret);
		// The list count read just before is only logged; the result of EmvCreateAppList decides
		// the branch below.
		int num = emvCore.EmvCreateAppList(readLogFlag);
		Logger2.debug(getClass(), "mPosEmv.EmvCreateAppList() >>>> ret :" + num);

		try {
			ServiceManager.getInstence().getPboc().setLastErrCode(num);
		} catch (Exception e) {
			e.printStackTrace();
		}

		//如果小于0说明没有应用或者读卡失败
		if (num < 0) {
			if (num == -1
					|| num == -2
					|| num == -6
					|| num == -4) {
				Logger2.info(getClass(), "pls use the magcard");
				app.txn.setMagstripeRequired(true);
				app.txn.setErrorText(getErrorMessage(num));
				handler.sendEmptyMessage(9998);
			} else {
				app.txn.setErrorText(getErrorMessage(num));
				app.txn.setErrorCode(num);
				handler.sendEmptyMessage(9999);
			}
		} else {
			started = true;
			handler.sendEmptyMessage(102);
		}
		return;

	}

	/**
	 * Stores the first 5 TVR bytes and 2 TSI bytes as hex. On approval it fills the given intent
	 * with result code 0, the first 8 cryptogram bytes, the issuer script and the reversal field
	 * 55; nothing is sent from here.
	 */
	public void buildTransResult(Intent intent) {
		String tvr = HexUtil.toHex(emvCore.EmvGetTlvData(0x95), 0, 5);
		String tsi = HexUtil.toHex(emvCore.EmvGetTlvData(0x9B), 0, 2);
		app.txn.setTvr(tvr);
		app.txn.setTsi(tsi);
		Logger2.debug(getClass(), "  ### ROWAN ###   mApp.mCurrTran.getIcResult() :" + app.txn.getIcResult());
		if (app.txn.getIcResult().equals(LocalizedMessages.getInstance().get("批准", "approval"))) {
			ResultBuilder resultBuilder = new ResultBuilder(intent);
			resultBuilder.setResultCode(0);
			resultBuilder.setCryptogram(HexUtil.toHex(emvCore.EmvGetTlvData(0x9F26), 0, 8));
			if (app.txn.getIssuerScript() != null)
				resultBuilder.setIssuerScript(HexUtil.toHex(app.txn.getIssuerScript(), 0, app.txn.getIssuerScript().length));
			FileStore.readMap("/data/data/com.android.cuppos_aidl/reverse.dat");
			byte[] f55 = buildReverseField55();
			// Each field 55 byte becomes two characters, so a 3-byte block gives l = 6, and the
			// converted l characters are read back as the string.
			int l = f55.length * 2;
			byte[] dout = new byte[l];
			BcdCodec.convert(f55, 0, dout, 0, l, true);
			resultBuilder.setReverseField55(new String(dout, 0, l));
		}
	}

	/**
	 * Returns names in order up to the first null entry, so it holds at most 32 names and stops at
	 * the first gap.
	 */
	public List<String> buildAppNameList() {
		Logger2.debug(getClass(), "准备传递Applist---21");
		int i = 0;
		for (i = 0; i < appNames.length; i++) {
			if (appNames[i] == null)
				break;
		}
		Logger2.debug(getClass(), "准备传递Applist---22  i = " + i);

		List<String> provinces = new ArrayList<String>();
		for (int j = 0; j < i; j++) {
			Logger2.debug(getClass(), "provinces[i] = " + appNames[j]);
			provinces.add(appNames[j]);
		}
		Logger2.debug(getClass(), "准备传递Applist---23");
		return provinces;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Builds the reversal TLV block: the 5-byte TVR is always written, then 9F1E and 9F10 when
	 * present. copyField returns the next free offset, so the final idx is the block length used
	 * to trim the 256-byte buffer.
	 */
	public byte[] buildReverseField55(){
		Logger2.debug(getClass(),"setReverseF55 ....");
		byte[] xld55 = new byte[256];
		int idx = 0;
		byte[] dout = null;
		dout = emvCore.EmvGetTlvData(0x95);
		idx = ByteUtil.copyField((short) 0x95, dout, 0, xld55, idx, 5);
		dout = emvCore.EmvGetTlvData(0x9f1e);
		if(dout != null){
			idx = ByteUtil.copyField((short)0x9f1e, dout, 0, xld55, idx, dout.length);
		}
		dout = emvCore.EmvGetTlvData(0x9f10);
		if(dout != null){
			idx = ByteUtil.copyField((short)0x9f10, dout, 0, xld55, idx, dout.length);
		}
		byte[] xld55new = new byte[idx];
		System.arraycopy(xld55, 0, xld55new, 0, idx);
		Logger2.debug(getClass(),"revers55 = " + HexUtil.toHex(xld55new, idx));
		return xld55new;
	}

	/**
	 * Treats bits 0x30 of the byte as a two-bit value and maps 0, 1, 2 and 3 to 0x00, 0x40, 0x80
	 * and 0x20. For example 0x1A & 0x30 = 0x10, which shifts to 1 and gives 0x40; the mask also
	 * drops sign bits, so (byte)0xA5 gives 2 and 0x80.
	 */
	public byte mapAuthBits(byte authResCode) {
		byte mytsi = (byte)((authResCode & 0x30)>>4);
		byte mycid = 0x00;
		switch(mytsi) {
			case 0x00:
				mycid = 0x00; //AAC
				break;
			case 0x01:
				mycid = 0x40; //TC
				break;
			case 0x02:
				mycid = (byte)0x80; //ARQC
				break;
			case 0x03:
				mycid = 0x20;
				break;
		}
		return mycid;
	}

	/**
	 * Walks the block for logging only. splitTlv gives tag, value offset and value length; each
	 * value is copied and logged, and the walk continues at the end of that value. It stops at the
	 * end of the array, on a null or non-three-part result, or when a value would run past the
	 * array, and always returns 0.
	 */
	public int parseField55(byte[] xld55){
		Logger2.debug(getClass(),"parseF55 ..");
		Logger2.debug(getClass(),"F55 len = " + xld55.length);
		int idx = 0;
		while(idx < xld55.length){
			short[] tlv = ByteUtil.splitTlv(xld55, idx);
			if(tlv == null || tlv.length != 3 || xld55.length < (tlv[2] + tlv[1])){
				break;
			}
			byte[] val = new byte[tlv[2]];
			System.arraycopy(xld55, tlv[1], val, 0, tlv[2]);
			Logger2.debug(getClass(),"TLVParse [" + DebugLog.format(ByteUtil.toBytes(tlv[0]), false ) + "][" + (int) tlv[2] + "][" + DebugLog.format(val) + "]");

			idx = tlv[1] + tlv[2];
		}
		return 0;
	}

	/**
	 * Builds the online field 55 TLV block for the listed types in a 256-byte buffer and stores it
	 * in app.fields[55] with its length. Any other type returns -1 and leaves the field as it was.
	 * Tags are appended in a fixed order and only when the kernel has them, except for the
	 * defaults noted below.
	 */
	public int buildField55(){
		Logger2.debug(getClass(),"setF55_BILL...");
		byte[] xld55 = new byte[256];
		int funsetF55 = app.txn.getType();
		Logger2.debug(getClass(),"funType = "+funsetF55);
		//只有以下交易类型组55域
		boolean support = false;
		switch (app.txn.getType()) {
			case 258:
			case 259:
			case 260:
			case 261:
			case 270:
			case 274:
			case 275:
			case 276:
			case 278:
			case 279:
			case 283:
			case 287:
			case 288:
			case 289:
			case 290:
				support = true;
				break;
		}
		if(!support){
			return -1;
		}

		Logger2.debug(getClass()," %%%%     mPosEmv : " + emvCore);

		int idx = 0;
		byte[] dtTemp = emvCore.EmvGetTlvData(0x9F26);
		if (dtTemp != null) {
			Logger2.debug(this.getClass(), "0x9F26[appCryp]:" + HexUtil.toHex(dtTemp, dtTemp.length));
			// Fixed-size tags are copied with fixed lengths (8 for the cryptogram, 4 for 9F37, 2
			// for the ATC, 5 for the TVR and so on), while variable tags such as 9F10 use their
			// own length.
			idx = ByteUtil.copyField((short) 0x9F26, dtTemp, 0, xld55, idx, 8);
		}

		byte[] iadData = emvCore.EmvGetTlvData(0x9F10);
		if(iadData != null){
			Logger2.debug(this.getClass(), "0x9F10[IAD]:" + HexUtil.toHex(iadData, 0, iadData.length));
			idx = ByteUtil.copyField((short) 0x9F10, iadData, 0, xld55, idx, iadData.length);
		}

		dtTemp = emvCore.EmvGetTlvData(0x9F27);
		if (dtTemp != null) {
			Logger2.debug(this.getClass(), "1>>>>0x9F27[CID]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
			idx = ByteUtil.copyField((short) 0x9F27, dtTemp, 0, xld55, idx, 1);
		}else if(iadData != null){
			//无CID时由IAD推算
			byte[] mlbtCid = new byte[]{mapAuthBits(iadData[4])};
			Logger2.debug(this.getClass(), "2>>>>0x9F27[CID]:" + HexUtil.toHex(mlbtCid, 0, 1));
			idx = ByteUtil.copyField((short) 0x9F27, mlbtCid, 0, xld55, idx, 1);
		}

		dtTemp = emvCore.EmvGetTlvData(0x9F37);
		if (dtTemp != null) {
			Logger2.debug(this.getClass(), "0x9F37[unpredNum]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
			idx = ByteUtil.copyField((short) 0x9F37, dtTemp, 0, xld55, idx, 4);
		}

		dtTemp = emvCore.EmvGetTlvData(0x9F36);
		if (dtTemp != null) {
			Logger2.debug(this.getClass(), "0x9F36[ATC]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
			idx = ByteUtil.copyField((short) 0x9F36, dtTemp, 0, xld55, idx, 2);
		}

		dtTemp = emvCore.EmvGetTlvData(0x95);
		if (dtTemp != null) {
			Logger2.debug(this.getClass(), "0x95[TVR]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
			idx = ByteUtil.copyField((short) 0x95, dtTemp, 0, xld55, idx, 5);
		}

		dtTemp = emvCore.EmvGetTlvData(0x9A);
		if (dtTemp != null) {
			Logger2.debug(this.getClass(), "0x9A[transDate]: " + HexUtil.toHex(dtTemp, dtTemp.length));
			idx = ByteUtil.copyField((short) 0x9A, dtTemp, 0, xld55, idx, 3);
		}

		dtTemp = emvCore.EmvGetTlvData(0x9C);
		if (dtTemp != null) {
			Logger2.debug(this.getClass(), "0x9C[transType]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
			idx = ByteUtil.copyField((short) 0x9C, dtTemp, 0, xld55, idx, 1);
		}

		dtTemp = emvCore.EmvGetTlvData(0x9F02);
		if (dtTemp == null) {
			Logger2.debug(this.getClass(), "0x9F02 is null");
			dtTemp = "000000".getBytes();
		}else{
			Logger2.debug(this.getClass(), "0x9F02[transAmount]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
			idx = ByteUtil.copyField((short) 0x9F02, dtTemp, 0, xld55, idx, 6);
		}

		dtTemp = emvCore.EmvGetTlvData(0x5F2A);
		if (dtTemp != null) {
			Logger2.debug(this.getClass(), "0x5F2A[currencyCode]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
			idx = ByteUtil.copyField((short) 0x5F2A, dtTemp, 0, xld55, idx, 2);
		}

		dtTemp = emvCore.EmvGetTlvData(0x82);
		if (dtTemp != null) {
			Logger2.debug(this.getClass(), "0x82[appInter]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
			idx = ByteUtil.copyField((short) 0x82, dtTemp, 0, xld55, idx, 2);
		}

		dtTemp = emvCore.EmvGetTlvData(0x9F1A);
		if (dtTemp != null) {
			Logger2.debug(this.getClass(), "0x9F1A[terCounCode]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
			idx = ByteUtil.copyField((short) 0x9F1A, dtTemp, 0, xld55, idx, 2);
		}

		dtTemp = emvCore.EmvGetTlvData(0x9F03);
		// Amount other is always written, as six zero bytes when the kernel has none.
		if (dtTemp == null) {
			dtTemp = new byte[6];
		}
		Logger2.debug(this.getClass(), "0x9F03[amountOther]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
		idx = ByteUtil.copyField((short) 0x9F03, dtTemp, 0, xld55, idx, 6);


		dtTemp = emvCore.EmvGetTlvData(0x9F33);
		Logger2.debug(this.getClass(), "0x9F33[terCapab]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
		idx = ByteUtil.copyField((short) 0x9F33, dtTemp, 0, xld55, idx, 3);

		// EC business adds the EC tags including 9F74, and always ends with 8A: the kernel value,
		// or the two ASCII bytes "Y1" when it is missing.
		if (app.txn.isEcBusiness()) { // 电子现金
			dtTemp = emvCore.EmvGetTlvData(0x9F1E);
			if (dtTemp != null) {
				Logger2.debug(this.getClass(), "0x9F1E[DataOut]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
				idx = ByteUtil.copyField((short) 0x9F1E, dtTemp, 0, xld55, idx, dtTemp.length);
			}

			dtTemp = emvCore.EmvGetTlvData(0x84);
			if (dtTemp != null) {
				Logger2.debug(this.getClass(), "0x84[DataOut]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
				idx = ByteUtil.copyField((short) 0x84, dtTemp, 0, xld55, idx, dtTemp.length);
			}

			dtTemp = emvCore.EmvGetTlvData(0x9F09);
			if (dtTemp != null) {
				Logger2.debug(this.getClass(), "0x9F09[DataOut]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
				idx = ByteUtil.copyField((short) 0x9F09, dtTemp, 0, xld55, idx, dtTemp.length);
			}

			dtTemp = emvCore.EmvGetTlvData(0x9F41);
			if (dtTemp != null) {
				Logger2.debug(this.getClass(), "0x9F41[DataOut]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
				idx = ByteUtil.copyField((short) 0x9F41, dtTemp, 0, xld55, idx, dtTemp.length);
			}

			dtTemp = emvCore.EmvGetTlvData(0x9F34);
			if (dtTemp != null) {
				Logger2.debug(this.getClass(), "0x9F34[DataOut]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
				idx = ByteUtil.copyField((short) 0x9F34, dtTemp, 0, xld55, idx, dtTemp.length);
			}

			dtTemp = emvCore.EmvGetTlvData(0x9F35);
			if (dtTemp != null) {
				Logger2.debug(this.getClass(), "0x9F35[DataOut]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
				idx = ByteUtil.copyField((short) 0x9F35, dtTemp, 0, xld55, idx, dtTemp.length);
			}

			dtTemp = emvCore.EmvGetTlvData(0x9F74);
			if (dtTemp != null) {
				Logger2.debug(this.getClass(), "0x9F74[DataOut]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
				idx = ByteUtil.copyField((short) 0x9F74, dtTemp, 0, xld55, idx, dtTemp.length);
			}

			dtTemp = emvCore.EmvGetTlvData(0x9F63);
			if (dtTemp != null) {
				Logger2.debug(this.getClass(), "0x9F63[DataOut]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
				idx = ByteUtil.copyField((short) 0x9F63, dtTemp, 0, xld55, idx, dtTemp.length);
			}

			dtTemp = emvCore.EmvGetTlvData(0x8A);
			if (dtTemp != null) {
				Logger2.debug(this.getClass(), "0x8A[authResCode]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
				idx = ByteUtil.copyField((short) 0x8A, dtTemp, 0, xld55, idx, 2);
			} else {
				idx = ByteUtil.copyField((short) 0x8A, "Y1".getBytes(), 0, xld55, idx, 2);
			}
		} else { // 普通消费
			// Other types always carry 9F34 (three zero bytes when missing) and add issuer script
			// tags 91, 71, 72 and DF31 when the kernel has them.
			dtTemp = emvCore.EmvGetTlvData(0x9F34);
			if (dtTemp != null) {
				Logger2.debug(this.getClass(), "0x9F34[DataOut]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
				idx = ByteUtil.copyField((short) 0x9F34, dtTemp, 0, xld55, idx, dtTemp.length);
			}else{
				idx = ByteUtil.copyField((short) 0x9F34, new byte[3], 0, xld55, idx, 3);
			}

			dtTemp = emvCore.EmvGetTlvData(0x9F35);
			if (dtTemp != null) {
				Logger2.debug(this.getClass(), "0x9F35[DataOut]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
				idx = ByteUtil.copyField((short) 0x9F35, dtTemp, 0, xld55, idx, dtTemp.length);
			}

			dtTemp = emvCore.EmvGetTlvData(0x9F1E);
			if (dtTemp != null) {
				Logger2.debug(this.getClass(), "0x9F1E[DataOut]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
				idx = ByteUtil.copyField((short) 0x9F1E, dtTemp, 0, xld55, idx, dtTemp.length);
			}

			dtTemp = emvCore.EmvGetTlvData(0x84);
			if (dtTemp != null) {
				Logger2.debug(this.getClass(), "0x84[DataOut]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
				idx = ByteUtil.copyField((short) 0x84, dtTemp, 0, xld55, idx, dtTemp.length);
			}

			dtTemp = emvCore.EmvGetTlvData(0x9F09);
			if (dtTemp != null) {
				Logger2.debug(this.getClass(), "0x9F09[DataOut]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
				idx = ByteUtil.copyField((short) 0x9F09, dtTemp, 0, xld55, idx, dtTemp.length);
			}

			dtTemp = emvCore.EmvGetTlvData(0x9F41);
			if (dtTemp != null) {
				Logger2.debug(this.getClass(), "0x9F41[DataOut]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
				idx = ByteUtil.copyField((short) 0x9F41, dtTemp, 0, xld55, idx, dtTemp.length);
			}

			dtTemp = emvCore.EmvGetTlvData(0x91);
			if (dtTemp != null) {
				Logger2.debug(this.getClass(), "0x91[DataOut]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
				idx = ByteUtil.copyField((short) 0x91, dtTemp, 0, xld55, idx, dtTemp.length);
			}

			dtTemp = emvCore.EmvGetTlvData(0x71);
			if (dtTemp != null) {
				Logger2.debug(this.getClass(), "0x71[DataOut]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
				idx = ByteUtil.copyField((short) 0x71, dtTemp, 0, xld55, idx, dtTemp.length);
			}

			dtTemp = emvCore.EmvGetTlvData(0x72);
			if (dtTemp != null) {
				Logger2.debug(this.getClass(), "0x72[DataOut]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
				idx = ByteUtil.copyField((short) 0x72, dtTemp, 0, xld55, idx, dtTemp.length);
			}

			dtTemp = emvCore.EmvGetTlvData(0xDF31);
			if (dtTemp != null) {
				Logger2.debug(this.getClass(), "0xDF31[DataOut]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
				idx = ByteUtil.copyField((short) 0xDF31, dtTemp, 0, xld55, idx, dtTemp.length);
			}

			dtTemp = emvCore.EmvGetTlvData(0x9F63);
			if (dtTemp != null) {
				Logger2.debug(this.getClass(), "0x9F63[DataOut]:" + HexUtil.toHex(dtTemp, 0, dtTemp.length));
				idx = ByteUtil.copyField((short) 0x9F63, dtTemp, 0, xld55, idx, dtTemp.length);
			}
		}

		// The block is trimmed to idx bytes and logged tag by tag before being stored with present
		// set.
		byte[] field55 = new byte[idx];
		System.arraycopy(xld55, 0, field55, 0, idx);
		Logger2.debug(getClass(), "Field55: " +  HexUtil.toHex(field55, idx));
		parseField55(field55);
		app.fields[55].present = true;
		app.fields[55].data = field55;
		app.fields[55].length = idx;
		return 0;
	}

	//读取最近十条交易日志
	private List<String> getLastTenLogs(){
		Logger2.debug(getClass(), "getLastTenDetailInquiryInfo() >>>>>");
		String log = null;
		app.txn.setLog((List<String>) null);
		List<String> logs = new ArrayList<String>();
		for(int i=1;i<11;i++){
			try{
				log = emvCore.EmvReadCardLog(i);
			}catch(Exception e){
				Logger2.debug(getClass(),"读取日志出现异常 = " + e.getMessage());
			}
			System.out.println("%%%5pboc读取数据:"+log);
			if (log != null) {
				logs.add(log);
			} else {
				Logger2.debug(getClass(), "log is null ....");
				break;
			}
		}
		app.txn.setLog(logs);
		Logger2.debug(getClass(),"end getLastTenDetailInquiryInfo()");
		return logs;
	}

	/**
	 * Maps kernel result codes to localized texts. Codes 0 and 5 share the approval text, and -29,
	 * -9 and -4 share the error-termination text; any unlisted code, for example -31, gets the
	 * generic termination text.
	 */
	public String getErrorMessage(int code) {
		Logger2.info(getClass(),"in ProcErr,ret="+code);
		switch (code) {
			case 0:
			case 5: return LocalizedMessages.getInstance().get("批准", "approval");
			case -70022: return LocalizedMessages.getInstance().get("余额不足，交易失败", "The balance was insufficient and the transaction failed");
			case -70004: return LocalizedMessages.getInstance().get("该卡被列入黑名单", "The card was blacklisted");
			case -29:
			case -9:
			case -4:
				Logger2.debug(getClass(), " %%%% 发生错误，交易终止");
				return LocalizedMessages.getInstance().get("发生错误,交易终止", "An error occurred and the transaction terminated");
			case -20: return LocalizedMessages.getInstance().get("记录文件不存在", "The record file does not exist");
			case -19: return LocalizedMessages.getInstance().get("无交易日志", "No transaction log");
			case -11: return LocalizedMessages.getInstance().get("交易拒绝", "Trading is not acceptable");
			case -10: return LocalizedMessages.getInstance().get("交易不被接受", "Trading is not acceptable");
			case -8: return LocalizedMessages.getInstance().get("超时,交易终止", "Timeout, trade terminates");
			case -7: return LocalizedMessages.getInstance().get("交易被取消,交易终止", "The transaction was cancelled and the transaction terminated");
			case -6: return LocalizedMessages.getInstance().get("没有找到应用,请使用磁条卡进行操作", "No application is found, please use the magnetic stripe card for operation");
			case -5: return LocalizedMessages.getInstance().get("应用被锁定", "Application locked");
			case -3: return LocalizedMessages.getInstance().get("IC 卡已被锁,交易终止", "The IC card has been locked and the transaction terminated");
			case -2: return LocalizedMessages.getInstance().get("IC 卡命令错误,交易终止", "IC card command error, transaction terminated");
			case -1: return LocalizedMessages.getInstance().get("读卡错误,请使用磁条卡进行操作", "Read card error, please use the magnetic stripe card to operate");
		}
		return LocalizedMessages.getInstance().get("交易终止", "Trading terminates");
	}
}
