/*
 * Shared map that hands an object from one component to another under a string key. A later set
 * with the same key overwrites the entry, and a missing key returns null.
 */
package com.velvono.xertebc.Utils;

import java.util.HashMap;

//Holds objects to hand over between components; get() removes the entry.
public class ObjectRegistry {

    public static ObjectRegistry Instance;
    public static ObjectRegistry instance() {
        if(Instance == null) { Instance = new ObjectRegistry(); }
        return Instance;
    }

    public HashMap<String,Object> objects = new HashMap<>();

    public void set(String category, Object object) {
        objects.put(category,object);
    }

    public Object get(String category) {
        Object object = objects.get(category);
        if(object != null) { objects.remove(category); }
        return object;
    }
}
