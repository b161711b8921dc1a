package com.jalbebex.ui;

/**
 * The clip of an event, as an event history item plays or shares it.
 */
public class EventVideo {
}
