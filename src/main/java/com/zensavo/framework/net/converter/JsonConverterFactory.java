package com.zensavo.framework.net.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads every response body with fastjson into the declared return type. Request bodies are
 * built by the callers as RequestBody, so no request converter is needed.
 */
public class JsonConverterFactory extends Converter.Factory {

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Every declared type gets a converter and annotations are ignored. Because this never
        // returns null, no later converter factory is consulted.
        return new JsonResponseConverter<>(type);
    }
}
