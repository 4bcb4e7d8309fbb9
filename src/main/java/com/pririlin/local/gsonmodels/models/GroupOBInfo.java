/*
 * Describes the GroupOB entity to ObjectBox in the same shape as CategoryOBInfo, with five
 * properties: a Long id, two strings and two Integer fields. Entity id 1, the name "GroupOB" and
 * property ids 1 to 5 match the GroupOB block in ObjectBoxModels, and GroupOBCursor reads its
 * property ids from this class.
 */
package com.pririlin.local.gsonmodels.models;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class GroupOBInfo implements EntityInfo<GroupOB> {

    public static final Class<GroupOB> entityClass = GroupOB.class;
    public static final CursorFactory<GroupOB> cursorFactory = new GroupOBCursor.GroupOBCursorFactory();
    static final GroupOBIdGetter idGetter = new GroupOBIdGetter();
    /**
     * Created before the Property fields below, because each takes it as its first argument and
     * static fields initialize in textual order.
     */
    public static final GroupOBInfo entityInfo = new GroupOBInfo();
    /**
     * The second argument is the property's position in allProperties, 0 to 4 here; the third is
     * the property id the cursor writes, 1 to 5.
     */
    public static final Property<GroupOB> idProperty = new Property<>(entityInfo, 0, 1, Long.class, "id", true, "id");
    public static final Property<GroupOB> nameProperty = new Property<>(entityInfo, 1, 2, String.class, "name");
    public static final Property<GroupOB> iconUrlSvgProperty = new Property<>(entityInfo, 2, 3, String.class, "iconUrlSvg");
    public static final Property<GroupOB> positionProperty = new Property<>(entityInfo, 3, 4, Integer.class, "position");
    public static final Property<GroupOB> usersCountProperty = new Property<>(entityInfo, 4, 5, Integer.class, "usersCount");
    public static final Property<GroupOB>[] allProperties = new Property[]{idProperty, nameProperty, iconUrlSvgProperty, positionProperty, usersCountProperty};
    public static final Property<GroupOB> primaryKey = idProperty;

    @Override
    public String getDbName() {
        return getEntityName();
    }

    @Override
    public Property<GroupOB> getIdProperty() {
        return primaryKey;
    }

    @Override
    public Class<GroupOB> getEntityClass() {
        return entityClass;
    }

    @Override
    public Property<GroupOB>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<GroupOB> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<GroupOB> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public String getEntityName() {
        return "GroupOB";
    }

    @Override
    public int getEntityId() {
        return 1;
    }

    static final class GroupOBIdGetter implements IdGetter<GroupOB> {
        @Override
        public long getId(GroupOB object) {
            Long id = object.getId();
            // An object without an id reports 0 here instead of throwing on unboxing.
            return id != null ? id : 0;
        }
    }
}
