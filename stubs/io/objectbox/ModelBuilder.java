// Stands in for ObjectBox's Java API and native store (io.objectbox), which has no Arm build here:
// writes the model (each entity's name and id, each property's name and id) as text lines, which
// BoxStoreBuilder checks the registered entity infos against. The uids, flags and the last ids keep
// an on-disk schema in step across versions; a store in memory has no use for them.
package io.objectbox;

import java.nio.charset.StandardCharsets;

public class ModelBuilder {
    private final StringBuilder model = new StringBuilder();

    public void lastEntityId(int id, long uid) {
    }

    public void lastIndexId(int id, long uid) {
    }

    public void lastRelationId(int id, long uid) {
    }

    public EntityBuilder entity(String name) {
        return new EntityBuilder(name);
    }

    public byte[] build() {
        return model.toString().getBytes(StandardCharsets.UTF_8);
    }

    public class EntityBuilder {
        private final String name;
        private final StringBuilder lines = new StringBuilder();

        EntityBuilder(String name) {
            this.name = name;
        }

        public EntityBuilder id(int id, long uid) {
            lines.append(name).append('#').append(id).append('\n');
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            return this;
        }

        public PropertyBuilder property(String property, int type) {
            return new PropertyBuilder(name + "." + property, lines);
        }

        /** The entity enters the model. */
        public void entityDone() {
            model.append(lines);
        }
    }

    public static class PropertyBuilder {
        private final String name;
        private final StringBuilder lines;

        PropertyBuilder(String name, StringBuilder lines) {
            this.name = name;
            this.lines = lines;
        }

        public PropertyBuilder id(int id, long uid) {
            lines.append(name).append('#').append(id).append('\n');
            return this;
        }

        public PropertyBuilder flags(int flags) {
            return this;
        }
    }
}
