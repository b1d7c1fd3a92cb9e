/* Realm stand-in (io.realm): names a store and, through a @RealmModule, limits it to the module's
   classes. Stores live in memory and start empty in each process, so there is never a schema to
   migrate: schemaVersion and deleteRealmIfMigrationNeeded change nothing. */
package io.realm;

import io.realm.internal.RealmProxyMediator;

import java.lang.reflect.Constructor;

public class RealmConfiguration {
    final String name;
    final RealmProxyMediator mediator;

    RealmConfiguration(String name, RealmProxyMediator mediator) {
        this.name = name;
        this.mediator = mediator;
    }

    public static class Builder {
        private String name = "default.realm";
        private RealmProxyMediator mediator;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        /** The module's mediator is the generated class io.realm.<module's simple name>Mediator. */
        public Builder modules(Object module) {
            // Any object with a matching mediator class is taken; Realm throws
            // IllegalArgumentException unless the object's class carries @RealmModule.
            try {
                Constructor<?> constructor = Class.forName("io.realm." + module.getClass().getSimpleName() + "Mediator").getDeclaredConstructor();
                constructor.setAccessible(true);
                mediator = (RealmProxyMediator) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No mediator class for the module " + module.getClass().getName(), e);
            }
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name, mediator);
        }
    }
}
