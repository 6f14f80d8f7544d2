package com.cc.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the observers of a puzzle. notifyObservers reaches them only after setChanged, and clears
 * that flag.
 */
public class PuzzleSubject {

  private List<PuzzleObserver> observers = new ArrayList<PuzzleObserver>();
  private boolean changed = false;

  public void addObserver(final PuzzleObserver observer) {
    observers.add(observer);
  }

  public void setChanged() {
    changed = true;
  }

  public void notifyObservers(final Object arg) {
    if (!changed) {
      return;
    }
    changed = false;

    for (int i = 0; i < observers.size(); i++) {
      observers.get(i).update(this, arg);
    }
  }
}
