package com.landicorp.android.eptapi.utils;

import java.util.Locale;
import java.util.Objects;

/**
 * 条件检查
 *
 */
public final class Precondition {
	private Precondition() {
	}
	
	/**
	 * A negative index is reported before a negative size, so index -1 with size -5 produces the
	 * "must not be negative" message. A null desc becomes an empty prefix.
	 */
	private static String badElementIndex(int index, int size, String desc) {
		String buff;
		if (desc == null)
			buff = "";
		else
			buff = desc;
		if (index < 0) {
			return String.format(Locale.US, "%s (%d) must not be negative.",
					buff, index);
		} else if (size < 0) {
			return String.format(Locale.US, "%s negative size: %d.", buff,
					size);
		} else {
			return String.format(Locale.US,
					"%s (%d) must be less than size: %d.", buff, index, size);
		}
	}

	/**
	 * 用于检查任意的布尔表达式。如果表达式为<code>false</code> ，抛出{@code IllegalArgumentException}<br>
	 * 通常用于校验函数参数
	 * 
	 * @param expression 任意的布尔表达式
	 */
	public static void checkArgument(boolean expression) {
		// Thrown with no message.
		if (!expression)
			throw new IllegalArgumentException();
	}

	/**
	 * 用于检查任意的布尔表达式。如果表达式为<code>false</code> ，抛出{@code IllegalArgumentException}<br>
	 * 通常用于校验函数参数
	 * 
	 * @param expression 任意的布尔表达式
	 * @param message 抛出异常的错误消息
	 */
	public static void checkArgument(boolean expression, String message) {
		if (!expression)
			throw new IllegalArgumentException(format(message));
	}

	/**
	 * 检查字节数组是否为 <code>null</code> ，如果 <code>array.length != length</code><br>
	 * 通常用于检验数组性参数
	 * 
	 * @param array 字节数组
	 * @param length 期望的字节数组长度
	 */
	public static void checkArraySize(byte[] array, int length) {
		checkArraySize(array, length, null);
	}

	/**
	 * 检查字节数组是否为 <code>null</code> ，如果 <code>array.length != length</code><br>
	 * 通常用于检验数组性参数
	 * 
	 * @param array 字节数组
	 * @param length 期望的字节数组长度
	 * @param message 抛出异常的错误消息
	 */
	public static void checkArraySize(byte[] array, int length, String message) {
		// A null array gives NullPointerException; a non-null array of the wrong length gives
		// IllegalArgumentException.
		if (array == null)
			throw new NullPointerException(format(message));

		// For length 8 and a 6-byte array, with no message, the text is "expected size:<8> but
		// real size:<6>".
		if (array.length != length) {
			throw new IllegalArgumentException(format(array, length, message));
		}
	}

	/**
	 * 用于检查数组（或列表）在访问(<code>array[index]</code> )时，index 是否越界<br>
	 * 如果index 越界，抛出 {@code IndexOutOfBoundsException}<br>
	 * 通常用于校验数组（或列表）越界访问，包括 <code>array[  ]</code>, <code>array[index]</code>
	 * 等括号访问
	 * 
	 * @param index 期望的数组（或列表）下标
	 * @param size 数组（或列表）的长度，一般为<code>array.length</code>
	 */
	public static void checkElementIndex(int index, int size) {
		checkElementIndex(index, size, null);
	}

