package com.symevan;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.InstanceCreator;
import com.google.gson.TypeAdapterFactory;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings a JsonEngine is built from, with Gson's defaults.
 */
public final class JsonOptions
{
	/** skips fields and classes; null skips none */
	public ExclusionStrategy excluder = null;

	/**
	 * IDENTITY uses the Java field names unchanged as JSON keys.
	 */
	public FieldNamingStrategy fieldNaming = FieldNamingPolicy.IDENTITY;

	/**
	 * Each creator applies to its exact type only.
	 */
	public Map<Type, InstanceCreator<?>> instanceCreators = new HashMap<Type, InstanceCreator<?>>();

	/** factories consulted before the regular ones */
	public List<TypeAdapterFactory> beforeFactories = new ArrayList<TypeAdapterFactory>();

	/**
	 * These are consulted in list order, after beforeFactories.
	 */
	public List<TypeAdapterFactory> factories = new ArrayList<TypeAdapterFactory>();

	/**
	 * When false, map keys are written as strings.
	 */
	public boolean complexMapKeys = false;

	public boolean prettyPrinting = false;

	/**
	 * When true, characters such as < and & inside strings are escaped.
	 */
	public boolean escapeHtml = true;

	/** DateFormat styles for java.util.Date and the java.sql dates; DEFAULT leaves Gson's own */
	public int dateStyle = DateFormat.DEFAULT;

	public int timeStyle = DateFormat.DEFAULT;
}
