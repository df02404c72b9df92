// Stand-in for the result type of the Bazaar in-app billing client (not available here): it only
// says whether a billing step succeeded.
package billing;

public class Result {
    private final boolean success;
    private final String message;

    public Result(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return message;
    }
}
