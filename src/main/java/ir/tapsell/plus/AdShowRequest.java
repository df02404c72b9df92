package ir.tapsell.plus;

/** One show call; the adapters clear listener after they deliver its error. */
public class AdShowRequest {
    public AdShowListener listener;

    public AdShowRequest(AdShowListener listener) {
        this.listener = listener;
    }
}
