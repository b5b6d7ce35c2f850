package com.landicorp.android.eptapi.utils;

import android.text.TextUtils;

import java.util.Objects;

/**
 * 一维码
 * 
 * 该类提供了把一维码数据生成BMP位图功能。
 * 
 */
public class OdCode {
	/**
	 * 指定生成一维条码为 CODE39
	 */
	public static final int ECTYPE_CODE39 = 0;

	/**
	 * 指定生成一维条码为 CODE128
	 */
	public static final int ECTYPE_CODE128 = 1;

	/** 指定生成一维条码为 UCC_EAN128 */
	public static final int ECTYPE_UCC_EAN128 = 2;

	/** 指定生成一维条码为 EAN13 */
	public static final int ECTYPE_EAN13 = 3;

	/** 指定生成一维条码为 EAN8 */
	public static final int ECTYPE_EAN8 = 4;

	/** 指定生成一维条码为 UPC_A */
	public static final int ECTYPE_UPC_A = 5;

	/** 指定生成一维条码为 UPC_E */
	public static final int ECTYPE_UPC_E = 6;

	/** 指定生成一维条码为 INTER_LEAVED25 */
	public static final int ECTYPE_INTER_LEAVED25 = 7;

	/** 指定生成一维条码为 CODABAR */
	public static final int ECTYPE_CODABAR = 8;

	/** 指定生成一维条码为 CODE93 */
	public static final int ECTYPE_CODE93 = 9;

	/**
	 * 编码是否成功
	 */
	static final int ENCODE_SUCCESS = 0;

	/**
	 * Fixed at construction and used by the overloads that take no type. Overloads that take an
	 * ecType use theirs for that call only.
	 */
	private int ecType;
	private String codeData;
	private IODCode idCode;

	/**
	 * 构造一个指定类型和数据的一维码
	 * 
	 * @param ecType
	 *            指定生成一维条码是CODE128, 还是CODE39等等
	 * @param codeData
	 *            即指定编码之前的数据
	 */
	public OdCode(int ecType, String codeData) {
		// Validated before storing, so an OdCode never holds an out-of-range type.
		checkEncodeType(ecType);
		this.ecType = ecType;
		this.codeData = codeData;
		idCode = create1DCode();
	}

	/**
	 * 构造一个指定数据的一维码，默认类型为ECTYPE_CODABAR。
	 * 
	 * @param codeData
	 *            即指定编码之前的数据
	 */
	public OdCode(String codeData) {
		// The one-argument form always encodes as CODABAR unless a call passes another type.
		this(ECTYPE_CODABAR, codeData);
	}

	/**
	 * Each OdCode owns its own encoder instance.
	 */
	private IODCode create1DCode() {
		return new IODCode();
	}

	/**
	 * 把codeData的数据生成指定宽高的BMP的数据。
	 * 
	 * @param ecType
	 *            指定生成一维条码是CODE128, 还是CODE39等等
	 * @param codeWidth
	 *            码  条码分隔条对应的像素点个数，分隔条宽度只能是指定值。取值范围为1-8,
	 * @param expectedWidth
	 *            期望图像的预期宽 度
	 * @param expectedHeight
	 *            期望图像的预期高度
	 * @param buffer
	 *            生成的一维码BMP数据（BMP 文件数据）
	 * @return 是否编码成功
	 */
	public boolean covertToBmpData(int ecType, int codeWidth,
			int expectedWidth, int expectedHeight, BytesBuffer buffer) {
		// All arguments are checked before encoding, so bad input throws IllegalArgumentException
		// or NullPointerException instead of returning false.
		checkEncodeType(ecType);
		checkNotNull(buffer);
		checkImageFactor(codeWidth, expectedWidth, expectedHeight);

		// The encoder returns ENCODE_SUCCESS (0) on success. Any other code is reported as false,
		// without detail.
		int result = idCode.create1DCodeWithExpectedWHBuff(buffer, ecType,
				codeWidth, expectedWidth, expectedHeight, codeData);
		return result == ENCODE_SUCCESS;
	}

	/**
	 * 把codeData的数据（生成OdCode时指定的数据）生成指定宽高的BMP的数据。
	 * 
	 * @param codeWidth
	 *            码  条码分隔条对应的像素点个数，分隔条宽度只能是指定值。取值范围为1-8,
	 * @param expectedWidth
	 *            期望图像的预期宽 度
	 * @param expectedHeight
	 *            期望图像的预期高度
	 * @param buffer
	 *            生成的一维码BMP数据（BMP 文件数据）
	 * @return 是否编码成功
	 */
	public boolean covertToBmpData(int codeWidth, int expectedWidth,
			int expectedHeight, BytesBuffer buffer) {
		return covertToBmpData(ecType, codeWidth, expectedWidth, expectedHeight,
				buffer);
	}

