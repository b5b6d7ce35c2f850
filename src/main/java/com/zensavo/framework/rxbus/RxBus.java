package com.zensavo.framework.rxbus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Process-wide event bus: post(tag, content) reaches every subscriber of that tag at that time.
 * Screens subscribe through their RxManager.
 */
public class RxBus {
    private static volatile RxBus instance;
    /**
     * PublishSubject does not replay, so late subscribers miss earlier posts. SerializedSubject
     * lets post be called from any thread.
     */
    private final Subject<Event, Event> bus = new SerializedSubject<>(PublishSubject.<Event>create());

    private RxBus() {
    }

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

    public void post(Object tag, Object content) {
        bus.onNext(new Event(tag, content));
    }

    /**
     * The contents posted under tag from now on.
     */
    public Observable<Object> toObservable(Object tag) {
        // tag must not be null. Tags match by equals, so distinct but equal tags match. Events
        // posted with a null tag never match.
        return bus.filter(event -> tag.equals(event.tag)).map(event -> event.content);
    }

    private static class Event {
        final Object tag;
        final Object content;

        Event(Object tag, Object content) {
            this.tag = tag;
            this.content = content;
        }
    }
}
