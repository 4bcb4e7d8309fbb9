package com.pririlin.local.gsonmodels.models;

import io.objectbox.a.a_2;
import io.objectbox.a.b_2;
import io.objectbox.c_2;
import io.objectbox.h;

/**
 * This is the static metadata for CategoryOB: its properties, id getter, cursor factory and name,
 * all registered in ObjectBoxModels.
 */
public final class CategoryOBInfo implements c_2<CategoryOB> {

    public static final Class<CategoryOB> entityClass = CategoryOB.class;
    public static final a_2<CategoryOB> cursorFactory = new CategoryOBCursor.CategoryOBCursorFactory();
    static final CategoryOBIdGetter idGetter = new CategoryOBIdGetter();
    /**
     * entityInfo has to be created before the h fields below, because each property is built with
     * a reference to it.
     */
    public static final CategoryOBInfo entityInfo = new CategoryOBInfo();
    /**
     * The second number in each property matches the property id used in ObjectBoxModels. For
     * example, pngIconUrl is 3 in both places.
     */
    public static final h<CategoryOB> idProperty = new h<>(entityInfo, 0, 1, long.class, "id", true, "id");
    public static final h<CategoryOB> namePropertyId = new h<>(entityInfo, 1, 2, String.class, "name");
    public static final h<CategoryOB> pngIconUrlProperty = new h<>(entityInfo, 2, 3, String.class, "pngIconUrl");
    public static final h<CategoryOB>[] allProperties = new h[]{idProperty, namePropertyId, pngIconUrlProperty};
    public static final h<CategoryOB> primaryKey = idProperty;

    @Override
    public Class<CategoryOB> b() {
        return entityClass;
    }

    @Override
    public h<CategoryOB>[] d() {
        return allProperties;
    }

    @Override
    public b_2<CategoryOB> e() {
        return idGetter;
    }

    @Override
    public a_2<CategoryOB> f() {
        return cursorFactory;
    }

    @Override
    public String c() {
        return "CategoryOB";
    }

    @Override
    public int a() {
        return 3;
    }

    /**
     * The id is a primitive long here, so a new CategoryOB reports its default value, with no null
     * check needed.
     */
    static final class CategoryOBIdGetter implements b_2<CategoryOB> {
        @Override
        public long a(CategoryOB object) {
            return object.getId();
        }
    }
}
