package com.pax.api;

/** Stand-in for the PAX OS API's PrinterManager (com.pax.api); the project only tells the managers apart by type. */
public class PrinterManager {
}
