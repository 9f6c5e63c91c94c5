package com.talraria.core.cipher.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Remembers the record classes whose tables a SchemaGenerator created in this process (SugarDb
 * registers its schema once the tables exist).
 */
public final class DiscoverFilterCallback {

    private static final Set<Class<?>> sCreated = new LinkedHashSet<>();

    private DiscoverFilterCallback() {
    }

    public static synchronized void register(SchemaGenerator.DBCreatedCallback callback) {
        List classes = callback.tableClass();
        if (classes == null) return;
        for (Object type : classes) {
            if (type instanceof Class) sCreated.add((Class<?>) type);
        }
    }

    /** The classes registered so far, in order. */
    public static synchronized List<Class<?>> created() {
        return Collections.unmodifiableList(new ArrayList<>(sCreated));
    }
}
