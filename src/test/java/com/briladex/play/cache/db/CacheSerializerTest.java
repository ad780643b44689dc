/*
 * Checks that a CacheData row survives CacheSerializer's byte form with its key and data, and how
 * isValid treats lifetimes. Bytes that do not parse and data that cannot be serialized both come
 * back as null, so a caller sees them as a cache miss rather than an exception.
 */
package com.briladex.play.cache.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The offline cache of home lists: a row is stored as bytes and read back, and ages out. */
public class CacheSerializerTest {

    @Test
    public void storedRowReadsBackWithItsData() {
        // The third argument is the lifetime. -1 still reads as valid, while -5 in the last test
        // does not.
        CacheData<ArrayList<String>> row = new CacheData<>("home_tabs", new ArrayList<>(Arrays.asList("a", "b")), -1);
        CacheData<?> back = CacheSerializer.deserialize(CacheSerializer.serialize(row));
        assertEquals("home_tabs", back.getKey());
        assertEquals(Arrays.asList("a", "b"), back.getData());
        assertTrue(back.isValid());
    }

    @Test
    public void damagedBytesReadAsMiss() {
        // Three random bytes are not a serialized row, so deserialize returns null rather than
        // throwing.
        assertNull(CacheSerializer.deserialize(new byte[]{1, 2, 3}));
    }

    @Test
    public void unserializableDataIsNotStored() {
        // A plain Object is not Serializable, so serialize returns null instead of bytes.
        assertNull(CacheSerializer.serialize(new CacheData<>("k", new Object(), -1)));
    }

    @Test
    public void rowAgesOutAfterItsLifetime() {
        assertFalse(new CacheData<>("k", "v", -5).isValid());
        // A row made without a lifetime is valid straight away.
        assertTrue(new CacheData<>("k", "v").isValid());
    }
}
