/*
 * Receives each piece of text a GpsDevice reads, as it is read.
 */
package com.sellenia.client.gps;

public interface GpsReceiver {

    void dataReceived(String data);
}
