// Stand-in for the datastore library's preference store delegate: the store's name, corruption
// handler, migrations and the scope its work runs in.
package preferences;

import datastore.CorruptionHandler;

import scope.ContextScope;

public class PreferenceStoreDelegate {
    public final String name;
    public final CorruptionHandler corruptionHandler;
    public final NoMigrations migrations;
    public final ContextScope scope;

    public PreferenceStoreDelegate(String name, CorruptionHandler corruptionHandler, NoMigrations migrations, ContextScope scope) {
        this.name = name;
        this.corruptionHandler = corruptionHandler;
        this.migrations = migrations;
        this.scope = scope;
    }
}
