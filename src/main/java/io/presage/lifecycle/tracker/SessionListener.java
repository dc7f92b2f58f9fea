package io.presage.lifecycle.tracker;

public interface SessionListener {

}
