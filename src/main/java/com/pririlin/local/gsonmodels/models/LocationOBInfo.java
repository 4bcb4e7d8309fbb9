package com.pririlin.local.gsonmodels.models;

import io.objectbox.a.a_2;
import io.objectbox.a.b_2;
import io.objectbox.c_2;
import io.objectbox.h;

/**
 * This is the metadata for LocationOB, which has only an id and a name.
 */
public final class LocationOBInfo implements c_2<LocationOB> {

    public static final Class<LocationOB> entityClass = LocationOB.class;
    public static final a_2<LocationOB> cursorFactory = new LocationOBCursor.LocationOBCursorFactory();
    static final LocationOBIdGetter idGetter = new LocationOBIdGetter();
    public static final LocationOBInfo entityInfo = new LocationOBInfo();
    /**
     * The id uses primitive long, so the getter below never meets a null.
     */
    public static final h<LocationOB> idProperty = new h<>(entityInfo, 0, 1, long.class, "id", true, "id");
    public static final h<LocationOB> namePropertyId = new h<>(entityInfo, 1, 2, String.class, "name");
    /**
     * The order of the array follows the property ids 1 and 2 that are declared in
     * ObjectBoxModels.
     */
    public static final h<LocationOB>[] allProperties = new h[]{idProperty, namePropertyId};
    public static final h<LocationOB> primaryKey = idProperty;

    @Override
    public Class<LocationOB> b() {
        return entityClass;
    }

    @Override
    public h<LocationOB>[] d() {
        return allProperties;
    }

    @Override
    public b_2<LocationOB> e() {
        return idGetter;
    }

    @Override
    public a_2<LocationOB> f() {
        return cursorFactory;
    }

    @Override
    public String c() {
        return "LocationOB";
    }

    @Override
    public int a() {
        return 4;
    }

    static final class LocationOBIdGetter implements b_2<LocationOB> {
        @Override
        public long a(LocationOB object) {
            return object.getId();
        }
    }
}
