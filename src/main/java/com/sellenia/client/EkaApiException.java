package com.sellenia.client;

/**
 * A call to the native EkaWlanCardApi returned a failure status.
 */
public class EkaApiException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public EkaApiException(int result) {
        super("EkaWlanCardApi call failed with status " + result);
    }
}
