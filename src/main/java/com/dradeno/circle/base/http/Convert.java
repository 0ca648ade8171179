/*
 * Static JSON helpers built on one shared Gson instance: the fromJson and toJson overloads just
 * delegate to it. formatJson parses text into a JsonElement and renders it again with
 * JsonConvertor. The Gson is created on first use and reused by every later call.
 */
package com.dradeno.circle.base.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class Convert {

    /**
     * The holder class loads only when create() first touches it, and class initialization makes
     * that lazy creation thread-safe; a Gson instance can itself be shared across threads.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    private static Gson create() {
        return GsonHolder.gson;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type type) {
        return create().fromJson(json, type);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, typeOfT);
    }


    public static String toJson(Object src) {
        return create().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }

    /**
     * 格式化json
     *
     * @param jsonStr 数据
     * @return 格式化之后的数据
     */
    public static String formatJson(String jsonStr) {
        try {
            JsonParser parser = new JsonParser();//创建JSON解析器
            JsonElement el = parser.parse(jsonStr);//创建JsonElement对象
            return JsonConvertor.getInstance().toJson(el);
        } catch (Exception e) {
            // On any parse failure the input text comes back unchanged, so logging callers still
            // get the raw string.
            return jsonStr;
        }
    }

    public static String formatJson(Object object) {
        try {
            JsonParser parser = new JsonParser();//创建JSON解析器
            JsonElement el = parser.parse(toJson(object));//创建JsonElement对象
            return JsonConvertor.getInstance().toJson(el);
        } catch (Exception e) {
            // Unlike the String overload, a failure here returns the exception's message rather
            // than anything derived from the object.
            return e.getMessage();
        }
    }


}
