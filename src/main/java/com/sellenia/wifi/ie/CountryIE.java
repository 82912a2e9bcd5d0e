/*
 * Marks a country element by its ID, holds no data, and has no factory in IEParser's list.
 */
package com.sellenia.wifi.ie;

public class CountryIE implements IEParser.IE {

    public static final int ID = 0x07;

    @Override
    public void accept(IEParser.IEVisitor visitor) {
        visitor.visit(this);
    }
}
