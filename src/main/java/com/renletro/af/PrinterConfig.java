package com.renletro.af;

/** Print settings of a job; the printer service declares one but takes its settings from the printer. */
public class PrinterConfig {
}