	/**
	 * 用于检查数组（或列表）在访问(<code>array[index]</code> )时，index 是否越界<br>
	 * 如果index 越界，抛出 {@code IndexOutOfBoundsException}<br>
	 * 通常用于校验数组（或列表）越界访问，包括 <code>array[ ]</code>, <code>array[index]</code>
	 * 等括号访问
	 * 
	 * @param index 期望的数组（或列表）下标
	 * @param size 数组（或列表）的长度，一般为<code>array.length</code>
	 * @param message 抛出异常的错误消息
	 */
	public static void checkElementIndex(int index, int size, String message) {
		// With size 0 or less every index fails, so an empty array rejects all access.
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException(badElementIndex(index, size,
					message));
		}
	}

	/**
	 * 用于检查任意的布尔表达式。如果表达式为<code>true</code> ，抛出{@code IllegalStateException}<br>
	 * 
	 * @param expression 任意的布尔表达式
	 */
	public static void checkFalse(boolean expression) {
		// Thrown as IllegalStateException through checkTrue, not IllegalArgumentException.
		checkTrue(!expression);
	}

	/**
	 * 用于检查任意的布尔表达式。如果表达式为<code>true</code> ，抛出{@code IllegalStateException}<br>
	 * 
	 * @param expression
	 *            任意的布尔表达式
	 * @param message
	 *            抛出错误消息描述
	 * @exception  IllegalStateException  表达式为<code>true</code> 时抛出
	 */
	public static void checkFalse(boolean expression, String message) {
		checkTrue(!expression, message);
	}

	/**
	 * 检查数 <code>value</code> 是否在区间 <code>[lower, upper]</code> 中
	 * 
	 * @param value 待检查的值
	 * @param lower 区间下限（包含）
	 * @param upper 区间上限（包含）
	 * @return 如果在区间中，返回 <code>true</code> , 否则返回 <code>false</code>
	 */
	public static boolean checkInRange(long value, long lower, long upper) {
		// Both bounds are inclusive, so checkInRange(10, 0, 10) is true. If lower > upper, every
		// value is out of range.
		if (value < lower || value > upper)
			return false;
		return true;
	}

	/**
	 * 检查字符串是否为空<br>
	 * 如果检查的字符串满足以下任一条件，都认为这个字符串是空 1. <code>null == checkedString</code> 2.
	 * <code>0 == checkedString.length()</code>
	 * 
	 * @param checkedString 待检查的字符串
	 * @exception IllegalArgumentException 字符串为空时抛出
	 */
	public static void checkNotEmpty(String checkedString) {
		checkNotEmpty(checkedString, (String) null);
	}

	/**
	 * 检查字符串是否为空<br>
	 * 如果检查的字符串满足以下任一条件，都认为这个字符串是空 1. <code>null == checkedString</code> 2.
	 * <code>0 == checkedString.length()</code>
	 * 
	 * @param checkedString
	 *            待检查的字符串
	 * @param message
	 *            抛出错误消息描述
	 * @exception IllegalArgumentException 字符串为空时抛出
	 */
	public static void checkNotEmpty(String checkedString, String message) {
		if (checkedString == null || checkedString.length() == 0)
			throw new IllegalArgumentException(format(message));
	}

	/**
	 * 检查数组是否为空<br>
	 * 如果检查的数组满足以下任一条件，都认为这个数组是空 1. <code>null == checkedArray</code> 2.
	 * <code>0 == checkedArray.length</code>
	 * 
	 * @param checkedArray 待检查的数组
	 * @exception IllegalArgumentException 数组为空时抛出
	 */
	public static void checkNotEmpty(byte[] checkedArray) {
		checkNotEmpty(checkedArray, (String) null);
	}

	/**
	 * 检查数组是否为空<br>
	 * 如果检查的数组满足以下任一条件，都认为这个数组是空 1. <code>null == checkedArray</code> 2.
	 * <code>0 == checkedArray.length</code>
	 * 
	 * @param checkedArray
	 *            待检查的数组
	 * @param message
	 *            抛出错误消息描述
	 * @exception IllegalArgumentException 数组为空时抛出
	 */
	public static void checkNotEmpty(byte[] checkedArray, String message) {
		if (checkedArray == null || checkedArray.length == 0)
			throw new IllegalArgumentException(format(message));
	}

	/**
	 * 检查数 <code>value</code> 是否不在区间 <code>[lower, upper]</code> 中
	 * 
	 * @param value 待检查的值
	 * @param lower 区间下限（包含）
	 * @param upper 区间上限（包含）
	 * @return 如果不在区间中，返回 <code>true</code> , 否则返回 <code>false</code>
	 */
	public static boolean checkNotInRange(long value, long lower, long upper) {
		// Exact inverse of checkInRange with the same inclusive bounds.
		if (value < lower || value > upper)
			return true;
		return false;
	}

	/**
	 * 检查对象是否为 <code>null</code> ，如果对象为 <code>null</code> ，抛出
	 * {@code NullPointerException}<br>
	 * 通常用于校验函数参数
	 * 
	 * @param reference
	 *            任意对象
	 */
	public static <T> void checkNotNull(T reference) {
		// No message is attached here, unlike the overload that takes one.
		Objects.requireNonNull(reference);
	}

	/**
	 * 检查对象是否为 <code>null</code> ，如果对象为 <code>null</code> ，抛出
	 * {@code NullPointerException}<br>
	 * 通常用于校验函数参数
	 * 
	 * @param reference
	 *            任意对象
	 * @param message
	 *            抛出异常的错误消息
	 */
	public static <T> void checkNotNull(T reference, String message) {
		if (reference == null)
			throw new NullPointerException(format(message));
	}

	/**
	 * 检查数组是否为 <code>null</code> 或者 <code>length==0</code> ，如果是则抛出
	 * {@code IllegalArgumentException}<br>
	 * 通常用于校验函数参数
	 * 
	 * @param array
	 *            任意数组
	 */
	public static <T> void checkNotNullEmpty(T[] array) {
		// Only the array itself is checked; null elements inside it pass.
		if (array == null || array.length == 0)
			throw new IllegalArgumentException();
	}

	/**
	 * 检查数组是否为 <code>null</code> 或者 <code>length==0</code> ，如果是则抛出
	 * {@code IllegalArgumentException}<br>
	 * 通常用于校验函数参数
	 * 
	 * @param array
	 *            任意数组
	 * @param message
	 *            抛出异常的错误信息
	 */
	public static <T> void checkNotNullEmpty(T[] array, String message) {
		if (array == null || array.length == 0)
			throw new IllegalArgumentException(format(message));
	}

	/**
	 * 检查数 <code>value</code> 是否在区间 <code>[lower, upper]</code> 中
	 * 
	 * @param value 待检查的值
	 * @param lower 区间下限（包含）
	 * @param upper 区间上限（包含）
	 * @exception IllegalArgumentException value在区间外抛出
	 */
	public static void checkRange(long value, long lower, long upper) {
		// For value 12 in [0, 10] with no message, the text is "actual:<12> but range:[0, 10]".
		if (!checkInRange(value, lower, upper))
			throw new IllegalArgumentException(format(value, lower, upper, null));
	}

	/**
	 * 检查数 <code>value</code> 是否在区间 <code>[lower, upper]</code> 中
	 * 
	 * @param value
	 *            待检查的值
	 * @param lower
	 *            区间下限（包含）
	 * @param upper
	 *            区间上限（包含）
	 * @param message
	 *            抛出错误消息描述
	 * @exception IllegalArgumentException value在区间外抛出
	 */
	public static void checkRange(long value, long lower, long upper,
			String message) {
		if (!checkInRange(value, lower, upper))
			throw new IllegalArgumentException(format(value, lower, upper,
					message));
	}

	/**
	 * 检查任意布尔值，如果布尔值为<code>false</code>，抛出{@code IllegalStateException}<br>
	 * 通常用于校验线程安全或对象状态
	 * 
	 * @param expression 任意布尔表达式
	 */
	public static void checkTrue(boolean expression) {
		// Used for state checks, so it throws IllegalStateException rather than
		// IllegalArgumentException.
		if (!expression)
			throw new IllegalStateException();
	}

	/**
	 * 检查任意布尔值，如果布尔值为<code>false</code>，抛出{@code IllegalStateException}<br>
	 * 通常用于校验线程安全或对象状态
	 * 
	 * @param expression 任意布尔表达式
	 * @param message 抛出异常的错误消息
	 */
	public static void checkTrue(boolean expression, String message) {
		if (!expression)
			throw new IllegalStateException(format(message));
	}

	/**
	 * A non-null message is followed by one space, so "len" gives "len actual:<12> but range:[0,
	 * 10]".
	 */
	static String format(long value, long lower, long upper,
			String errorMessage) {
		StringBuilder builder = new StringBuilder();
		if (errorMessage != null) {
			builder.append(errorMessage).append(" ");
		}
		return builder.append("actual:<").append(value).append("> but range:[")
				.append(lower).append(", ").append(upper).append("]")
				.toString();
	}

	/**
	 * Turns a null message into "", so exceptions always carry a non-null message string.
	 */
	private static String format(String message) {
		if (message == null)
			return "";
		else
			return message;
	}

	/**
	 * The caller has already ruled out a null array, so array.length is safe to read here. The
	 * message is joined with no separator.
	 */
	private static String format(byte[] array, int length, String message) {
		StringBuilder builder = new StringBuilder();

		if (message != null) {
			builder.append(message);
		}

		builder.append("expected size:<").append(length)
				.append("> but real size:<")
				.append(array.length).append(">");
		return builder.toString();
	}
}
