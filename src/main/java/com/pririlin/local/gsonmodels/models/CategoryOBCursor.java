/*
 * Writes CategoryOB objects into the ObjectBox store through the native cursor, one put per
 * object. It uses the property ids and id getter published by CategoryOBInfo. The nested factory
 * is what CategoryOBInfo hands out so the store can create this cursor for a transaction.
 */
package com.pririlin.local.gsonmodels.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class CategoryOBCursor extends Cursor<CategoryOB> {

    private final static CategoryOBInfo.CategoryOBIdGetter idGetter = CategoryOBInfo.idGetter;
    private final static int namePropertyId = CategoryOBInfo.namePropertyId.id;
    private final static int pngIconUrlPropertyId = CategoryOBInfo.pngIconUrlProperty.id;

    public CategoryOBCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CategoryOBInfo.entityInfo, boxStore);
    }

    @Override
    protected final long getId(CategoryOB entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(CategoryOB entity) {
        String name = entity.getName();
        // A null name is sent with property id 0, the same pair used for unused slots, so nothing
        // is written for it; otherwise the id is 2.
        int __id3 = name != null ? namePropertyId : 0;
        String pngIconUrl = entity.getPngIconUrl();
        int __id4 = pngIconUrl != null ? pngIconUrlPropertyId : 0;

        // Writes all properties in one native call and returns the stored id
        long collect313311 = collect313311(cursor, entity.getId(), 3,
                __id3, name, __id4, pngIconUrl, 0, null, 0, null,
                0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Copies the returned id back into the object, so the object carries the id it was stored
        // under, the same value this method returns.
        entity.setId(collect313311);
        return collect313311;
    }

    static final class CategoryOBCursorFactory implements CursorFactory<CategoryOB> {
        @Override
        public Cursor<CategoryOB> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CategoryOBCursor(tx, cursor, boxStore);
        }
    }
}
