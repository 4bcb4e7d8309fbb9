/*
 * Writes TagOB objects into the store. A string name, a boxed Long group id and a boxed Boolean
 * subscribed flag are null-checked, then sent with the object's id in one native call. The
 * returned id is then set back on the object.
 */
package com.pririlin.local.gsonmodels.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class TagOBCursor extends Cursor<TagOB> {

    private final static TagOBInfo.TagOBIdGetter idGetter = TagOBInfo.idGetter;
    private final static int groupIdPropertyId = TagOBInfo.groupIdProperty.id;
    private final static int namePropertyId = TagOBInfo.nameProperty.id;
    private final static int subscribedPropertyId = TagOBInfo.subscribedProperty.id;

    public TagOBCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TagOBInfo.instance, boxStore);
    }

    @Override
    protected final long getId(TagOB entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(TagOB entity) {
        String name = entity.getName();
        int __id3 = name != null ? namePropertyId : 0;
        Long groupId = entity.getGroupId();
        // A null groupId is likewise sent with property id 0 and value 0.
        int __id4 = groupId != null ? groupIdPropertyId : 0;
        Boolean subscribed = entity.getSubscribed();
        // Example: subscribed true sends 1 and false sends 0, both with the property's id. A null
        // subscribed sends property id 0, so it is not written at all rather than stored as false.
        int __id5 = subscribed != null ? subscribedPropertyId : 0;

        // Writes all properties in one native call and returns the stored id
        long collect313311 = collect313311(cursor, entity.getId(), 3,
                __id3, name, 0, null, 0, null, 0, null, __id4, groupId!=null?groupId:0, __id5, (subscribed==null?false:subscribed)?1:0,
                0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.setId(collect313311);
        return collect313311;
    }

    static final class TagOBCursorFactory implements CursorFactory<TagOB> {
        @Override
        public Cursor<TagOB> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TagOBCursor(tx, cursor, boxStore);
        }
    }
}
