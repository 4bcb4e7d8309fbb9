/*
 * Writes LocationOB objects, which have a primitive id and one string, name, into the store with a
 * single native call. It then sets the returned id back on the object. The factory lets
 * LocationOBInfo hand this cursor out.
 */
package com.pririlin.local.gsonmodels.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class LocationOBCursor extends Cursor<LocationOB> {

    private final static LocationOBInfo.LocationOBIdGetter idGetter = LocationOBInfo.idGetter;
    private final static int namePropertyId = LocationOBInfo.namePropertyId.id;

    public LocationOBCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LocationOBInfo.entityInfo, boxStore);
    }

    @Override
    protected final long getId(LocationOB entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(LocationOB entity) {
        String name = entity.getName();
        // A null name is sent with property id 0 and so is not written; otherwise the id is 2,
        // taken from LocationOBInfo.
        int __id3 = name != null ? namePropertyId : 0;

        // Writes all properties in one native call and returns the stored id
        long collect313311 = collect313311(cursor, entity.getId(), 3,
                __id3, name, 0, null, 0, null, 0, null,
                0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Copies the stored id back, so the object and the return value agree.
        entity.setId(collect313311);
        return collect313311;
    }

    static final class LocationOBCursorFactory implements CursorFactory<LocationOB> {
        @Override
        public Cursor<LocationOB> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new LocationOBCursor(tx, cursor, boxStore);
        }
    }
}
