package com.pririlin.local.gsonmodels.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.a.a_2;

/**
 * This cursor stores GroupOB rows, which hold two strings and two nullable ints.
 */
public final class GroupOBCursor extends Cursor<GroupOB> {

    private final static GroupOBInfo.GroupOBIdGetter idGetter = GroupOBInfo.idGetter;
    private final static int namePropertyId = GroupOBInfo.nameProperty.c;
    private final static int iconUrlSvgPropertyId = GroupOBInfo.iconUrlSvgProperty.c;
    private final static int positionPropertyId = GroupOBInfo.positionProperty.c;
    private final static int usersCountPropertyId = GroupOBInfo.usersCountProperty.c;

    public GroupOBCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GroupOBInfo.entityInfo, boxStore);
    }

    @Override
    public final long a(GroupOB entity) {
        // The id is boxed here. A null id is sent as 0, which this store treats as a new row.
        Long id = entity.getId();
        String name = entity.getName();
        int __id3 = name != null ? namePropertyId : 0;
        String iconUrlSvg = entity.getIconUrlSvg();
        int __id4 = iconUrlSvg != null ? iconUrlSvgPropertyId : 0;
        Integer position = entity.getPosition();
        // A null position is sent with property id 0, so the 0 value beside it is ignored and does
        // not overwrite anything.
        int __id5 = position != null ? positionPropertyId : 0;
        Integer usersCount = entity.getUsersCount();
        int __id6 = usersCount != null ? usersCountPropertyId : 0;

        // Writes all properties in one native call and returns the stored id
        long collect313311 = collect313311(d, id != null ? id : 0, 3,
                __id3, name, __id4, iconUrlSvg, 0, null, 0, null, __id5, position != null ? position : 0, __id6, usersCount != null ? usersCount : 0,
                0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // The stored id is written back, which means a GroupOB that started with a null id has a
        // non-null id after the put.
        entity.setId(collect313311);
        return collect313311;
    }

    /**
     * This factory is returned from GroupOBInfo.f().
     */
    static final class GroupOBCursorFactory implements a_2<GroupOB> {
        @Override
        public Cursor<GroupOB> a(Transaction tx, long cursor, BoxStore boxStore) {
            return new GroupOBCursor(tx, cursor, boxStore);
        }
    }
}
