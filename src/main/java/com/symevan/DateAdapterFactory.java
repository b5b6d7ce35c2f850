/*
 * Converts dates to and from JSON strings with one DateFormat built from the given styles in the
 * US locale, and returns a Timestamp or java.sql.Date when that is the requested type. serialize
 * and deserialize lock the shared format for each use, because a DateFormat keeps working state
 * between calls.
 */
package com.symevan;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

/**
 * Writes dates in the given DateFormat styles (US locale) and reads them back as the declared
 * type: java.util.Date, java.sql.Timestamp or java.sql.Date.
 */
public final class DateAdapterFactory implements JsonSerializer<Date>, JsonDeserializer<Date>
{
	private final DateFormat format;

	public DateAdapterFactory(int dateStyle, int timeStyle)
	{
		format = DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US);
	}

	@Override
	public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context)
	{
		synchronized (format)
		{
			return new JsonPrimitive(format.format(src));
		}
	}

	@Override
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
	{
		Date date;
		synchronized (format)
		{
			try
			{
				date = format.parse(json.getAsString());
			}
			catch (ParseException e)
			{
				// An unreadable string becomes a JsonParseException that carries the text and the
				// cause.
				throw new JsonParseException(json.getAsString(), e);
			}
		}
		// Conversion copies the parsed milliseconds after the lock is released; any other
		// requested type gets the parsed Date itself.
		if (typeOfT == Timestamp.class)
			return new Timestamp(date.getTime());
		if (typeOfT == java.sql.Date.class)
			return new java.sql.Date(date.getTime());
		return date;
	}
}
