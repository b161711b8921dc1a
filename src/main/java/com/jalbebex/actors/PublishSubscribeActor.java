package com.jalbebex.actors;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * An actor that hands each message it publishes to every subscribed actor.
 */
public abstract class PublishSubscribeActor extends Actor {

    private final Set<Actor> mSubscribers = new CopyOnWriteArraySet<Actor>();

    public void subscribe(Actor subscriber) {
        mSubscribers.add(subscriber);
    }

    protected void publish(Object message) {
        for (Actor subscriber : mSubscribers) {
            subscriber.send(message);
        }
    }
}
