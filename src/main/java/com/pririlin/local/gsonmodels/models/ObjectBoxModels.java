package com.pririlin.local.gsonmodels.models;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class ObjectBoxModels {

    /**
     * Every entity info is registered on top of the serialized model. Each entity in the byte
     * model needs a matching registration here.
     */
    public static BoxStoreBuilder createObjectBoxModel() {
        BoxStoreBuilder mb = new BoxStoreBuilder(buildModelBytes());
        mb.entity(GroupOBInfo.entityInfo);
        mb.entity(TagOBInfo.instance);
        mb.entity(CategoryOBInfo.entityInfo);
        mb.entity(UserGroupOBInfo.instance);
        mb.entity(LocationOBInfo.entityInfo);
        return mb;
    }

    // Serialized description of all entities, their properties and ids
    private static byte[] buildModelBytes() {
        ModelBuilder fbb = new ModelBuilder();
        // The first pair is the last entity id 6 with its uid. The ids assigned so far reach 5 in
        // the entities below.
        fbb.lastEntityId(6, 5916277134507176384L);
        fbb.lastIndexId(0, 0);
        fbb.lastRelationId(0, 0);
        ModelBuilder.EntityBuilder __entity1 = fbb.entity("GroupOB");
        // Each entity gives its id and uid, then its last property id and uid. Here the last one
        // is 5, and that uid repeats on usersCount.
        __entity1.id(1, 7652557572974143216L).lastPropertyId(5, 5689894593347954044L);
        // The id property carries extra flags, 131 here against 133 in the entities whose id is
        // primitive. Plain nullable ints and booleans carry flag 2.
        __entity1.property("id", 6/*Long*/).id(1, 4312242330110928930L).flags(131);
        __entity1.property("name", 9/*String*/).id(2, 1167517148124094627L);
        __entity1.property("iconUrlSvg", 9/*String*/).id(3, 4863972517082398494L);
        __entity1.property("position", 5/*Int*/).id(4, 6886474433280143123L).flags(2);
        __entity1.property("usersCount", 5/*Int*/).id(5, 5689894593347954044L).flags(2);
        __entity1.entityDone();
        ModelBuilder.EntityBuilder __entity2 = fbb.entity("TagOB");
        __entity2.id(2, 6913271211727865442L).lastPropertyId(5, 4141297706670616222L);
        __entity2.property("id", 6/*Long*/).id(1, 6019363529822032942L).flags(133);
        __entity2.property("groupId", 6/*Long*/).id(2, 7419451329701200675L).flags(2);
        __entity2.property("name", 9/*String*/).id(3, 5752273520880214810L);
        __entity2.property("subscribed", 1/*Boolean*/).id(4, 9213072687980913772L).flags(2);
        __entity2.entityDone();
        ModelBuilder.EntityBuilder __entity3 = fbb.entity("CategoryOB");
        __entity3.id(3, 6766920298544224531L).lastPropertyId(3, 7437836995017441698L);
        __entity3.property("id", 6/*Long*/).id(1, 3598750299503577161L).flags(133);
        __entity3.property("name", 9/*String*/).id(2, 5856714213115595521L);
        __entity3.property("pngIconUrl", 9/*String*/).id(3, 7437836995017441698L);
        __entity3.entityDone();
        ModelBuilder.EntityBuilder __entity4 = fbb.entity("UserGroupOB");
        // UserGroupOB takes entity id 5 and LocationOB takes 4, so the ids do not follow the order
        // in which the entities are added.
        __entity4.id(5, 8071158739579701884L).lastPropertyId(5, 770782512348676430L);
        __entity4.property("id", 6/*Long*/).id(1, 7751157932440101878L).flags(131);
        __entity4.property("name", 9/*String*/).id(2, 6121559235765688964L);
        __entity4.property("iconUrlSvg", 9/*String*/).id(3, 8125962901497759873L);
        __entity4.property("position", 5/*Int*/).id(4, 8272027923876181539L).flags(2);
        __entity4.property("usersCount", 5/*Int*/).id(5, 770782512348676430L).flags(2);
        __entity4.entityDone();
        ModelBuilder.EntityBuilder __entity5 = fbb.entity("LocationOB");
        __entity5.id(4, 935009945343582802L).lastPropertyId(2, 999330116444921533L);
        __entity5.property("id", 6/*Long*/).id(1, 7223292933070134908L).flags(133);
        __entity5.property("name", 9/*String*/).id(2, 999330116444921533L);
        __entity5.entityDone();
        // The serialized model ends once every entity has been closed by its own entityDone() call.
        return fbb.build();
    }
}
