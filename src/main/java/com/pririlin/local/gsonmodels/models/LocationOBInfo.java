/*
 * Describes the LocationOB entity: a primitive long id and one string property, name. Entity id 4,
 * the name "LocationOB" and property ids 1 and 2 match the LocationOB block in ObjectBoxModels.
 * LocationOBCursor reads the name id from here, so these values must change together.
 */
package com.pririlin.local.gsonmodels.models;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class LocationOBInfo implements EntityInfo<LocationOB> {

    public static final Class<LocationOB> entityClass = LocationOB.class;
    public static final CursorFactory<LocationOB> cursorFactory = new LocationOBCursor.LocationOBCursorFactory();
    static final LocationOBIdGetter idGetter = new LocationOBIdGetter();
    /**
     * Declared ahead of the Property fields, which take it as their first argument. Java runs
     * static initializers in textual order, so placing it after them would pass null.
     */
    public static final LocationOBInfo entityInfo = new LocationOBInfo();
    public static final Property<LocationOB> idProperty = new Property<>(entityInfo, 0, 1, long.class, "id", true, "id");
    public static final Property<LocationOB> namePropertyId = new Property<>(entityInfo, 1, 2, String.class, "name");
    public static final Property<LocationOB>[] allProperties = new Property[]{idProperty, namePropertyId};
    public static final Property<LocationOB> primaryKey = idProperty;

    @Override
    public String getDbName() {
        return getEntityName();
    }

    @Override
    public Property<LocationOB> getIdProperty() {
        return primaryKey;
    }

    @Override
    public Class<LocationOB> getEntityClass() {
        return entityClass;
    }

    @Override
    public Property<LocationOB>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<LocationOB> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<LocationOB> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public String getEntityName() {
        return "LocationOB";
    }

    @Override
    public int getEntityId() {
        // Must equal the entity id given to LocationOB in ObjectBoxModels, which is also 4 there,
        // even though it is the fifth entity built.
        return 4;
    }

    static final class LocationOBIdGetter implements IdGetter<LocationOB> {
        @Override
        public long getId(LocationOB object) {
            return object.getId();
        }
    }
}
