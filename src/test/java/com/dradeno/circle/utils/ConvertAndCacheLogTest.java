/*
 * Plain JVM checks with no Android runtime. They cover Convert's Gson round trips, its pretty
 * printing and its fallback on malformed input, and CacheLog appending one line per call to a file
 * it creates.
 */
package com.dradeno.circle.utils;

import static org.junit.Assert.assertEquals;

import com.dradeno.circle.base.http.Convert;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ConvertAndCacheLogTest {

    @Test
    public void convertReadsAndWritesJson() {
        Map<?, ?> map = Convert.fromJson("{\"a\":1}", Map.class);
        // Without a target type, Gson reads JSON numbers as Double, so 1 comes back as 1.0.
        assertEquals(1.0, map.get("a"));
        // The TypeToken carries the generic type, so the elements come back as Integer.
        List<Integer> list = Convert.fromJson(new StringReader("[1,2]"), new TypeToken<List<Integer>>() {
        }.getType());
        assertEquals(List.of(1, 2), list);
        assertEquals("[1,2]", Convert.toJson(list));
    }

    @Test
    public void formatJsonPrettyPrintsAndLeavesBadJsonUnchanged() {
        assertEquals("{\n  \"a\": [\n    1\n  ]\n}", Convert.formatJson("{\"a\":[1]}"));
        // Input that does not parse is returned unchanged instead of throwing.
        assertEquals("{\"a\":", Convert.formatJson("{\"a\":"));
        // The Object overload serialises first, then indents two spaces like the string overload.
        assertEquals("{\n  \"a\": 1\n}", Convert.formatJson((Object) Map.of("a", 1)));
    }

    @Test
    public void writeLogCreatesTheFileAndAppendsLines() throws Exception {
        File log = new File(Files.createTempDirectory("log").toFile(), "app.log");
        CacheLog.writeLog(log.getPath(), new StringBuilder("one"));
        CacheLog.writeLog(log.getPath(), new StringBuilder("two"));
        // Two calls give two lines, each ending in a newline, in one newly created file.
        assertEquals("one\ntwo\n", Files.readString(log.toPath()));
    }
}
