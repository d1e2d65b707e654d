package core;

/** Receives the answer of a JS bridge call (the data string the other side returned). */
public interface BridgeCallback {
    /**
     * data is the raw string the other side returned, and the receiver parses it.
     */
    void onCallback(String data);
}
