/*
 * Converts a CacheData to bytes with Java object serialization and back again, for the blob column
 * that CacheDb reads and writes. Both directions report failure as null instead of throwing.
 * Callers therefore get null for data that cannot be serialized, corrupt bytes or a class that
 * cannot be found.
 */
package com.briladex.play.cache.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class CacheSerializer {
    public static byte[] serialize(CacheData obj) {
        ObjectOutputStream os = null;
        ByteArrayOutputStream bos = null;
        byte[] data = null;
        try {
            bos = new ByteArrayOutputStream();
            os = new ObjectOutputStream(bos);
            // writeObject walks the whole object graph, so the data field and everything it
            // references must be Serializable; otherwise an IOException leads to null.
            os.writeObject(obj);
        } catch (IOException e) {
            // The finally block still runs after this return and fills data, but the null chosen
            // here is what the caller receives.
            return null;
        } finally {
            try {
                // The object stream is closed before the bytes are read out so that its buffered
                // block data is flushed into bos; reading earlier could lose the tail of the
                // stream.
                if(os != null) os.close();
                if(bos != null) bos.close();
                if(bos != null) {
                    data = bos.toByteArray();
                }
                bos = null;
            } catch (Exception e) {
                data = null;
                bos = null;
                return null;
            }
        }
        return data;
    }

    public static CacheData deserialize(byte[] dataByte) {
        ObjectInputStream is = null;
        ByteArrayInputStream bis = null;
        CacheData cacheData = null;
        try {
            bis = new ByteArrayInputStream(dataByte);
            is = new ObjectInputStream(bis);
            // readObject rebuilds the object together with its data field, so the class of the
            // stored data must be loadable or ClassNotFoundException yields null.
            cacheData = (CacheData) is.readObject();
        } catch (StreamCorruptedException e) {
            return null;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if(is != null) is.close();
                if(bis != null) bis.close();
                is = null;
                bis = null;
            } catch (Exception e) {
                is = null;
                bis = null;
                return null;
            }
        }
        return cacheData;
    }
}
