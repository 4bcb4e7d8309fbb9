// Stands in for ObjectBox's Java API and native store (io.objectbox), which has no Arm build here:
// builds a BoxStore for the entity infos registered, each of which must match the model
// (entity and property names and ids). The store is kept in memory: no file is read or written, so
// the Android context and the directory that would place it on disk are taken and not used.
package io.objectbox;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BoxStoreBuilder {
    private final List<String> model;
    private final List<EntityInfo<?>> entities = new ArrayList<>();

    public BoxStoreBuilder(byte[] model) {
        this.model = Arrays.asList(new String(model, StandardCharsets.UTF_8).split("\n"));
    }

    public void entity(EntityInfo<?> info) {
        entities.add(info);
    }

    public BoxStoreBuilder androidContext(Object context) {
        return this;
    }

    public BoxStoreBuilder directory(File directory) {
        return this;
    }

    public BoxStore build() {
        for (EntityInfo<?> info : entities) {
            List<String> lines = new ArrayList<>();
            lines.add(info.getEntityName() + "#" + info.getEntityId());
            for (Property<?> property : info.getAllProperties()) {
                lines.add(info.getEntityName() + "." + property.name + "#" + property.id);
            }
            if (!model.containsAll(lines)) throw new IllegalStateException(info.getEntityName() + " does not match the model");
        }
        return new BoxStore(entities);
    }
}
