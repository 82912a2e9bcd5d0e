/*
 * A fixed set of five shared security values handed out by factory methods. The constructor is
 * private and equals is not overridden, so equality is identity. Since each value exists once, ==
 * and equals agree.
 */
package com.sellenia.wifi;

/**
 * Security in use on an access point.
 */
public class Security {

    private static final Security NONE = new Security("none");
    private static final Security WEP = new Security("WEP");
    private static final Security WPA = new Security("WPA");
    private static final Security WPA2 = new Security("WPA2");
    private static final Security UNKNOWN = new Security("unknown");

    private final String name;

    private Security(String name) {
        this.name = name;
    }

    public static Security none() {
        return NONE;
    }

    public static Security wep() {
        return WEP;
    }

    public static Security wpa() {
        return WPA;
    }

    public static Security wpa2() {
        return WPA2;
    }

    public static Security unknown() {
        return UNKNOWN;
    }

    @Override
    public String toString() {
        return name;
    }
}
