package ir.tapsell.plus;

/** Events of an ad being shown. */
public interface AdShowListener {

    void onOpened();

    void onClosed();

    void onRewarded();

    void onError(String message);
}
