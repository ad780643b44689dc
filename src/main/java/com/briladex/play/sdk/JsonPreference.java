/*
 * Key-value store backed by one JSON file, optionally encrypted through Rc4Cipher. The constructor
 * starts an asynchronous load on a single-thread executor; every getter and setter takes this
 * object's monitor and waits in awaitLoaded until the loader sets loaded and calls notifyAll.
 * Setters change the in-memory JSONObject and by default create an Editor, which copies the data
 * on the caller's thread and writes the copy on the same executor, so writes run after the load
 * and in the order they were queued. Each write goes to a .tmp file that is renamed over the main
 * file while the old one is parked as .old; loading falls back to .tmp, then .old, when the main
 * file is absent.
 */
package com.briladex.play.sdk;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonPreference {

    private String fileName;
    private String filePath;
    /**
     * Current values; null until the loader runs, and replaced by a fresh empty object on clear or
     * when nothing could be read.
     */
    private JSONObject data;
    private boolean encrypted = false;
    /**
     * One thread runs the load and every file write in submission order, so no write overtakes the
     * load or an earlier write.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Guarded by this object's monitor; awaitLoaded blocks every accessor until it becomes true.
     */
    private boolean loaded = false;

    /**
     * Held for the whole of each file write in Editor.writeToFile.
     */
    private Object writeLock = new Object();

    public JsonPreference(String fileName, boolean encrypted){
        loaded = false;
        this.fileName = fileName;
        this.encrypted = encrypted;

        // Returns before the file is read; the first accessor call blocks until the load finishes.
        loadFile();
    }

    private void loadFile(){
        synchronized (this){
            loaded = false;
        }

        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                // The monitor is held for the whole read, so accessors cannot touch data until
                // loaded is set and notifyAll releases their wait.
                synchronized (JsonPreference.this){
                    FileInputStream inputStream = null;
                    ByteArrayOutputStream outputStream = null;

                    try{
                        // filePath is only assigned here, so Editor writes rely on the load having
                        // run first, which the shared executor guarantees.
                        JsonPreference.this.filePath = StorageUtil2.getPreferenceFile(fileName);

                        // fall back to the temp file, then the backup, if the main file is missing
                        File file = new File(filePath);
                        if(!file.exists()){
                            file = new File(filePath + ".tmp");
                        }
                        if(!file.exists()){
                            file = new File(filePath + ".old");
                        }

                        // If none of the main, .tmp or .old files exists, the store starts empty.
                        if(file.exists()){
                            inputStream = new FileInputStream(file);
                            byte[] buffer = new byte[4096];
                            int readLen;
                            outputStream = new ByteArrayOutputStream();
                            // Copies the whole file into memory in 4096-byte chunks; a 10,000-byte
                            // file takes reads of 4096, 4096 and 1808 bytes.
                            while ((readLen = inputStream.read(buffer)) > 0){
                                outputStream.write(buffer, 0, readLen);
                            }

                            // Decodes with the platform default charset, which on Android is
                            // UTF-8.
                            String jsonString = new String(outputStream.toByteArray());
                            if(!TextUtils.isEmpty(jsonString)){
                                if(encrypted){
                                    // Rc4Cipher.decrypt returns its input unchanged when it
                                    // throws, in which case the stored text is parsed as it is.
                                    JsonPreference.this.data = new JSONObject(Rc4Cipher.getInstance().decrypt(jsonString));
                                }else{
                                    JsonPreference.this.data = new JSONObject(jsonString);
                                }
                            }else{
                                data = new JSONObject();
                            }
                        }else{
                            data = new JSONObject();
                        }
                    }catch (Exception e){
                        // A read or parse error is only logged and leaves data unset; the finally
                        // block then supplies an empty object, so a corrupt file yields an empty
                        // store that the next write overwrites.
                        Log.e("JsonPreference", "get preference file error", e);
                    }finally {
                        if(inputStream != null){
                            try{inputStream.close();}catch (Exception ex){}
                        }
                        if(outputStream != null){
                            try{outputStream.close();}catch (Exception ex){}
                        }
                        if(data == null){
                            data = new JSONObject();
                        }

                        // Set in finally so waiting accessors are released even after a failure;
                        // without notifyAll they would wait forever.
                        loaded = true;
                        JsonPreference.this.notifyAll();
                    }
                }
            }
        });
    }

    public void putString(String key, String value){
        putString(key, value, true);
    }

    /**
     * With write false the value changes only in memory and reaches the file with the next writing
     * call, which saves the whole object.
     */
    public void putString(String key, String value, boolean write){
        synchronized (this){
            awaitLoaded();

            try{
                data.put(key, value);
                if(write){
                    // The Editor copies data now, under the monitor, so later changes do not alter
                    // what this write saves; the file write itself runs later on the executor.
                    new Editor().apply();
                }
            }catch (Exception e){
                Log.e("JsonPreference", "put string exception", e);
            }

        }
    }

    public String getString(String key, String defValue){
        synchronized (this){
            awaitLoaded();
            try{
                // A missing key returns defValue at once; a stored value that JSONObject cannot
                // convert to the requested type throws, and the catch also returns defValue.
                if(!data.has(key)){
                    return defValue;
                }else {
                    return data.getString(key);
                }
            }catch (Exception e){
                Log.e("JsonPreference", "get string exception, return default value", e);
                return defValue;
            }
        }
    }

    public void putInt(String key, int value){
        putInt(key, value, true);
    }

    public void putInt(String key, int value, boolean write){
        synchronized (this){
            awaitLoaded();

            try{
                data.put(key, value);
                if( write){
                    new Editor().apply();
                }
            }catch (Exception e){
                Log.e("JsonPreference", "put int exception", e);
            }

        }
    }

    public int getInt(String key, int defValue){
        synchronized (this){
            awaitLoaded();
            try{
                if(!data.has(key)){
                    return defValue;
                }else {
                    // getInt converts stored numbers and numeric strings, so a stored 3.9 yields
                    // 3, while a string such as "abc" throws and returns defValue.
                    return data.getInt(key);
                }
            }catch (Exception e){
                Log.e("JsonPreference", "get int exception", e);
                return defValue;
            }
        }
    }

    public void putLong(String key, long value){
        putLong(key, value, true);
    }

    public void putLong(String key, long value, boolean write){
        synchronized (this){
            awaitLoaded();

            try{
                data.put(key, value);
                if( write){
                    new Editor().apply();
                }
            }catch (Exception e){
                Log.e("JsonPreference", "put long exception", e);
            }

        }
    }


    public long getLong(String key, long defValue){
        synchronized (this){
            awaitLoaded();
            try{
                if(!data.has(key)){
                    return defValue;
                }else {
                    return data.getLong(key);
                }
            }catch (Exception e){
                Log.e("JsonPreference", "get long exception", e);
                return defValue;
            }
        }
    }


    public void putFloat(String key, float value){
        putFloat(key, value, true);
    }

    /**
     * The float is widened to double when stored, so 0.1f is saved as 0.10000000149011612.
     */
    public void putFloat(String key, float value, boolean write){
        synchronized (this){
            awaitLoaded();

            try{
                data.put(key, value);
                if( write){
                    new Editor().apply();
                }
            }catch (Exception e){
                Log.e("JsonPreference", "put float exception", e);
            }

        }
    }



    public void putDouble(String key, double value){
        putDouble(key, value, true);
    }

    public void putDouble(String key, double value, boolean write){
        synchronized (this){
            awaitLoaded();

            try{
                data.put(key, value);
                if(write){
                    new Editor().apply();
                }
            }catch (Exception e){
                Log.e("JsonPreference", "put float exception", e);
            }

        }
    }


    public double getDouble(String key, double defValue){
        synchronized (this){
            awaitLoaded();
            try{
                if(!data.has(key)){
                    return defValue;
                }else {
                    return data.getDouble(key);
                }
            }catch (Exception e){
                Log.e("JsonPreference", "get float exception", e);
                return defValue;
            }
        }
    }

    public void putBoolean(String key, boolean value){
        putBoolean(key, value, true);
    }

    public void putBoolean(String key, boolean value, boolean write){
        synchronized (this){
            awaitLoaded();

            try{
                data.put(key, value);
                if( write){
                    new Editor().apply();
                }
            }catch (Exception e){
                Log.e("JsonPreference", "put boolean exception", e);
            }

        }
    }


    public boolean getBoolean(String key, boolean defValue){
        synchronized (this){
            awaitLoaded();
            try{
                if(!data.has(key)){
                    return defValue;
                }else {
                    return data.getBoolean(key);
                }
            }catch (Exception e){
                Log.e("JsonPreference", "get boolean exception", e);
                return defValue;
            }
        }
    }

    /**
     * Replaces the whole object instead of removing keys and always writes, so the file ends up
     * holding an empty JSON object.
     */
    public void clear(){
        synchronized (this){
            awaitLoaded();
            data = new JSONObject();
            new Editor().apply();
        }
    }

    /**
     * Callers hold the monitor, so wait releases it while the loader runs; an interrupt only
     * restarts the loop, so the caller stays blocked until loaded is true.
     */
    private void awaitLoaded(){
        while (!loaded){
            try {
                this.wait();
            } catch (InterruptedException ex) {}
        }
    }

    /**
     * Captures a copy of data when created and writes that copy when apply is called.
     */
    public class Editor{

        private JSONObject snapshot = null;

        public Editor(){
            try{
                if(data == null){
                    snapshot = new JSONObject();
                }else{
                    // For an empty object names() returns null, so length() throws and the catch
                    // uses data itself as the snapshot; later edits to the live object then reach
                    // this pending write too.
                    JSONArray nameArray = data.names();
                    String[] names = new String[nameArray.length()];
                    for (int i = 0; i < nameArray.length(); i++) {
                        names[i] = nameArray.getString(i);
                    }
                    snapshot = new JSONObject(data, names);
                }
            }catch (Exception e){
                snapshot = data;
            }

        }

        public void apply(){
            // Runs on the same executor as the load, so filePath is set before any write starts.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    writeToFile();
                }
            });
        }

        private void writeToFile(){
            synchronized (writeLock){
                FileOutputStream outputStream = null;

                try{

                    String json = snapshot == null ? "" : snapshot.toString();
                    // Encrypted output is Base64 text, which loadFile turns back into JSON through
                    // decrypt before parsing.
                    if(encrypted){
                        json = Rc4Cipher.getInstance().encrypt(json);
                    }

                    // The full content is written to .tmp first, so the main file is replaced only
                    // once the new text is on disk; a .tmp left from an earlier write is
                    // discarded.
                    File tempFile = new File(filePath + ".tmp");
                    if(tempFile.exists()){
                        tempFile.delete();
                    }
                    tempFile.createNewFile();

                    outputStream = new FileOutputStream(tempFile);
                    outputStream.write(json.getBytes());
                    outputStream.flush();

                    File destFile = new File(filePath);
                    File oldFile = new File(filePath + ".old");

                    // If the process stops between these renames, the main file is missing and
                    // loadFile picks up .tmp, or else .old, in that order.
                    if(destFile.exists()){
                        destFile.renameTo(oldFile);
                    }

                    tempFile.renameTo(destFile);

                    if(oldFile.exists()){
                        oldFile.delete();
                    }

                }catch (Exception e){
                    // Write errors are only logged; the in-memory values are unaffected.
                    Log.e("JsonPreference", "write to file error", e);
                }finally {
                    if(outputStream != null){
                        try{outputStream.close();}catch (IOException e){}
                    }
                }
            }
        }
    }

}
