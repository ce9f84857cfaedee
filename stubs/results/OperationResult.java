// Stand-in for the billing library's result: a response code and a debug message.
package results;

public final class OperationResult {
    public final int responseCode;
    public final String debugMessage;

    public OperationResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