	/**
	 * 把codeData的数据生成BMP的数据。
	 * 
	 * @param ecType
	 *            指定生成一维条码类型
	 * @param buffer
	 *            生成的一维码BMP数据（BMP 文件数据）
	 * @return 是否编码成功
	 */
	public boolean covertToBmpData(int ecType, BytesBuffer buffer) {
		// This form has no width or height checks, so sizing is left to the encoder.
		checkEncodeType(ecType);
		checkNotNull(buffer);
		int result = idCode.create1DCode(codeData, ecType, buffer);
		return result == ENCODE_SUCCESS;
	}

	/**
	 * 把codeData的数据（生成OdCode时指定的数据）生成BMP的数据。
	 * 
	 * @param buffer
	 *            生成的一维码BMP数据（BMP 文件数据）
	 * @return 是否编码成功
	 */
	public boolean covertToBmpData(BytesBuffer buffer) {
		return covertToBmpData(ecType, buffer);
	}

	/**
	 * 把codeData的数据生成指定宽高的BMP文件到指定的路径下。
	 * 
	 * @param ecType
	 *            指定生成一维条码类型
	 * @param filePathAndName
	 *            生成的BMP文件路径和文件名
	 * @param codeWidth
	 *            码  条码分隔条对应的像素点个数，分隔条宽度只能是指定值。取值范围为1-8,
	 * @param expectedWidth
	 *            期望图像的预期宽 度
	 * @param expectedHeight
	 *            期望图像的预期高度
	 * @return 是否编码成功
	 */
	public boolean covertToBmpFile(int ecType, String filePathAndName,
			int codeWidth, int expectedWidth, int expectedHeight) {
		// The path is checked only for being non-empty, not for whether it exists or can be
		// written.
		checkEncodeType(ecType);
		checkFilePath(filePathAndName);
		checkImageFactor(codeWidth, expectedWidth, expectedHeight);
		int result = idCode.create1DCodeWithExpectedWHFile(filePathAndName,
				ecType, codeWidth, expectedWidth, expectedHeight, codeData);

		return result == ENCODE_SUCCESS;
	}

	/**
	 * 把codeData的数据（生成OdCode时指定的数据）生成指定宽高的BMP文件到指定的路径下。
	 * 
	 * @param filePathAndName
	 *            生成的BMP文件路径和文件名
	 * @param codeWidth
	 *            码  条码分隔条对应的像素点个数，分隔条宽度只能是指定值。取值范围为1-8,
	 * @param expectedWidth
	 *            期望图像的预期宽 度
	 * @param expectedHeight
	 *            期望图像的预期高度
	 * @return 是否编码成功
	 */
	public boolean covertToBmpFile(String filePathAndName, int codeWidth,
			int expectedWidth, int expectedHeight) {
		return covertToBmpFile(ecType, filePathAndName, codeWidth,
				expectedWidth, expectedHeight);
	}

	/**
	 * Relies on the type constants running without gaps from CODE39 (0) to CODE93 (9); a new type
	 * must keep that or widen the check.
	 */
	private static void checkEncodeType(int ecType) {
		if (ecType < ECTYPE_CODE39 || ecType > ECTYPE_CODE93) {
			throw new IllegalArgumentException("ecType is not valid!");
		}
	}

	private static void checkFilePath(String filePathAndName) {
		if (TextUtils.isEmpty(filePathAndName)) {
			throw new IllegalArgumentException("file patch can't be empty!");
		}
	}

	/**
	 * codeWidth must be 1 to 8 inclusive, and both expected sizes must be at least 1.
	 */
	private static void checkImageFactor(int codeWidth, int expectedWidth,
			int expectedHeight) {
		if (codeWidth <= 0 || codeWidth > 8) {
			throw new IllegalArgumentException("codeWidth must between 1 ~ 8.");
		}
		if (expectedWidth <= 0)
			throw new IllegalArgumentException(
					"expectedWidth must be grater than 0.");
		if (expectedHeight <= 0)
			throw new IllegalArgumentException(
					"expectedWidth must be grater than 0.");
	}

	private static void checkNotNull(BytesBuffer buffer) {
		Objects.requireNonNull(buffer, "buffer can't be null!");
	}
}
