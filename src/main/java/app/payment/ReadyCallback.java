package app.payment;

/**
 * Receives the answer of a Google Pay readiness check or payment step: the message to show and
 * whether it succeeded.
 */
public interface ReadyCallback
{
    void onPaymentResult(String message, boolean success);
}
