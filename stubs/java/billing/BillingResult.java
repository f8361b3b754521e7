/*
 * Stand-in for the in-app billing helper's result (billing.*), which no registry serves: a
 * response code (0 is success) and its message.
 */
package billing;

public class BillingResult {
    public static final int RESPONSE_OK = 0;

    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == RESPONSE_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response: " + response + ")";
    }
}
