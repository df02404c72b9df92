package ir.tapsell.plus;

/** Answers an app's ad request: response() once an ad is ready, error(reason) when none is. */
public abstract class AdRequestCallback {

    public abstract void response();

    public abstract void error(String message);
}
