package com.symevan;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.TreeTypeAdapter;

public final class AdapterFactories
{
	/**
	 * A factory that applies adapter (a JsonSerializer and/or JsonDeserializer) to exactly the
	 * given type, not to its subclasses.
	 */
	public static TypeAdapterFactory newFactory(TypeToken<?> type, Object adapter)
	{
		// TreeTypeAdapter is an internal Gson class, outside its public API.
		return TreeTypeAdapter.newFactory(type.token, adapter);
	}
}
