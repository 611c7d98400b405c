/*
 * Process-wide key-to-object cache reached through a singleton in a nested holder class, created
 * when getInstance first touches it; put, get and clear act directly on one HashMap.
 */
package com.tuya.smart.common;

import java.util.HashMap;

public class CacheStore {

    private HashMap<String, Object> cache = new HashMap<>(16);

    private CacheStore(){}

    public static CacheStore getInstance(){
        return CacheStore.SingletonHolder.INSTANCE;
    }

    public void put(String key, Object object){
        cache.put(key, object);
    }

    public Object get(String key){
       return cache.get(key);
    }

    public void clear(){
        cache.clear();
    }

    static class SingletonHolder{
        static CacheStore INSTANCE = new CacheStore();

        private SingletonHolder(){}
    }
}
