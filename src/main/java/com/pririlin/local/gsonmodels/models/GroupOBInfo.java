package com.pririlin.local.gsonmodels.models;

import io.objectbox.a.a_2;
import io.objectbox.a.b_2;
import io.objectbox.c_2;
import io.objectbox.h;

/**
 * This is the metadata for GroupOB, whose id is a boxed Long, unlike CategoryOB and LocationOB.
 */
public final class GroupOBInfo implements c_2<GroupOB> {

    public static final Class<GroupOB> entityClass = GroupOB.class;
    public static final a_2<GroupOB> cursorFactory = new GroupOBCursor.GroupOBCursorFactory();
    static final GroupOBIdGetter idGetter = new GroupOBIdGetter();
    public static final GroupOBInfo entityInfo = new GroupOBInfo();
    /**
     * The id is declared as Long.class to match the nullable getter that GroupOBCursor reads.
     */
    public static final h<GroupOB> idProperty = new h<>(entityInfo, 0, 1, Long.class, "id", true, "id");
    public static final h<GroupOB> nameProperty = new h<>(entityInfo, 1, 2, String.class, "name");
    public static final h<GroupOB> iconUrlSvgProperty = new h<>(entityInfo, 2, 3, String.class, "iconUrlSvg");
    public static final h<GroupOB> positionProperty = new h<>(entityInfo, 3, 4, Integer.class, "position");
    public static final h<GroupOB> usersCountProperty = new h<>(entityInfo, 4, 5, Integer.class, "usersCount");
    public static final h<GroupOB>[] allProperties = new h[]{idProperty, nameProperty, iconUrlSvgProperty, positionProperty, usersCountProperty};
    public static final h<GroupOB> primaryKey = idProperty;

    @Override
    public Class<GroupOB> b() {
        return entityClass;
    }

    @Override
    public h<GroupOB>[] d() {
        return allProperties;
    }

    @Override
    public b_2<GroupOB> e() {
        return idGetter;
    }

    @Override
    public a_2<GroupOB> f() {
        return cursorFactory;
    }

    @Override
    public String c() {
        return "GroupOB";
    }

    @Override
    public int a() {
        return 1;
    }

    /**
     * A null id is reported as 0, the same value the cursor sends for an object that has not been
     * stored yet.
     */
    static final class GroupOBIdGetter implements b_2<GroupOB> {
        @Override
        public long a(GroupOB object) {
            Long id = object.getId();
            return id != null ? id : 0;
        }
    }
}
