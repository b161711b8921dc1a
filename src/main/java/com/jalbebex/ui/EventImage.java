package com.jalbebex.ui;

/**
 * The snapshot of an event, as an event history item shows it full screen.
 */
public class EventImage {
}
