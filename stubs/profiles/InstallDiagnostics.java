// Stand-in for the profile installer's diagnostics callback: told of the profile's state and of
// each install result.
package profiles;

public interface InstallDiagnostics {
    void onProfileCompressed();

    void onResultReceived(int code, Object data);
}
