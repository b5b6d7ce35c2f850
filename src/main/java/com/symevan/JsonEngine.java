/*
 * Holds one Gson instance, built once in the constructor, and routes every read and write through
 * it. The default constructor uses Gson's defaults. The other turns each flag into the matching
 * GsonBuilder call, registers the instance creators by type and adds the adapter factories in an
 * order that keeps the list's priority. The gson field is final and set only by a constructor, so
 * every later call on an engine uses the same configuration.
 */
package com.symevan;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonNull;
import com.google.gson.TypeAdapterFactory;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes JSON; a Gson instance built from the given settings does the work.
 */
public final class JsonEngine
{
	private final Gson gson;

	public JsonEngine()
	{
		gson = new Gson();
	}

	/**
	 * factories are consulted in list order, ahead of Gson's built-in adapters.
	 */
	public JsonEngine(ExclusionStrategy excluder, FieldNamingStrategy fieldNaming,
			boolean complexMapKeys, boolean prettyPrinting, boolean serializeNulls,
			boolean nonExecutablePrefix, boolean escapeHtml, boolean lenient,
			boolean specialFloats, Map<Type, InstanceCreator<?>> instanceCreators,
			List<TypeAdapterFactory> factories)
	{
		// fieldNaming is passed as is, unlike excluder, which is only applied when it is non-null.
		GsonBuilder builder = new GsonBuilder().setFieldNamingStrategy(fieldNaming);
		if (excluder != null)
			builder.setExclusionStrategies(excluder);
		if (complexMapKeys)
			builder.enableComplexMapKeySerialization();
		if (prettyPrinting)
			builder.setPrettyPrinting();
		if (serializeNulls)
			builder.serializeNulls();
		if (nonExecutablePrefix)
			builder.generateNonExecutableJson();
		// HTML escaping is on by default in Gson, so only escapeHtml == false changes anything.
		if (!escapeHtml)
			builder.disableHtmlEscaping();
		if (lenient)
			builder.setLenient();
		if (specialFloats)
			builder.serializeSpecialFloatingPointValues();
		// instanceCreators and factories must be non-null, even when empty, since both are
		// iterated directly.
		for (Map.Entry<Type, InstanceCreator<?>> creator : instanceCreators.entrySet())
			builder.registerTypeAdapter(creator.getKey(), creator.getValue());
		// GsonBuilder consults the factories it was given last first
		for (int i = factories.size() - 1; i >= 0; i--)
			builder.registerTypeAdapterFactory(factories.get(i));
		gson = builder.create();
	}

	public <T> T fromJson(String json, Class<T> type)
	{
		// A null json string yields null rather than an exception.
		return gson.fromJson(json, type);
	}

	public void write(JsonNull value, Appendable writer)
	{
		// Writes the JSON literal null to the writer.
		gson.toJson(value, writer);
	}

	public void write(Object src, Type type, Appendable writer)
	{
		// Passing type separately lets generic values such as a List of beans be written with
		// their element type, not just with src.getClass().
		gson.toJson(src, type, writer);
	}
}
