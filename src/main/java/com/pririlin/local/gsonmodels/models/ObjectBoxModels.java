package com.pririlin.local.gsonmodels.models;

import io.objectbox.b_2;
import io.objectbox.f;
import io.objectbox.f.a_2;

public class ObjectBoxModels {

    /**
     * Every entity info is registered on top of the serialized model. Each entity in the byte
     * model needs a matching registration here.
     */
    public static b_2 createObjectBoxModel() {
        b_2 mb = new b_2(buildModelBytes());
        mb.a(GroupOBInfo.entityInfo);
        mb.a(TagOBInfo.entityInfo);
        mb.a(CategoryOBInfo.entityInfo);
        mb.a(UserGroupOBInfo.entityInfo);
        mb.a(LocationOBInfo.entityInfo);
        return mb;
    }

    // Serialized description of all entities, their properties and ids
    private static byte[] buildModelBytes() {
        f fbb = new f();
        // The first pair is the last entity id 6 with its uid. The ids assigned so far reach 5 in
        // the entities below.
        fbb.a(6, 5916277134507176384L);
        fbb.b(0, 0);
        fbb.c(0, 0);
        a_2 __entity1 = fbb.a("GroupOB");
        // Each entity gives its id and uid, then its last property id and uid. Here the last one
        // is 5, and that uid repeats on usersCount.
        __entity1.a(1, 7652557572974143216L).b(5, 5689894593347954044L);
        // The id property carries extra flags, 131 here against 133 in the entities whose id is
        // primitive. Plain nullable ints and booleans carry flag 2.
        __entity1.a("id", 6/*Long*/).a(1, 4312242330110928930L).a(131);
        __entity1.a("name", 9/*String*/).a(2, 1167517148124094627L);
        __entity1.a("iconUrlSvg", 9/*String*/).a(3, 4863972517082398494L);
        __entity1.a("position", 5/*Int*/).a(4, 6886474433280143123L).a(2);
        __entity1.a("usersCount", 5/*Int*/).a(5, 5689894593347954044L).a(2);
        __entity1.b();
        a_2 __entity2 = fbb.a("TagOB");
        __entity2.a(2, 6913271211727865442L).b(5, 4141297706670616222L);
        __entity2.a("id", 6/*Long*/).a(1, 6019363529822032942L).a(133);
        __entity2.a("groupId", 6/*Long*/).a(2, 7419451329701200675L).a(2);
        __entity2.a("name", 9/*String*/).a(3, 5752273520880214810L);
        __entity2.a("subscribed", 1/*Boolean*/).a(4, 9213072687980913772L).a(2);
        __entity2.b();
        a_2 __entity3 = fbb.a("CategoryOB");
        __entity3.a(3, 6766920298544224531L).b(3, 7437836995017441698L);
        __entity3.a("id", 6/*Long*/).a(1, 3598750299503577161L).a(133);
        __entity3.a("name", 9/*String*/).a(2, 5856714213115595521L);
        __entity3.a("pngIconUrl", 9/*String*/).a(3, 7437836995017441698L);
        __entity3.b();
        a_2 __entity4 = fbb.a("UserGroupOB");
        // UserGroupOB takes entity id 5 and LocationOB takes 4, so the ids do not follow the order
        // in which the entities are added.
        __entity4.a(5, 8071158739579701884L).b(5, 770782512348676430L);
        __entity4.a("id", 6/*Long*/).a(1, 7751157932440101878L).a(131);
        __entity4.a("name", 9/*String*/).a(2, 6121559235765688964L);
        __entity4.a("iconUrlSvg", 9/*String*/).a(3, 8125962901497759873L);
        __entity4.a("position", 5/*Int*/).a(4, 8272027923876181539L).a(2);
        __entity4.a("usersCount", 5/*Int*/).a(5, 770782512348676430L).a(2);
        __entity4.b();
        a_2 __entity5 = fbb.a("LocationOB");
        __entity5.a(4, 935009945343582802L).b(2, 999330116444921533L);
        __entity5.a("id", 6/*Long*/).a(1, 7223292933070134908L).a(133);
        __entity5.a("name", 9/*String*/).a(2, 999330116444921533L);
        __entity5.b();
        // The serialized model ends once every entity has been closed by its own b() call.
        return fbb.a();
    }
}
