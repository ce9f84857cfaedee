// Stand-in for the datastore library's corruption handler, handed to a preference store to use
// when its file can't be read.
package datastore;

public class CorruptionHandler {
}
