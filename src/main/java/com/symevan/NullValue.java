package com.symevan;

/**
 * The JSON null literal; JsonEngine writes it as Gson's JsonNull.
 */
public final class NullValue
{
	/**
	 * This is the only instance.
	 */
	public static final NullValue INSTANCE = new NullValue();

	/**
	 * Keeps INSTANCE the only NullValue.
	 */
	private NullValue()
	{
	}
}
