package com.galnoria.app.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DataCacheTest {

    @Test
    public void objectsComeBackUntilRemovedOrExpired() throws Exception {
        DataCache cache = DataCache.open(RuntimeEnvironment.getApplication());
        ArrayList<String> value = new ArrayList<String>();
        value.add("路书");
        cache.putObject("book", value);
        assertEquals(value, cache.getObject("book"));
        assertEquals(value, DataCache.open(RuntimeEnvironment.getApplication()).getObject("book"));

        cache.remove("book");
        assertNull(cache.getObject("book"));

        cache.putObjectWithExpiry("short", value, 0);
        Thread.sleep(5);
        assertNull(cache.getObject("short"));
        assertEquals(0, cache.listCacheFiles(RuntimeEnvironment.getApplication()).length);
    }
}
