/*
 * Writes UserGroupOB objects with the same steps and field layout as GroupOBCursor: a boxed Long
 * id, two strings and two Integer fields. Each null value is sent with property id 0 and value 0
 * in one native call. The property ids come from UserGroupOBInfo and must match the UserGroupOB
 * block in ObjectBoxModels, ids 1 to 5 under entity id 5.
 */
package com.pririlin.local.gsonmodels.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class UserGroupOBCursor extends Cursor<UserGroupOB> {

    private final static UserGroupOBInfo.UserGroupOBIdGetter idGetter = UserGroupOBInfo.idGetter;
    private final static int namePropertyId = UserGroupOBInfo.nameProperty.id;
    private final static int iconUrlSvgPropertyId = UserGroupOBInfo.iconUrlSvgProperty.id;
    private final static int positionPropertyId = UserGroupOBInfo.positionProperty.id;
    private final static int usersCountPropertyId = UserGroupOBInfo.usersCountProperty.id;

    public UserGroupOBCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserGroupOBInfo.instance, boxStore);
    }

    @Override
    protected final long getId(UserGroupOB entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(UserGroupOB entity) {
        // A null id is sent as 0.
        Long id = entity.getId();
        String name = entity.getName();
        int __id3 = name != null ? namePropertyId : 0;
        String iconUrlSvg = entity.getIconUrlSvg();
        int __id4 = iconUrlSvg != null ? iconUrlSvgPropertyId : 0;
        Integer position = entity.getPosition();
        int __id5 = position != null ? positionPropertyId : 0;
        Integer usersCount = entity.getUsersCount();
        // Example: usersCount 12 sends usersCountPropertyId with 12. A null usersCount sends 0 and
        // 0, which leaves the property unwritten instead of storing 0.
        int __id6 = usersCount != null ? usersCountPropertyId : 0;

        // Writes all properties in one native call and returns the stored id
        long collect313311 = collect313311(cursor, id != null ? id : 0, 3,
                __id3, name, __id4, iconUrlSvg, 0, null, 0, null, __id5, position != null ? position : 0, __id6, usersCount != null ? usersCount : 0,
                0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.setId(collect313311);
        return collect313311;
    }

    static final class UserGroupOBCursorFactory implements CursorFactory<UserGroupOB> {
        @Override
        public Cursor<UserGroupOB> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserGroupOBCursor(tx, cursor, boxStore);
        }
    }
}
