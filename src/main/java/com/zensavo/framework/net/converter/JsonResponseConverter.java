/*
 * Retrofit response converter that reads the whole HTTP body as UTF-8 text and lets fastjson build
 * an object of the type given at construction.
 */
package com.zensavo.framework.net.converter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import retrofit2.Converter;

public class JsonResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Type type;

    public JsonResponseConverter(Type tp) {
        this.type = tp;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        BufferedSource bufferedSource = Okio.buffer(value.source());
        String json = bufferedSource.readUtf8();
        // Closing the buffered source also closes the body's underlying source.
        bufferedSource.close();
        return JSON.parseObject(json, type);
    }
}
