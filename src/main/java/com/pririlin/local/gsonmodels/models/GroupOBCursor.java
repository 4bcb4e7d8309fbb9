/*
 * Writes GroupOB objects into the store. Every GroupOB field read here, including the id, is a
 * boxed type, so each value is null-checked before the single native write. A null value is sent
 * with property id 0 and value 0, which marks the slot unused.
 */
package com.pririlin.local.gsonmodels.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class GroupOBCursor extends Cursor<GroupOB> {

    private final static GroupOBInfo.GroupOBIdGetter idGetter = GroupOBInfo.idGetter;
    private final static int namePropertyId = GroupOBInfo.nameProperty.id;
    private final static int iconUrlSvgPropertyId = GroupOBInfo.iconUrlSvgProperty.id;
    private final static int positionPropertyId = GroupOBInfo.positionProperty.id;
    private final static int usersCountPropertyId = GroupOBInfo.usersCountProperty.id;

    public GroupOBCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GroupOBInfo.entityInfo, boxStore);
    }

    @Override
    protected final long getId(GroupOB entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(GroupOB entity) {
        // A null id is sent as 0, the same value GroupOBIdGetter returns for a null id.
        Long id = entity.getId();
        String name = entity.getName();
        int __id3 = name != null ? namePropertyId : 0;
        String iconUrlSvg = entity.getIconUrlSvg();
        int __id4 = iconUrlSvg != null ? iconUrlSvgPropertyId : 0;
        Integer position = entity.getPosition();
        // Example: position 7 sends property id 4 with value 7. A null position sends 0 and 0, so
        // a stored 0 and a missing position differ only in the property id.
        int __id5 = position != null ? positionPropertyId : 0;
        Integer usersCount = entity.getUsersCount();
        int __id6 = usersCount != null ? usersCountPropertyId : 0;

        // Writes all properties in one native call and returns the stored id
        long collect313311 = collect313311(cursor, id != null ? id : 0, 3,
                __id3, name, __id4, iconUrlSvg, 0, null, 0, null, __id5, position != null ? position : 0, __id6, usersCount != null ? usersCount : 0,
                0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.setId(collect313311);
        return collect313311;
    }

    static final class GroupOBCursorFactory implements CursorFactory<GroupOB> {
        @Override
        public Cursor<GroupOB> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new GroupOBCursor(tx, cursor, boxStore);
        }
    }
}
