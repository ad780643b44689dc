/*
 * A process-wide bus. getInstance lazily creates the single RxBus, post pushes any object into one
 * shared subject, and toObservable hands out a stream filtered to one type.
 */
package com.briladex.play.fend.video.tiktok.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * A small event bus on an RxJava subject: post an object, and every observer of its type gets it.
 */
public class RxBus {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RxBus instance;

    /**
     * Serialized so that post may be called from several threads at once. A PublishSubject gives
     * each subscriber only the events posted after it subscribed.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * ofType keeps events that are instances of eventType, subclasses included, so observing
     * Object receives every event.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
