/*
 * Stand-in for the payment providers' checkout pages (expresspay's checkout.php and the checkout
 * URLs of payswitch and the others), a billing service that can't be had here. Nothing is paid
 * through it: every checkout ends unpaid.
 */
package paymentgateway;

public class PaymentGateway {

    /** How the checkout at a URL ends: "paid" or "unpaid". */
    public interface Outcome {
        String of(String checkoutUrl);
    }

    /** Every checkout ends unpaid; only a test puts another outcome here. */
    public static Outcome outcome = checkoutUrl -> "unpaid";

    /** Goes through the checkout at the URL and tells how it ended. */
    public static String checkout(String checkoutUrl) {
        return outcome.of(checkoutUrl);
    }
}
