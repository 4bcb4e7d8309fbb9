/*
 * Describes the TagOB entity to the ObjectBox store. The interface getters hand out static
 * singletons: the class, the cursor factory, the id getter and the property array. The Property
 * fields give queries typed handles to the four stored fields. Static fields initialize in
 * declaration order. So instance must stay above the Property fields, and allProperties must stay
 * below the four properties it lists; otherwise they would capture null instead of the real
 * objects.
 */
package com.pririlin.local.gsonmodels.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class TagOBInfo implements EntityInfo<TagOB> {

  public static final Class<TagOB> entityClass = TagOB.class;

  public static final CursorFactory<TagOB> cursorFactory = new TagOBCursor.TagOBCursorFactory();

  static final TagOBIdGetter idGetter = new TagOBIdGetter();

  @Override
  public String getDbName() {
    return getEntityName();
  }

  @Override
  public Property<TagOB> getIdProperty() {
    return primaryKeyProperty;
  }

  @Override
  public Class<TagOB> getEntityClass() {
    return entityClass;
  }

  @Override
  public Property<TagOB>[] getAllProperties() {
    return allProperties;
  }

  @Override
  public IdGetter<TagOB> getIdGetter() {
    return idGetter;
  }

  @Override
  public CursorFactory<TagOB> getCursorFactory() {
    return cursorFactory;
  }

  @Override
  public String getEntityName() {
    return "TagOB";
  }

  @Override
  public int getEntityId() {
    return 2;
  }

  public static final TagOBInfo instance = new TagOBInfo();

  /**
   * The second argument is the property's index in allProperties (0, matching its slot there) and
   * the third is its property id. The flag true marks it as the id, stored as a primitive long.
   * The other three properties use boxed types, so they can hold null.
   */
  @SuppressWarnings("unchecked")
  public static final Property<TagOB> idProperty = new Property<>(instance, 0, 1, long.class, "id", true,
          "id");

  @SuppressWarnings("unchecked")
  public static final Property<TagOB> groupIdProperty = new Property<>(instance, 1, 2, Long.class, "groupId");

  @SuppressWarnings("unchecked")
  public static final Property<TagOB> nameProperty = new Property<>(instance, 2, 3, String.class, "name");

  @SuppressWarnings("unchecked")
  public static final Property<TagOB> subscribedProperty = new Property<>(instance, 3, 4, Boolean.class, "subscribed");

  @SuppressWarnings("unchecked")
  public static final Property<TagOB>[] allProperties = new Property[]{idProperty, groupIdProperty, nameProperty, subscribedProperty};

  @SuppressWarnings("unchecked")
  public static final Property<TagOB> primaryKeyProperty = idProperty;

  /**
   * Hands the store the object's id exactly as TagOB reports it, with no conversion, since the id
   * property is a primitive long.
   */
  static final class TagOBIdGetter implements IdGetter<TagOB> {
    @Override
    public long getId(TagOB object) {
      return object.getId();
    }
  }
}
