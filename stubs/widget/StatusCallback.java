// Stand-in for the support library's status callback: told when a status is set or cleared.
package widget;

public interface StatusCallback {
    void onStatus(int status);

    void onStatusCleared(int status);
}
