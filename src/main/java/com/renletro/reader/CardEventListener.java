/*
 * Callbacks that receive a parsed identity card, its image and text bytes, and changes in network
 * delay.
 */
package com.renletro.reader;

import com.renletro.icardreader.model.IdentityCardZ;

public interface CardEventListener {

    public void idInfo(IdentityCardZ card);

    public void idImage(byte[] image);

    public void idInfoText(byte[] text);
    
    public void onNetDelayChange(long netDelay);
}
