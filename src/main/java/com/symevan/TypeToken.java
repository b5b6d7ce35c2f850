package com.symevan;

/**
 * The exact type an adapter is registered for; Gson's own token does the work.
 */
public final class TypeToken<T>
{
	/**
	 * This is package-private, so classes in this package can hand Gson's token on directly.
	 */
	final com.google.gson.reflect.TypeToken<T> token;

	private TypeToken(com.google.gson.reflect.TypeToken<T> token)
	{
		this.token = token;
	}

	/**
	 * The token covers the class alone, with no type parameters.
	 */
	public static <T> TypeToken<T> get(Class<T> type)
	{
		return new TypeToken<T>(com.google.gson.reflect.TypeToken.get(type));
	}
}
