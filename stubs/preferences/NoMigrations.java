// Stand-in for the datastore library's empty list of migrations.
package preferences;

public class NoMigrations {
    public static final NoMigrations INSTANCE = new NoMigrations();
}
