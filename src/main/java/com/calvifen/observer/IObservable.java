package com.calvifen.observer;

/**
 * An event that knows which listener registry to deliver itself to.
 */
public interface IObservable {
    void notifyListeners();
}
