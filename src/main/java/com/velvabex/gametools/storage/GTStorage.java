/*
 * Typed static get and set wrappers over one MMKV instance, keyed by string, where each getter
 * returns the given default when the key is absent. init must run before any accessor, since
 * storage stays null until then. init sets up MMKV and opens two instances named after the
 * package, each given the MD5 of its own ID as its crypt key. Only the first instance is read or
 * written here.
 */
package com.velvabex.gametools.storage;

import android.app.Application;

import com.velvabex.gametools.uitls.Utils;
import com.tencent.mmkv.MMKV;

import java.util.Set;

public final class  GTStorage {
    private static MMKV storage;
    private static MMKV gameStorage;

    public static boolean getStorage(String key, boolean def){
        return storage.getBoolean(key, def);
    }

    public static void init(Application context){
        // Later calls are ignored once storage is set, so the two instances are opened only once.
        if(storage == null) {
            MMKV.initialize(context);
            String packageName = context.getPackageName();
            // For a package named a.b the ID is "a.b" and the key is the uppercase MD5 hex of
            // "a.b", so the same app always reopens the same data.
            storage = MMKV.mmkvWithID(packageName, MMKV.SINGLE_PROCESS_MODE, Utils.md5(packageName));
            // Kept apart from storage by the ".gamestorage" suffix on both its ID and its key.
            gameStorage = MMKV.mmkvWithID(packageName + ".gamestorage", MMKV.SINGLE_PROCESS_MODE, Utils.md5(packageName + ".gamestorage"));
        }
    }

    public static void remove(String key){
        storage.remove(key);
    }

    public static void setStorage(String key, boolean value){
        storage.putBoolean(key, value);
    }

    public static String getStorage(String key, String def){
        return storage.getString(key, def);
    }

    public static void setStorage(String key, String value){
        storage.putString(key, value);
    }

    public static int getStorage(String key, int def){
        return storage.getInt(key, def);
    }

    public static void setStorage(String key, int value){
        storage.putInt(key, value);
    }

    public static float getStorage(String key, float def){
        return storage.getFloat(key, def);
    }

    public static void setStorage(String key, float value){
        storage.putFloat(key, value);
    }

    public static long getStorage(String key, long def){
        return storage.getLong(key, def);
    }

    public static void setStorage(String key, long value){
        storage.putLong(key, value);
    }

    public static Set<String> getStorage(String key, Set<String> def){
        return storage.getStringSet(key, def);
    }

    public static void setStorage(String key, Set<String> value){
        storage.putStringSet(key, value);
    }
}
