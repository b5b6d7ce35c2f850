package com.renletro.image;

/**
 * Photo helper of the NFC read; constructing it prepares nothing in this build.
 */
public class BitmapHelper {
}
