/*
 * Holds one pretty-printing Gson, which the JVM creates lazily and thread-safely when the nested
 * holder class is first touched, that is on the first getInstance call.
 */
package com.dradeno.circle.base.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The pretty-printing Gson that Convert.formatJson uses.
 */
public class JsonConvertor {

    private static class GsonHolder {
        private static Gson gson = new GsonBuilder().setPrettyPrinting().create();
    }

    public static Gson getInstance() {
        return GsonHolder.gson;
    }
}
