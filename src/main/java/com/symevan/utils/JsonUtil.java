/*
 * Serializes objects to pretty-printed JSON with a JsonEngine built from default JsonOptions, can
 * URL-encode that text, and parses JSON back into a given class, an array or a list. When parsing
 * throws, the stack trace is printed and the result is null.
 */
package com.symevan.utils;

import com.google.gson.JsonNull;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.symevan.DateAdapterFactory;
import com.symevan.JsonEngine;
import com.symevan.JsonOptions;

import java.io.StringWriter;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class JsonUtil
{
	public static String format(Object target)
	{
		JsonOptions options = new JsonOptions();
		options.prettyPrinting = true;
		// Factory order is beforeFactories reversed, then options.factories, then the three date
		// adapters when both styles are set.
		List factories = new ArrayList();
		factories.addAll(options.beforeFactories);
		Collections.reverse(factories);
		factories.addAll(options.factories);
		int dateStyle = options.dateStyle;
		int timeStyle = options.timeStyle;
		if (dateStyle != DateFormat.DEFAULT && timeStyle != DateFormat.DEFAULT)
		{
			// if dateStyle or timeStyle is DateFormat.DEFAULT, no date
			// adapters are added
			DateAdapterFactory dateAdapter = new DateAdapterFactory(dateStyle,
					timeStyle);
			factories.add(TreeTypeAdapter.newFactory(TypeToken.get(Date.class),
					dateAdapter));
			factories.add(TreeTypeAdapter.newFactory(
					TypeToken.get(Timestamp.class), dateAdapter));
			factories.add(TreeTypeAdapter.newFactory(
					TypeToken.get(java.sql.Date.class), dateAdapter));
		}
		JsonEngine engine = new JsonEngine(options.excluder,
				options.fieldNaming, options.complexMapKeys,
				options.prettyPrinting, false, false, options.escapeHtml,
				false, false, options.instanceCreators, factories);
		// A null target is written as the JSON null literal; otherwise the target's runtime class,
		// not a declared type, drives serialization.
		if (target == null)
		{
			JsonNull jsonNull = JsonNull.INSTANCE;
			StringWriter writer = new StringWriter();
			engine.write(jsonNull, writer);
			return writer.toString();
		}
		else
		{
			Class runtimeType = target.getClass();
			StringWriter writer = new StringWriter();
			engine.write(target, runtimeType, writer);
			return writer.toString();
		}
	}

	public static String formatURLString(Object target)
	{
		String result = null;
		try
		{
			// Encodes the JSON text as UTF-8 form data; any exception leaves the result null.
			result = URLEncoder.encode(format(target), "utf-8");
		}
		catch (Exception e)
		{
		}
		return result;
	}

	public static Object parse(String in, Class type)
	{
		JsonEngine engine = new JsonEngine();
		Object result = null;
		try
		{
			result = engine.fromJson(in, type);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	public static Object[] parseArr(String in, Class type)
	{
		// type must be an array class, for example String[].class, since the result is cast to
		// Object[].
		return (Object[]) parse(in, type);
	}

	public static ArrayList parseList(String in, Class type)
	{
		// The parsed array is copied into a new ArrayList, so the returned list can grow.
		return new ArrayList(Arrays.asList(parseArr(in, type)));
	}
}
