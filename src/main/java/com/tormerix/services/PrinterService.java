/*
 * Drives a point-of-sale printer through the PosPrinter SDK and exposes it to a WebView through
 * JavascriptInterface methods. A caller can fill the printer cache piece by piece with addText,
 * addBitMap and the parameter setters, then call beginPrint. Alternatively, it passes a JSON
 * document with a "spos" array to print or printNoFeed; these parse it into PrintItems, lay out
 * each item through PrintModel and start printing on a background thread. eventListener receives
 * printer events, maps SDK states to error codes and forwards them through printerListener to
 * whichever PrintCallback is current. A running job and these events share errorGuard,
 * printCallback and jpgIndex.
 */
package com.tormerix.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;

import com.tormerix.base.application.BaseApplicationService;
import com.tormerix.verify.VerifyInfo;
import com.pos.sdk.printer.PosPrintStateInfo;
import com.pos.sdk.printer.PosPrinter;
import com.pos.sdk.printer.PosPrinterInfo;
import com.renletro.af.PrinterConfig;
import com.renletro.af.StateCodes;
import com.renletro.i18n.LocalizedMessages;
import com.renletro.log.Logger2;
import com.renletro.util.AppContext;
import com.renletro.am.AssetCopier;
import com.renletro.am.BitmapSaver;
import com.renletro.ak.PrintItem;
import com.renletro.ak.PrintItems;
import com.renletro.z.PrintCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrinterService extends BaseApplicationService {
	private static String serviceName = "AIDLPrinterService";
	/**
	 * Widest image in pixels that getFixedBitmap lets through; wider bitmaps are scaled down to
	 * this width.
	 */
	private static int maxWidth = 384;
	private static String bmpSignPath = StateCodes.ROOT_PATH + "sign/sign" + "/bmp.bmp";
	/**
	 * PrintModel overwrites this with the path of the most recently saved JPG item.
	 */
	private static String lastJpgPath = StateCodes.ROOT_PATH + "sign/sign" + "/jpg.bmp";
	/** 回调实例 */
	private PrintCallback printCallback = null;
	/** 打印设置 */
	private PrinterConfig config = null;
	/** 打印监听 */
	private PrinterListener printerListener = new PrinterListener() {
		@Override
		public void onStart2() {
			if (printCallback != null) {
				Logger2.debug(getClass(), "printerListener.onStart");
				printCallback.onStart();
			}
		}

		@Override
		public void onError2(int code, String message) {

			if (printCallback != null) {
				Logger2.debug(getClass(), "printerListener.onError:" + code
						+ ":" + message);
				printCallback.onError(code, message);
			}
		}

		@Override
		public void onFinish() {
			if (printCallback != null) {
				Logger2.debug(getClass(), "printerListener.onFinish");
				printCallback.onFinish();
			}
		}
	};

	/**
	 * Position in the bitmaps array of the next JPG item; it advances once per consumed bitmap and
	 * is reset to 0 after each JSON job.
	 */
	private int jpgIndex = 0;
	/**
	 * Extra newlines that print appends after its fixed three; printBottomFeedLine sets it, and it
	 * stays in force for later jobs.
	 */
	private int bottomFeedLines = 0;
	/** 控制输出 */
	private void setStepByKeyStroke(boolean isTrue)
	{
		PosPrinter.Parameters params = printer.getParameters();
		params.setPrintStepByKeyStroke(isTrue ? 1:0);
		printer.setParameters(params);
	}

	/**
	 * Field initializers run before this body, so printer is still null here and the printer at
	 * index 0 is opened when the SDK reports at least one. With none, printer stays null and every
	 * method that calls it throws NullPointerException.
	 */
	public PrinterService(Context context) {
		this.androidContext = context;
		/** 数据 */
		if (printer == null) {
			printerCount = PosPrinter.getNumberOfPrinters();
			if (printerCount > 0) {
				Logger2.debug(getClass(), "打印机数量为:" + printerCount);
				PosPrinterInfo posPrinterInfo = new PosPrinterInfo();
				PosPrinter.getPrinterInfo(0, posPrinterInfo);
				// Only a reported pixel length other than this value is logged; opening the
				// printer does not depend on it.
				if (posPrinterInfo.mPixelX != 1048575) {
					Logger2.debug(getClass(), "获取打印机X轴像素点长度为"
							+ posPrinterInfo.mPixelX);
				}
				printer = PosPrinter.open(0);
			} else {
				Logger2.error(getClass(), "无打印机！请检查设备！");
			}
		}

		/** 广播 */
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.pos.action.RECONNECT_POS_SERVICE");
		// Once registered, the receiver reopens the printer each time the SDK broadcasts that its
		// service must be reconnected.
		context.registerReceiver(reconnectReceiver, intentFilter);
	}

	private JSONObject jsonData = null;

	private String feedText = "";

	private PosPrinter printer = null;
	/**
	 * Allows one error report per job. Jobs set it to 1 and onError decrements it, after which
	 * eventListener reports nothing more until the next job rearms it.
	 */
	private int errorGuard = 1;
	private int printerCount = 0;

	/**
	 * Replaces the printer instance when the reconnect broadcast arrives, and leaves printer
	 * unchanged when the SDK reports no printers.
	 */
	private BroadcastReceiver reconnectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger2.error(getClass(), "底层service出现异常，重新初始化打印机实例");
			if (PosPrinter.getNumberOfPrinters() > 0) {
				PosPrinterInfo posPrinterInfo = new PosPrinterInfo();
				PosPrinter.getPrinterInfo(0,posPrinterInfo);
				if(posPrinterInfo.mPixelX != 1048575){
					Logger2.debug(getClass(), "获取打印机X轴像素点长度为" + posPrinterInfo.mPixelX);
				}
				printer = PosPrinter.open();
			}
		}
	};

	/**
	 * 执行打印前设置参数 Handler 标识(打印前)
	 */
	@JavascriptInterface
	public void beginPrint(PrintCallback callback) {
		// Prints whatever the cache already holds from addText, addBitMap and the setters. Unlike
		// the JSON jobs, it runs on the caller's thread and leaves the step-by-keystroke parameter
		// as it is.
		VerifyInfo verifyInfo = AppContext.getInstance().verifyInfo;
		ServiceManager.getInstence().verifyPrint(verifyInfo.getVerifyData());
		// The guard is rearmed and the callback stored before onStart2, so the start notice
		// reaches the new callback. The listener is attached before print() so that events from
		// this job are caught.
		errorGuard = 1;
		printCallback = callback;
		printerListener.onStart2();
		printer.setOnEventListener(eventListener);
		printer.print();
	}

	/**
	 * 设置打印浓度 Handler 标识（打印前）
	 * 
	 * @param printgray
	 *            浓度
	 */
	@JavascriptInterface
	public void setPrintGray(int printgray) throws Exception {
		// Read-modify-write: every other field keeps the value the printer currently holds, and
		// only gray level changes.
		PosPrinter.Parameters params = printer.getParameters();
		params.setPrintGray(printgray);
		printer.setParameters(params);
	}

	/**
	 * 设置行间距 Handler 标识（打印前）
	 * 
	 * @param printspace
	 *            行间距
	 */
	@JavascriptInterface
	public void setLineSpace(int printspace) throws Exception {
		PosPrinter.Parameters params = printer.getParameters();
		params.setLineSpace(printspace);
		printer.setParameters(params);
	}

	/**
	 * 设置字体 Handler 标识（打印前）
	 * 
	 * @param Font
	 *            /system/fonts/ 下的字体文件名
	 */
	@JavascriptInterface
	public void setPrintFont(String Font) throws Exception {

		PosPrinter.Parameters params = printer.getParameters();
		// The name is resolved under /system/fonts/, so Font must be a bare file name, not a path.
		params.setFontName("/system/fonts/" + Font);
		printer.setParameters(params);

	}

	/**
	 * 从assets复制字体并设置 Handler 标识（打印前）
	 * 
	 * @param Font
	 *            字体文件名
	 */
	@JavascriptInterface
	public void setPrintFontByAsserts(String Font) throws Exception {

		// The asset is copied to StateCodes.DATA_PATH + "fonts/" under its own name, while the
		// printer is pointed at StateCodes.FONT_PATH + Font. Those two locations have to coincide
		// for the copied file to be used.
		AssetCopier.copyAsset(androidContext, Font, StateCodes.DATA_PATH + "fonts/", Font);
		PosPrinter.Parameters params = printer.getParameters();
		params.setFontName(StateCodes.FONT_PATH + Font);
		printer.setParameters(params);

	}

	/**
	 * 设置字体大小 Handler 标识（打印前）
	 * 
	 * @param Fontsize
	 *            大小
	 */
	@JavascriptInterface
	public void setFontSize(int Fontsize) throws Exception {
		PosPrinter.Parameters params = printer.getParameters();
		params.setFontSize(Fontsize);
		printer.setParameters(params);
	}

	/**
	 * 获得打印机的参数 Handler 标识（打印之前）
	 * 
	 * @return pos.jar 的打印参数
	 */
	@JavascriptInterface
	public PosPrinter.Parameters getParameters() throws Exception {
		// Returns the SDK parameter object; changing it takes effect only after it is passed back
		// through setParameters.
		return printer.getParameters();
	}

	/**
	 * 设置参数方式 Handler 标识（打印前）
	 * 
	 * @param params
	 *            pos.jar 参数
	 */
	@JavascriptInterface
	public void setParameters(PosPrinter.Parameters params) throws Exception {
		printer.setParameters(params);
	}

	/**
	 * 走纸设置-行 Handler 标识（打印设置）
	 * 
	 * @param feed
	 *            走纸行数
	 */
	@JavascriptInterface
	public void PrintStep(int feed) throws Exception {
		// Same SDK call as PrintStepI, except the status it returns is discarded here.
		printer.setPrintCtrlFeed(feed);
	}

	/**
	 * 走纸设置-行 Handler 标识（打印设置）
	 * 
	 * @param feed
	 *            走纸行数
	 */
	@JavascriptInterface
	public int PrintStepI(int feed) throws Exception {
		return printer.setPrintCtrlFeed(feed);
	}

	/**
	 * 按黑标走纸 Handler 标识（打印设置）
	 */
	@JavascriptInterface
	public int PrintStepByBlackTag(int feed, int blackTag) {
		return printer.setPrintCtrlFeed(feed, blackTag);
	}

	/**
	 * 按黑标走纸 Handler 标识（打印设置）
	 */
	@JavascriptInterface
	public int PrintStepByBlackTagMax(int feed, int blackTag, int maxLine) {
		return printer.setPrintCtrlFeed(feed, blackTag, maxLine);
	}

	/**
	 * 获取缺纸情况 Handler
	 * 
	 * @return true有纸 false缺纸
	 */
	@JavascriptInterface
	public boolean queryIfHavePaper() {
		PosPrinterInfo info = new PosPrinterInfo();
		// Reads the state of printer index 0 through the static SDK call; any positive mHavePaper
		// counts as paper present.
		PosPrinter.getPrinterInfo(0, info);
		return info.mHavePaper > 0 ? true : false;
	}

	/**
	 * 直接打印
	 */
	@JavascriptInterface
	public void printText(String string) {
		printer.printText(string);
	}

	/**
	 * 清空打印缓存
	 */
	@JavascriptInterface
	public void cleanCache() {
		printer.cleanCache();
		// The verification text follows the cache: it is emptied here and extended by addText, so
		// it holds the text added since the last cleanCache.
		AppContext.getInstance().verifyInfo.printContent = "";
	}

	/**
	 * 将文本添加到打印缓存
	 */
	@JavascriptInterface
	public void addText(String str) {
		printer.addTextToCurCache(str);
		VerifyInfo verifyInfo = AppContext.getInstance().verifyInfo;
		verifyInfo.printContent += str;
	}

	/**
	 * 将图片添加到打印缓存
	 * 
	 * @param bitMapString
	 *            图片路径
	 */
	@JavascriptInterface
	public void addBitMap(String bitMapString) {
		// Bitmaps added here do not enter the verification text; only addText extends it.
		printer.addBmpToCurCache(bitMapString);
	}

	/**
	 * 异步打印JSON数据，末尾追加走纸
	 */
	@JavascriptInterface
	public void print(final String json, final Bitmap[] bitmaps,
					  final PrintCallback callback) throws Exception {
		// The job runs on a new thread, so the caller returns before printing starts. Concurrent
		// calls share jsonData, PrintItems, jpgIndex and printCallback, so each job holds the
		// service's lock.
		new Thread(new Runnable() {

			@Override
			public void run() {
				synchronized (PrinterService.this) {
				VerifyInfo verifyInfo = AppContext.getInstance().verifyInfo;
				// The whole JSON string replaces the verification text, and its verification data
				// goes to ServiceManager.verifyPrint before anything is printed.
				verifyInfo.printContent = json;
				ServiceManager.getInstence().verifyPrint(verifyInfo.getVerifyData());

				// These run inside the lock and before parsing, so a JSON error is already
				// reported to the new callback with the guard armed.
				errorGuard = 1;
				setStepByKeyStroke(false);
				printCallback = callback;
				try {

					jsonData = new JSONObject(json);

					Logger2.debug(getClass(), "-------获取打印单元数据------");
					// A missing "spos" array throws JSONException, which aborts the job and
					// reports an error through the callback.
					JSONArray jsonArray = jsonData.getJSONArray("spos");
					// Items are first collected into the shared PrintItems list, which is empty on
					// entry because every job clears it in finally.
					for (int i = 0; i < jsonArray.length(); i++) {
						Logger2.debug(getClass(), "获取第" + (i + 1) + "JSON数据");
						JSONObject jSONObject = (JSONObject) jsonArray.opt(i);
						PrintItem printItem = new PrintItem(jSONObject);
						PrintItems.add(printItem);
					}
					Logger2.debug(getClass(), "-------开始打印数据------");
					// Clearing the cache here discards anything queued through addText or
					// addBitMap before this job.
					printer.cleanCache();
					printer.setOnEventListener(eventListener);
					for (int i = 0; i < PrintItems.size(); i++) {
						Logger2.debug(getClass(), "组织第" + (i + 1) + "条打印数据");
						PrintItem printItem = PrintItems.get(i);
						// Items are laid out in array order, and JPG items take bitmaps in the
						// same order; for example, the second type-2 item uses bitmaps[1].
						PrintModel(printItem, bitmaps);
					}

					Logger2.debug(getClass(), "-------onStart()------");
					// onStart2 fires after layout but before print(), so a job whose JSON fails to
					// parse reports onError without any onStart.
					printerListener.onStart2();
					Logger2.debug(getClass(), "-------组织feedline------");
					// Example: with bottomFeedLines at 2, the trailing text is five newlines.
					feedText = "\n\n\n";
					for (int j = 0; j < bottomFeedLines; j++) {
						feedText += "\n";
					}
					printer.addTextToCurCache(feedText);
					Logger2.debug(getClass(), "-------Print()------");
					printer.print();

				} catch (JSONException e) {
					e.printStackTrace();
					// Only JSONException is handled here. It restores the step parameter and
					// reports code -40005 before finally resets the job state.
					setStepByKeyStroke(true);
					printerListener.onError2(-40005, LocalizedMessages.getInstance()
							.getText("其他错误", "Other errors"));
					return;

				} finally {
					// PrintItems and jpgIndex are reset, also when the job fails, so that the next
					// job starts at the first bitmap again.
					PrintItems.clear();
					jpgIndex = 0;
				}
				}
			}
		}).start();

	}

	/**
	 * Runs the same job as print, except that no trailing newlines follow the last item, so
	 * bottomFeedLines has no effect here.
	 */
	@JavascriptInterface
	public void printNoFeed(final String json, final Bitmap[] bitmaps,
							final PrintCallback callback) throws Exception {
		new Thread(new Runnable() {

			@Override
			public void run() {
				synchronized (PrinterService.this) {
				VerifyInfo verifyInfo = AppContext.getInstance().verifyInfo;
				verifyInfo.printContent = json;
				ServiceManager.getInstence().verifyPrint(verifyInfo.getVerifyData());

				errorGuard = 1;
				setStepByKeyStroke(false);
				printCallback = callback;
				try {

					jsonData = new JSONObject(json);

					Logger2.debug(getClass(), "-------获取打印单元数据------");
					JSONArray jsonArray = jsonData.getJSONArray("spos");
					for (int i = 0; i < jsonArray.length(); i++) {
						Logger2.debug(getClass(), "获取第" + (i + 1) + "JSON数据");
						JSONObject jSONObject = (JSONObject) jsonArray.opt(i);
						PrintItem printItem = new PrintItem(jSONObject);
						PrintItems.add(printItem);
					}
					Logger2.debug(getClass(), "-------开始打印数据------");
					printer.cleanCache();
					printer.setOnEventListener(eventListener);
					for (int i = 0; i < PrintItems.size(); i++) {
						Logger2.debug(getClass(), "组织第" + (i + 1) + "条打印数据");
						PrintItem printItem = PrintItems.get(i);
						PrintModel(printItem, bitmaps);
					}

					Logger2.debug(getClass(), "-------onStart()------");
					printerListener.onStart2();
					Logger2.debug(getClass(), "-------Print()------");
					printer.print();

				} catch (JSONException e) {
					e.printStackTrace();
					setStepByKeyStroke(true);
					printerListener.onError2(-40005, LocalizedMessages.getInstance()
							.getText("其他错误", "Other errors"));
					return;

				} finally {
					// PrintItems and jpgIndex are reset, also when the job fails, so that the next
					// job starts at the first bitmap again.
					PrintItems.clear();
					jpgIndex = 0;
				}
				}
			}
		}).start();

	}

	@JavascriptInterface
	public void printBottomFeedLine(int i) throws Exception {
		// Zero or a negative value adds nothing beyond print's fixed three newlines, since the
		// loop there runs while j < bottomFeedLines.
		bottomFeedLines = i;
	}

	/**
	 * 更新回调函数 Handler 标识（打印前，返回值改变等）
	 */
	@JavascriptInterface
	public void refreshCallBack(PrintCallback callback) {
		// Events of a running job go to whatever callback is held when they arrive, so swapping it
		// mid-job redirects the remaining onFinish or onError.
		printCallback = callback;
	}

	/**
	 * 用户自己实现打印监听回调
	 *
	 */
	private interface PrinterListener {
		/** 开始打印回调 */
		void onStart2();

		/**
		 * 打印错误回调
		 *
		 * @param errCode
		 *            int errCode 错误码
		 */
		void onError2(int errCode, String errMsg);

		/** 结束打印回调 */
		void onFinish();
	}

	@JavascriptInterface
	public Bitmap getFixedBitmap(Bitmap bmpPrinter) { // 需要对图片进行处理
		Logger2.debug(getClass(), "getFixedBitmap");
		// Scales so that the width is at most maxWidth and a multiple of 8, keeping the aspect
		// ratio only when downscaling from a wider image.
		int bmpWidth = bmpPrinter.getWidth();
		int bmpHeight = bmpPrinter.getHeight();
		Logger2.debug(getClass(), "原来width = " + bmpWidth + " 原来height = "
				+ bmpHeight);
		int newWidth = bmpWidth > maxWidth ? maxWidth : bmpWidth;
		// Example: a 500x250 image becomes 384 wide and 250*384/500 = 192 high. Math.max keeps a
		// very flat image at least 1 pixel high.
		int newHeigth = bmpWidth > maxWidth ? Math.max(1, bmpHeight * maxWidth / bmpWidth) : bmpHeight;

		// Example: a 300x100 image gives fix 4 and a 296x96 result. A width of 5 gives fix 3, so
		// the result is 8 wide and the height grows by 3 as well.
		int fix = newWidth % 8;
		if (fix != 0) {
			if (newWidth > 8) {
				Logger2.debug(getClass(), "宽度大于8 缩放fix = " + fix);
				newWidth = newWidth - fix;
				newHeigth = newHeigth - fix;

			} else {
				fix = 8 - fix;
				Logger2.error(getClass(), "图片宽度小于8，请确认图片是否存在异常");
				Logger2.debug(getClass(), "宽度小于8 扩大fix = " + fix);
				newWidth = newWidth + fix;
				newHeigth = newHeigth + fix;
			}
		}
		Logger2.debug(getClass(), "width = " + newWidth);
		Logger2.debug(getClass(), "height = " + newHeigth);

		Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bmpPrinter,
				newWidth, newHeigth, true);
		return createScaledBitmap;
	}

	/**
	 * 类型: 1文本 2JPG 3一维码 4二维码; 对齐: 5左 6中 7右
	 */
	@JavascriptInterface
	public void PrintModel(PrintItem printItem, Bitmap[] bitmaps) {
		// params reflects earlier setParameters calls, so the font size and effect set for one
		// text item stay in force for the image items after it.
		PosPrinter.Parameters params = printer.getParameters();
		PosPrintStateInfo printStateInfo = new PosPrintStateInfo();
		// Types other than 1 to 4 add nothing to the cache but still log success.
		switch (printItem.getType()) {
			case 1:
				Logger2.debug(getClass(), "-------增加文本打印数据------");
				Logger2.debug(getClass(), "-------设置字体大小:" + printItem.getSize());
				params.setFontSize(printItem.getSize());
				Logger2.debug(getClass(), "-------增加文本打印数据1------");
				Logger2.debug(getClass(), "加粗 = " + printItem.isBold());
				Logger2.debug(getClass(), "斜体 = " + printItem.isItalic());
				if (printItem.isBold() && printItem.isItalic()) {
					Logger2.debug(getClass(), "加粗斜体 ");
					// Effect values: 3 is bold and italic, 1 is bold, 2 is italic, 0 is plain.
					params.setFontEffet(3);
				} else if (printItem.isBold() && !printItem.isItalic()) {
					Logger2.debug(getClass(), "加粗");
					params.setFontEffet(1);
				} else if (printItem.isItalic() && !printItem.isBold()) {
					Logger2.debug(getClass(), "斜体");
					params.setFontEffet(2);
				} else {
					Logger2.debug(getClass(), "正常");
					params.setFontEffet(0);
				}

				// Alignments 5, 6 and 7 map to SDK alignments 0, 1 and 2. Text with any other
				// value is still added, left aligned.
				switch (printItem.getAlign()) {
					case 5:
						params.setPrintAlign(0);
						printer.setParameters(params);
						printer.addTextToCurCache(printItem.getContent());
						Logger2.debug(getClass(), "left");
						break;
					case 6:
						params.setPrintAlign(1);
						printer.setParameters(params);
						printer.addTextToCurCache(printItem.getContent());
						Logger2.debug(getClass(), "center");
						break;
					case 7:
						params.setPrintAlign(2);
						printer.setParameters(params);
						printer.addTextToCurCache(printItem.getContent());
						Logger2.debug(getClass(), "right");
						break;
					default:
						params.setPrintAlign(0);
						printer.setParameters(params);
						printer.addTextToCurCache(printItem.getContent());
						Logger2.debug(getClass(), "left");
						break;
				}
				break;
			case 3:
				Logger2.debug(getClass(), "-------增加一维码图片数据------");
				Logger2.debug(getClass(), "路径:" + printItem.getContent() + " 宽度为:"
						+ printItem.getSize());
				// Barcode items carry a file path in content. They are added only when their size
				// is a multiple of 8 and their alignment is 5, 6 or 7; otherwise they are skipped.
				if (printItem.getSize() % 8 == 0) {
					switch (printItem.getAlign()) {
						case 5:
							params.setPrintAlign(0);
							printer.setParameters(params);
							printer.addBmpToCurCache(printItem.getContent());
							break;
						case 6:
							params.setPrintAlign(1);
							printer.setParameters(params);
							printer.addBmpToCurCache(printItem.getContent());
							break;
						case 7:
							params.setPrintAlign(2);
							printer.setParameters(params);
							printer.addBmpToCurCache(printItem.getContent());
							break;
						default:
							break;
					}
				}
				break;
			case 4:
				Logger2.debug(getClass(), "-------增加二维码图片数据------");
				Logger2.debug(getClass(), "路径:" + printItem.getContent() + " 宽度为:"
						+ printItem.getSize());
				// As with one-dimensional codes, failing the size check or having an alignment
				// outside 5 to 7 leaves the item out.
				if (printItem.getSize() % 8 == 0) {
					switch (printItem.getAlign()) {
						case 5:
							params.setPrintAlign(0);
							printer.setParameters(params);
							printer.addBmpToCurCache(printItem.getContent());
							break;
						case 6:
							params.setPrintAlign(1);
							printer.setParameters(params);
							printer.addBmpToCurCache(printItem.getContent());
							break;
						case 7:
							params.setPrintAlign(2);
							printer.setParameters(params);
							printer.addBmpToCurCache(printItem.getContent());
							break;
						default:
							break;
					}
				}
				break;
			case 2:
				Logger2.debug(getClass(), "-------增加JPG图片数据------");
				// A missing array, an exhausted index or a null entry skips the item without
				// advancing jpgIndex.
				if (bitmaps != null && jpgIndex < bitmaps.length
						&& bitmaps[jpgIndex] != null) {
					Bitmap fixedBitmap = getFixedBitmap(bitmaps[jpgIndex]);
					int jpgWidth = fixedBitmap.getWidth();

					// jpgIndex is incremented before saving, so the first JPG item is written as
					// jpg1.bmp and the second as jpg2.bmp.
					jpgIndex++;

					new BitmapSaver().save(fixedBitmap, "jpg" + jpgIndex + ".bmp");
					lastJpgPath = StateCodes.ROOT_PATH + "jpg" + jpgIndex + ".bmp";
					Logger2.debug(getClass(), "路径:" + lastJpgPath + " 宽度为:"
							+ jpgWidth);
					if (jpgWidth % 8 != 0) {
						break;
					}
					// Unlike text, an alignment outside 5 to 7 leaves the image out of the cache,
					// although its bitmap has already been consumed.
					switch (printItem.getAlign()) {
						case 5:
							params.setPrintAlign(0);
							printer.setParameters(params);
							printer.addBmpToCurCache(lastJpgPath);
							break;
						case 6:
							params.setPrintAlign(1);
							printer.setParameters(params);
							printer.addBmpToCurCache(lastJpgPath);
							break;
						case 7:
							params.setPrintAlign(2);
							printer.setParameters(params);
							printer.addBmpToCurCache(lastJpgPath);
							break;
						default:
							break;
					}
				}
				break;

		}
		Logger2.debug(getClass(), "添加数据成功");
	}

	/** 打印机事件监听 */
	PosPrinter.EventListener eventListener = new PosPrinter.EventListener() {
		@Override
		public void onError(PosPrinter posPrinter, int i, int i2) {
			Logger2.debug(getClass(), "打印onError返回 status = " + i + " extra = "
					+ i2);

			// Only onError spends the guard, so at most one onError per job is reported, and after
			// it onInfo reports neither finish nor further errors.
			if (errorGuard > 0) {
				switch (i) {
					// onError uses its own status numbers: 1 is overheat, 2 is out of paper, and
					// any other value is reported as other errors.
					case 1:
						printerListener.onError2(-40003, LocalizedMessages.getInstance()
								.getText("打印机过热", "Printer overheat"));
						break;
					case 2:
						printerListener.onError2(-40002, LocalizedMessages.getInstance()
								.getText("打印机缺纸", "Printer out of paper"));
						break;
					default:
						printerListener.onError2(-40005, LocalizedMessages.getInstance()
								.getText("其他错误", "Other errors"));
						break;
				}
				Logger2.debug(getClass(), "finishBroadcast---");
				Logger2.debug(getClass(), "unregister");
				/** 设置控制缓存打印为真 */
				setStepByKeyStroke(true);
				errorGuard--;
			}
		}

		@Override
		public void onInfo(PosPrinter posPrinter, int i, int i2) {
			PosPrintStateInfo info = new PosPrintStateInfo();
			// The state is read back from the printer instead of being taken from the event
			// arguments, which are only logged.
			printer.getPrintStateInfo(info);
			int finalStatus = info.mState;
			Logger2.debug(getClass(), "打印onInfo返回 status = " + finalStatus
					+ " what = " + i + " extra = " + i2);
			int status = finalStatus;
			if (errorGuard > 0) {
				// States 1, 4, 5 and 6 map to finish, out of paper, overheat and other errors. Any
				// other state returns early and keeps the step parameter unchanged. Because onInfo
				// never decrements errorGuard, repeated state events can each be reported.
				switch (status) {
					case 1:
						printerListener.onFinish();
						break;
					case 4:
						printerListener.onError2(-40002, LocalizedMessages.getInstance()
								.getText("打印机缺纸", "Printer out of paper"));
						break;
					case 5:
						printerListener.onError2(-40003, LocalizedMessages.getInstance()
								.getText("打印机过热", "Printer overheat"));
						break;
					case 6:
						printerListener.onError2(-40005, LocalizedMessages.getInstance()
								.getText("其他错误", "Other errors"));
						break;
					default:
						return;
				}
				/** 设置控制缓存打印为真 */
				setStepByKeyStroke(true);
			}
		}

		// Cursor progress reported during printing is ignored.
		@Override
		public void onCursorChanged(PosPrinter printerAdditive, int histY,
									int currY, int linePrintedNum, int linePrintLeft) {
		}
	};
}
