/*
 * Receives the argument that PuzzleSubject.notifyObservers hands to each observer.
 */
package com.cc.event;

public interface PuzzleObserver {

  void update(PuzzleSubject subject, Object arg);
}
