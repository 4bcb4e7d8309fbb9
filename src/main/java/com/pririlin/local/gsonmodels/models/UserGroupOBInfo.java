/*
 * Describes the UserGroupOB entity to the ObjectBox store in the same way. The interface getters
 * return static singletons, and five Property fields give queries typed handles to the stored
 * fields. Declaration order matters here too: instance is built before the properties that take
 * it, and allProperties and primaryKeyProperty come after idProperty. Reordering them would leave
 * null references in those fields.
 */
package com.pririlin.local.gsonmodels.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UserGroupOBInfo implements EntityInfo<UserGroupOB> {

  public static final Class<UserGroupOB> entityClass = UserGroupOB.class;

  public static final CursorFactory<UserGroupOB> cursorFactory = new UserGroupOBCursor.UserGroupOBCursorFactory();

  static final UserGroupOBIdGetter idGetter = new UserGroupOBIdGetter();

  @Override
  public String getDbName() {
    return getEntityName();
  }

  @Override
  public Property<UserGroupOB> getIdProperty() {
    return primaryKeyProperty;
  }

  @Override
  public Class<UserGroupOB> getEntityClass() {
    return entityClass;
  }

  @Override
  public Property<UserGroupOB>[] getAllProperties() {
    return allProperties;
  }

  @Override
  public IdGetter<UserGroupOB> getIdGetter() {
    return idGetter;
  }

  @Override
  public CursorFactory<UserGroupOB> getCursorFactory() {
    return cursorFactory;
  }

  @Override
  public String getEntityName() {
    return "UserGroupOB";
  }

  @Override
  public int getEntityId() {
    return 5;
  }

  public static final UserGroupOBInfo instance = new UserGroupOBInfo();

  /**
   * Unlike a primitive id, the boxed Long lets a group object carry a null id. The id getter below
   * has to handle that case.
   */
  @SuppressWarnings("unchecked")
  public static final Property<UserGroupOB> idProperty = new Property<>(instance, 0, 1, Long.class, "id", true,
          "id");

  @SuppressWarnings("unchecked")
  public static final Property<UserGroupOB> nameProperty = new Property<>(instance, 1, 2, String.class, "name");

  @SuppressWarnings("unchecked")
  public static final Property<UserGroupOB> iconUrlSvgProperty = new Property<>(instance, 2, 3, String.class, "iconUrlSvg");

  @SuppressWarnings("unchecked")
  public static final Property<UserGroupOB> positionProperty = new Property<>(instance, 3, 4, Integer.class, "position");

  @SuppressWarnings("unchecked")
  public static final Property<UserGroupOB> usersCountProperty = new Property<>(instance, 4, 5, Integer.class, "usersCount");

  @SuppressWarnings("unchecked")
  public static final Property<UserGroupOB>[] allProperties = new Property[]{idProperty, nameProperty, iconUrlSvgProperty, positionProperty, usersCountProperty};

  @SuppressWarnings("unchecked")
  public static final Property<UserGroupOB> primaryKeyProperty = idProperty;

  /**
   * Turns a null id into 0 instead of unboxing it, which would throw a NullPointerException. For
   * example, a group built without an id yields 0, which ObjectBox treats as an object not yet
   * stored, so a put assigns it a fresh id.
   */
  static final class UserGroupOBIdGetter implements IdGetter<UserGroupOB> {
    @Override
    public long getId(UserGroupOB object) {
      Long id = object.getId();
      return id != null ? id : 0;
    }
  }

}
