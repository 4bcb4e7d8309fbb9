/*
 * Describes the CategoryOB entity to ObjectBox: its class, its three properties, which one is the
 * primary key, how to read an object's id and how to create its cursor. The entity name
 * "CategoryOB", entity id 3 and property ids 1 to 3 match the CategoryOB block built in
 * ObjectBoxModels. CategoryOBCursor reads its property ids from here, so a change must be made in
 * all three places.
 */
package com.pririlin.local.gsonmodels.models;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class CategoryOBInfo implements EntityInfo<CategoryOB> {

    public static final Class<CategoryOB> entityClass = CategoryOB.class;
    public static final CursorFactory<CategoryOB> cursorFactory = new CategoryOBCursor.CategoryOBCursorFactory();
    static final CategoryOBIdGetter idGetter = new CategoryOBIdGetter();
    /**
     * Must be declared before the Property fields, which receive it as their first argument.
     * Static fields initialize in textual order, so moving it below them would hand them null.
     */
    public static final CategoryOBInfo entityInfo = new CategoryOBInfo();
    public static final Property<CategoryOB> idProperty = new Property<>(entityInfo, 0, 1, long.class, "id", true, "id");
    public static final Property<CategoryOB> namePropertyId = new Property<>(entityInfo, 1, 2, String.class, "name");
    public static final Property<CategoryOB> pngIconUrlProperty = new Property<>(entityInfo, 2, 3, String.class, "pngIconUrl");
    public static final Property<CategoryOB>[] allProperties = new Property[]{idProperty, namePropertyId, pngIconUrlProperty};
    public static final Property<CategoryOB> primaryKey = idProperty;

    @Override
    public String getDbName() {
        return getEntityName();
    }

    @Override
    public Property<CategoryOB> getIdProperty() {
        return primaryKey;
    }

    @Override
    public Class<CategoryOB> getEntityClass() {
        return entityClass;
    }

    @Override
    public Property<CategoryOB>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<CategoryOB> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<CategoryOB> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public String getEntityName() {
        return "CategoryOB";
    }

    @Override
    public int getEntityId() {
        return 3;
    }

    static final class CategoryOBIdGetter implements IdGetter<CategoryOB> {
        @Override
        public long getId(CategoryOB object) {
            return object.getId();
        }
    }
}
